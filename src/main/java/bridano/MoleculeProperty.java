/*
 * Looks up named properties per molecule and per atom.
 */
package bridano;

public interface MoleculeProperty {
	public Object getMoleculeProperty(String name);
	public Object[] getAtomProperty(String name);
	public void add(String molName, String[] atomTypes);
}
