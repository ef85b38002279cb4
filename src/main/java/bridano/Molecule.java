package bridano;

import java.util.ArrayList;

// molecule design (bond, dihedral, etc)
public abstract class Molecule extends SimpleMolecule {
	private static final long serialVersionUID = 1616767001743411914L;
	private int[] rigidBody; // partition atoms into rigid bodies (2 atoms are
								// rigidly linked iff they are in the same body)
	private boolean[] varAtoms; // variable atoms, mobile atoms in a
								// rotation/torsion
	private ConnectivityMatrix connectMat; // connectivity data (0=unconnected,
											// 1=bonded, 2=angled, 3=dihedral)
	private ArrayList<RotableBond> rotBonds; // data of rotable bonds

	// constructor
	public Molecule(int size) {
		super(size);
		rigidBody = new int[size];
		varAtoms = new boolean[size];
		connectMat = new ConnectivityMatrix(size);
		rotBonds = new ArrayList<RotableBond>();
	}

	// clone function
	@Override
	public Molecule clone() {
		// rigidBody, varAtoms and rotBonds get fresh copies, so rotating the clone leaves them
		// alone in the original. connectMat is left as super.clone() returns it.
		Molecule cloned = (Molecule) super.clone();
		cloned.rigidBody = new int[size()];
		System.arraycopy(rigidBody, 0, cloned.rigidBody, 0, rigidBody.length);
		cloned.varAtoms = new boolean[size()];
		System.arraycopy(varAtoms, 0, cloned.varAtoms, 0, varAtoms.length);
		cloned.rotBonds = new ArrayList<RotableBond>();
		for (int i = 0; i < rotBonds.size(); i++)
			cloned.rotBonds.add(new RotableBond(rotBonds.get(i)));
		return cloned;
	}

	// add a bond connectivity
	protected void addBond(int i, int j) {
		connectMat.addBond(i, j);
	}

	protected ConnectivityMatrix getConnectMatrix() {
		return connectMat;
	}

	public abstract int atomToPreMol();

	public abstract int atomToNextMol();

	// return true if 2 atoms are in the same rigid body
	public boolean isRigid(int atomIndex1, int atomIndex2) {
		// All body indices start at 0, so every atom pair counts as rigid until setRigidBody is
		// called.
		return (rigidBody[atomIndex1] == rigidBody[atomIndex2]);
	}

	// return rigid body index
	protected int getRigidBody(int atomIndex) {
		return rigidBody[atomIndex];
	}

	// assign rigid body index
	protected void setRigidBody(int atomIndex, int body) {
		rigidBody[atomIndex] = body;
	}

	public boolean isVariable(int atomIndex) {
		return varAtoms[atomIndex];
	}

	protected void setVariable(int atomIndex, boolean status) {
		varAtoms[atomIndex] = status;
	}

	// return # of rotable bonds
	public int rotableBondNum() {
		return rotBonds.size();
	}

	// return Chi angle of a rotation bond
	public double getChiAngle(int rotBondIndex) {
		return rotBonds.get(rotBondIndex).angle;
	}

	// set Chi angle
	protected void setChiAngle(int rotBondIndex, double angle) {
		rotBonds.get(rotBondIndex).angle = angle;
	}

	// rotate one bond by angle
	public void rotateBond(int rotBondIndex, double angle) {
		RotableBond bond = rotBonds.get(rotBondIndex);
		// The axis runs from the contact atom toward the twoBond atom, and only dependent atoms
		// move.
		Tern origin = getAtom(bond.contact).getCoord(); // point on axis
		Tern axis = getAtom(bond.twoBond).getCoord().subtract(origin); // direction
																		// of
																		// axis
		Transform trans = Transform.buildFromAngleAxis(axis.unit(), angle);

		for (Integer i2 : bond.dependents) { // rotate dependent atoms
			Tern tp = getAtom(i2).getCoord().subtract(origin);
			tp = trans.transform(tp);
			getAtom(i2).setCoord(tp.add(origin));
		}

		// The stored angle accumulates without wrapping, so it can leave [-pi, pi).
		bond.angle += angle;
	}

	// add a rotable bond
	protected void addRotableBond(int twoBond, int contact, double angle) {
		RotableBond tp = new RotableBond(twoBond, contact, this);
		// This records the initial chi without moving any atoms.
		tp.angle = angle;
		rotBonds.add(tp);
	}

	public int getConnectivity(int i, int j) {
		return connectMat.connectivity(i, j);
	}

	// find number of neighbor connected atom
	public int neighborNum(int atomIndex) {
		return connectMat.neighborNum(atomIndex);
	}

	// find first neighbor atom of an atom
	public int firstNeighbor(int atomIndex) {
		return connectMat.firstNeighbor(atomIndex);
	}

	// return all neighbors bonded to a given atom
	public ArrayList<Integer> getNeighbors(int atomIndex) {
		return connectMat.getNeighbors(atomIndex);
	}

	/** change molecule coordinates by new atoms */
	boolean updateCoords(Iterable<Atom> knownAtoms) {
		Atom[] newAtoms = new Atom[size()];
		int i = 0;
		int iContactAtom = 0;
		int iAngleAtom = 0;
		int iDihedAtom = 0;
		double fBondLength = 0;
		double fBondAngle = 0;
		double fDihedAngle = 0;
		for (Atom a : knownAtoms) {
			i = indexOf(a.getName());
			if (i == -1)
				return false;
			// If a name repeats, the later atom overwrites the earlier one.
			newAtoms[i] = a.clone();
		}

		// build atoms from Z-matrix
		for (i = 0; i < newAtoms.length; i++) {
			Atom a = newAtoms[i];
			if (a == null) { // try to build atom
				// locate reference contact atom
				iContactAtom = firstNeighbor(i); // find first connected atom
				if (newAtoms[iContactAtom] == null)
					return false;
				boolean angleOK = false;
				ArrayList<Integer> neighborContact = getNeighbors(iContactAtom);
				for (int iAngle : neighborContact) {
					if ((iAngle != i) && (newAtoms[iAngle] != null)
							&& (neighborNum(iAngle) > 1)) {
						iAngleAtom = iAngle;
						angleOK = true;
						break;
					}
				}
				if (!angleOK)
					return false;

				boolean dihedOK = false;
				// Another neighbor of the contact atom is preferred as the dihedral reference;
				// otherwise a neighbor of the angle atom is used.
				for (int iDihed : neighborContact) {
					if ((iDihed != i) && (iDihed != iAngleAtom)
							&& (newAtoms[iDihed] != null)) {
						iDihedAtom = iDihed;
						dihedOK = true;
						break;
					}
				}
				if (!dihedOK) {
					ArrayList<Integer> neighborAngle = getNeighbors(iAngleAtom);
					for (int iDihed : neighborAngle) {
						if ((iDihed != i) && (iDihed != iContactAtom)
								&& (newAtoms[iDihed] != null)) {
							iDihedAtom = iDihed;
							dihedOK = true;
							break;
						}
					}
					if (!dihedOK)
						return false;
				}

				// copy values of internal coordinate
				fBondLength = getAtom(i).distance(getAtom(iContactAtom));
				fBondAngle = Tern.angle(getAtom(i).getCoord(),
						getAtom(iContactAtom).getCoord(), getAtom(iAngleAtom)
								.getCoord());
				fDihedAngle = Tern.dihedral(getAtom(i).getCoord(),
						getAtom(iContactAtom).getCoord(), getAtom(iAngleAtom)
								.getCoord(), getAtom(iDihedAtom).getCoord());

				// construct new atom
				newAtoms[i] = new Atom(getAtom(i).getName());
				newAtoms[i].setCoord(Tern.chi2XYZ(
						newAtoms[iContactAtom].getCoord(),
						newAtoms[iAngleAtom].getCoord(),
						newAtoms[iDihedAtom].getCoord(), fBondLength,
						fBondAngle, fDihedAngle));
			}
		}

		// Atoms are replaced only after all are built, so a false return leaves the molecule
		// untouched.
		for (i = 0; i < size(); i++)
			setAtom(i, newAtoms[i]);
		return true;
	}
}
