/*
 * Holds rotamer objects by index and builds a Molecule for each one.
 */
package bridano;

import java.util.List;

public interface RotamerBuilder{
	public void addRotamer(Object rotObj);
	public void deleteRotamer(int i);
	public void setRotamers(List<Object> rotObjs);
	public int rotamerNum();
	public Molecule buildRotamer(int i);
}
