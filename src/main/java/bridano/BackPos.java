/*
 * Holds the candidate residues for one backbone position: index 0 of resList is the wild type and
 * each later index i matches rotamer-library index rotChoices[i-1], with null meaning not built
 * yet. When the wild type is excluded, caller choice numbers are shifted up by one so choice 0
 * means the first rotamer. trans accumulates every applied transform so residues built later land
 * on the current backbone.
 */
package bridano;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class BackPos implements Serializable {

	private static final long serialVersionUID = 2086279587903877371L;
	private boolean includeWildType = true;
	private String serial = "     ";
	private Transform trans;
	private ArrayList<Residue> resList;
	private ArrayList<Integer> rotChoices;

	BackPos(Residue wildType, Transform T) {

		trans = T;
		resList = new ArrayList<Residue>();
		resList.add(wildType);
		rotChoices = new ArrayList<Integer>();

	}

	private void cleanResidues() {

		resList.clear();
		rotChoices.clear();
	}

	private void rewriteBackbone(Residue r) {

		Residue wt = resList.get(0);
		r.H().setCoord(wt.H().getCoord());
		r.N().setCoord(wt.N().getCoord());
		r.C().setCoord(wt.C().getCoord());
		r.CA().setCoord(wt.CA().getCoord());
		r.HA().setCoord(wt.HA().getCoord());
		r.O().setCoord(wt.O().getCoord());

	}

	void applyTransform(Transform T) {

		for (Residue r : resList)
			if (r != null)
				r.transform(T);

		trans = trans.concatenate(T);
	}

	void includeWildType(boolean b) {

		if (resList.size() == 1 && !b)
			throw new RuntimeException(
					"Error: Fixed positions must include wild type: " + serial
							+ " " + resList.get(0).getName());

		includeWildType = b;

	}

	boolean wildTypeIncluded() {

		return includeWildType;
	}

	void addRotamer(Integer indexInRotLib) {

		rotChoices.add(indexInRotLib);
		resList.add(null);

	}

	@SuppressWarnings("unused")
	void addRotamer(Rotamer rot, ResidueLib resLib) {

		Residue wt = resList.get(0);
		resList.add(resLib.build(wt, rot.name, rot.chi));
		// The -1 only keeps rotChoices aligned with resList; this residue is already built, so
		// buildResidue never reads the marker.
		rotChoices.add(-1);

	}

	void deleteRotamer(int choice) {

		if ((includeWildType && resList.size() <= 1)
				|| (!includeWildType && resList.size() <= 2)) {
			System.err
					.println("Error_0 in Protein.BackPos#deleteRotamer : Attempted to delete last rotamer at this position, ignore");
			return;
		}

		if (!includeWildType)
			choice++;

		// After the shift, index 0 is the wild type, which this method never removes.
		if (choice == 0)
			return;

		resList.remove(choice);
		rotChoices.remove(choice - 1);

		if (resList.size() == 1)
			includeWildType = true;
	}

	public void fixTo(int choice, RotamerLib rotLib) {

		// The built residue becomes the new index 0, so it is the backbone source for later
		// builds, and rotChoices ends empty.
		Residue r = buildResidue(choice, rotLib);
		cleanResidues();
		resList.add(r);
		includeWildType = true;

	}

	public void floatTo(List<Integer> indicesInRotLib) {

		Residue wt = resList.get(0);
		cleanResidues();
		resList.add(wt);
		for (Integer i : indicesInRotLib)
			addRotamer(i);

		if (resList.size() == 1)
			includeWildType = true;

	}

	public Residue buildResidue(int choice, RotamerLib rotLib) {

		if (!includeWildType)
			choice++;

		if (resList.get(choice) != null)
			return resList.get(choice);

		// build lazily from the rotamer library and place it on this backbone
		Residue r = rotLib.get(rotChoices.get(choice - 1)).clone();
		r.transform(trans);
		rewriteBackbone(r);
		resList.set(choice, r);
		return r;
	}

	public int rotamerNum() {

		if (includeWildType)
			return resList.size();
		else
			return resList.size() - 1;
	}

	public String getSerial() {
		return serial;
	}

	void setSerial(String s) {
		serial = s;
	}

	public ArrayList<Integer> getRotamerIndices() {
		return new ArrayList<Integer>(rotChoices);
	}

}
