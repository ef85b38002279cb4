package bridano;

public interface MoleculeProperty {
	public Object getMoleculeProperty(String name);
	public Object[] getAtomProperty(String name);
}
