/*
 * Sums a pairwise atom energy, defined by subclasses in atomEnergy, over molecules the
 * Macromolecule builds for a position and choice, with per-atom properties looked up by molecule
 * name. Pairs beyond the cutoff (10 by default) contribute zero, and pairs three or fewer bonds
 * apart are left out. The pair, self and backbone sums differ only in which atom pairs they visit.
 */
package bridano;

/**
 * Describe interaction ENERGY between 2 atoms. E.g. VDW, electrostatics.
 */
public abstract class AtomwiseEnergyTerm extends PhysicalPairwiseEnergyTerm {

	private Macromolecule macro;
	private MoleculeProperty properties;

	public AtomwiseEnergyTerm(Macromolecule macro, MoleculeProperty property) {

		this.macro = macro;
		this.properties = property;
		setDistCutoff(10.);

	}

	public Macromolecule getPhysicalModel() {
		return macro;
	}

	public void setPhysicalModel(Macromolecule macmol) {
		this.macro = macmol;
	}

	public abstract double atomEnergy(Atom a1, Object property1, Atom a2,
			Object property2, double distSQ);

	public double checkedAtomEnergy(Atom a1, Object property1, Atom a2,
			Object property2) {

		Tern delta = a1.getCoord().subtract(a2.getCoord());
		double x = delta.x();
		double y = delta.y();
		double z = delta.z();
		double distSQ = 0;

		// accumulate per axis so that distant pairs are rejected early
		if ((distSQ += x * x) > distCutoffSquare
				|| (distSQ += y * y) > distCutoffSquare
				|| (distSQ += z * z) > distCutoffSquare)
			return 0.0;

		return atomEnergy(a1, property1, a2, property2, distSQ);

	}

	private double distCutoff;
	private double distCutoffSquare;

	public void setDistCutoff(double d) {
		distCutoff = Math.abs(d);
		// Squaring makes the sign of d irrelevant, matching the absolute value kept for
		// getDistCutoff.
		distCutoffSquare = d * d;
	}

	public double getDistCutoff() {
		return distCutoff;
	}

	public double moleculePairEnergy(int pos1,
			int choice1, int pos2, int choice2) {

		Molecule mol1 = macro.buildPosition(pos1, choice1);
		Molecule mol2 = macro.buildPosition(pos2, choice2);
		Object[] prop1 = properties.getAtomProperty(mol1.getName());
		Object[] prop2 = properties.getAtomProperty(mol2.getName());

		boolean adjacent = false;

		int[] adjAtom = macro.checkAdjacent(pos1, choice1, pos2, choice2);
		if (adjAtom != null)
			adjacent = true;

		double energy = 0;

		for (int a1 = 0; a1 < mol1.size(); a1++)
			for (int a2 = 0; a2 < mol2.size(); a2++) {

				if (adjacent) {
					// Bonds across the link: steps from a1 to mol1's link atom, plus steps from a2
					// to mol2's link atom, plus one for the link itself; two link atoms give 1,
					// and only pairs at 4 or more are summed.
					int connect = mol1.getConnectivity(a1, adjAtom[0])
							+ mol2.getConnectivity(a2, adjAtom[1]) + 1;

					if (connect <= 3)
						continue;
				}

				energy += checkedAtomEnergy(mol1.getAtom(a1), prop1[a1], mol2
						.getAtom(a2), prop2[a2]);
			}

		return energy;

	}

	public double moleculeSelfEnergy(int pos, int choice) {

		Molecule mol = macro.buildPosition(pos, choice);
		Object[] prop = properties.getAtomProperty(mol.getName());

		double energy = 0;

		for (int a1 = 0; a1 < mol.size(); a1++)
			for (int a2 = 0; a2 < a1; a2++)
				if (!mol.isRigid(a1, a2)) {
					int connect = mol.getConnectivity(a1, a2);
					if (connect <= 3)
						continue;

					energy += checkedAtomEnergy(mol.getAtom(a1), prop[a1], mol
							.getAtom(a2), prop[a2]);
				}

		return energy;

	}

	public double backboneEnergy(int pos, int choice) {

		Molecule mol1 = macro.buildPosition(pos, choice);
		Object[] prop1 = properties.getAtomProperty(mol1.getName());

		double energy = 0;

		for (int pos2 = 0; pos2 < macro.size(); pos2++) {
			if (pos2 == pos)
				continue;

			// Every other position is taken at choice 0, and only its non-variable atoms are
			// counted against all atoms of this position.
			Molecule mol2 = macro.buildPosition(pos2, 0);
			Object[] prop2 = properties.getAtomProperty(mol2.getName());

			boolean adjacent = false;

			int[] adjAtom = macro.checkAdjacent(pos, choice, pos2, 0);
			if (adjAtom != null)
				adjacent = true;

			for (int a1 = 0; a1 < mol1.size(); a1++)
				for (int a2 = 0; a2 < mol2.size(); a2++)

					if (!mol2.isVariable(a2)) {

						if (adjacent) {
							int connect = mol1.getConnectivity(a1, adjAtom[0])
									+ mol2.getConnectivity(a2, adjAtom[1]) + 1;

							if (connect <= 3)
								continue;
						}

						energy += checkedAtomEnergy(mol1.getAtom(a1), prop1[a1],
								mol2.getAtom(a2), prop2[a2]);
					}
		}

		return energy;

	}

}
