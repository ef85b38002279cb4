/*
 * Holds a name and a fixed-length array of atoms, looked up by index or by atom name, with a deep
 * clone, an in-place coordinate transform and PDB-style ATOM output. Name lookups skip empty
 * slots. Clone, transform and the writers call a method on each atom, so they expect every slot to
 * be set. Output serial numbers count up from the value passed in.
 */
package bridano;

import java.io.PrintWriter;
import java.io.Serializable;

// a named, fixed-size array of atoms
public class SimpleMolecule implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String name;
	private Atom[] atoms;

	public SimpleMolecule(int size) {
		atoms = new Atom[size];
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int size() {
		return atoms.length;
	}

	public Atom getAtom(int i) {
		return atoms[i];
	}

	// null if absent
	public Atom getAtom(String atomName) {
		int i = indexOf(atomName);
		return i == -1 ? null : atoms[i];
	}

	// -1 if absent
	public int indexOf(String atomName) {
		for (int i = 0; i < atoms.length; i++)
			if (atoms[i] != null && atoms[i].getName().equals(atomName))
				return i;
		return -1;
	}

	public void setAtom(int i, Atom a) {
		atoms[i] = a;
	}

	/**
	 * Returns the internal array itself, so setting an element through it changes this molecule.
	 */
	public Atom[] getAllAtoms() {
		return atoms;
	}

	// deep copy: the atoms are copied too
	@Override
	public SimpleMolecule clone() {
		SimpleMolecule cloned = null;
		try {
			cloned = (SimpleMolecule) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		// super.clone copies only the array reference, so a fresh array is needed to keep setAtom
		// on either copy from reaching the other.
		cloned.atoms = new Atom[atoms.length];
		for (int i = 0; i < atoms.length; i++)
			cloned.atoms[i] = atoms[i].clone();
		return cloned;
	}

	public void transform(Transform t) {
		for (Atom a : atoms)
			a.setCoord(t.transform(a.getCoord()));
	}

	public void write(PrintWriter out) {
		write(out, 1, "   1 ", ' ');
	}

	public void write(PrintWriter out, int atomSerial, String resSerial, char chainID) {
		for (Atom a : atoms)
			a.write(out, "ATOM  ", atomSerial++, name, chainID, resSerial);
		out.flush();
	}

	// PDB ATOM lines joined by "\r\n"
	public String toWriteString(int atomSerial, String resSerial, char chainID) {
		StringBuilder str = new StringBuilder();
		for (Atom a : atoms) {
			if (str.length() > 0)
				str.append("\r\n");
			// The post-increment numbers the lines consecutively, so three atoms starting from
			// serial 10 get 10, 11 and 12.
			str.append(a.toWriteString("ATOM  ", atomSerial++, name, chainID, resSerial));
		}
		return str.toString();
	}

	// PDB ATOM lines, each ending with "<br>" and a line break
	public String toHTMLString(int atomSerial, String resSerial, char chainID) {
		// The replace handles every line but the last, and the append handles the last, so
		// "L1\r\nL2" becomes "L1<br>\r\nL2<br>\r\n".
		return toWriteString(atomSerial, resSerial, chainID).replace("\r\n", "<br>\r\n") + "<br>\r\n";
	}
}
