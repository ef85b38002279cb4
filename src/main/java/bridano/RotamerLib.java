package bridano;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * the rotamers of a rotamer file built as residues of a residue library.
 */
public class RotamerLib implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * rotamers and residues are parallel lists, index i of one matches index i of the other
	 */
	private ArrayList<Rotamer> rotamers = new ArrayList<Rotamer>();
	private ArrayList<Residue> residues = new ArrayList<Residue>();

	public RotamerLib(ResidueLib resLib, RotamerFile rotFile) {
		for (Rotamer rot : rotFile) {
			rotamers.add(rot);
			// null marks a rotamer whose residue type the library lacks, see allowed
			residues.add(resLib.contains(rot.name) ? resLib.build(rot.name, rot.chi) : null);
		}
	}

	public int size() {
		return rotamers.size();
	}

	public Rotamer getRotamer(int i) {
		return rotamers.get(i);
	}

	public Residue get(int i) {
		return residues.get(i);
	}

	// true if the residue library holds the residue type of the rotamer
	public boolean allowed(int i) {
		return residues.get(i) != null;
	}

	// appends the indices of the rotamers of the residue type
	public void findResidue(String resName, List<Integer> choices) {
		// indices come in file order; choices is appended to, never cleared
		for (int i = 0; i < rotamers.size(); i++)
			if (rotamers.get(i).name.equals(resName))
				choices.add(i);
	}
}
