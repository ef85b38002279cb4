/*
 * Builds a residue's atoms and geometry from one resparam entry and keeps the indices of its
 * backbone atoms. The constructor adds bonds, finds the backbone slots, marks backbone atoms fixed
 * and all others variable, rewrites the entry's H, HA and CB geometry, and places N, CA and C. It
 * then lets buildAtom derive every remaining coordinate recursively from internal coordinates.
 * Atoms whose dihedral is negative in the entry become rotatable bonds. updateH later moves the
 * amide H once the preceding residue is known.
 */
package bridano;

import java.util.HashMap;
import java.util.Map;

import bridano.Resparam.AtomInfo;
import bridano.Resparam.ResInfo;

public class Residue extends Molecule{
	
	private static final long serialVersionUID = 4992722642901312478L;
	private BackboneAtoms BA;
	@Override
	public Residue clone(){
		Residue r = (Residue) super.clone();
		// A fresh record is filled field by field, so the clone and the original never share one
		// BA object and changing one's indices cannot move the other's.
		r.BA = new BackboneAtoms();
		r.BA.CAPos = BA.CAPos;
		r.BA.NPos = BA.NPos;
		r.BA.CPos = BA.CPos;
		r.BA.OPos = BA.OPos;
		r.BA.HPos = BA.HPos;
		r.BA.HAPos = BA.HAPos;
		return r;
	}
	public int indexN(){return BA.NPos;}
	public Atom N(){
		return this.getAtom(BA.NPos);
	}
	public int indexC(){return BA.CPos;}
	public Atom C(){
		return this.getAtom(BA.CPos);
	}
	public int indexCA(){return BA.CAPos;}
	public Atom CA(){
		return this.getAtom(BA.CAPos);
	}
	public int indexHA(){return BA.HAPos;}
	public Atom HA(){
		return this.getAtom(BA.HAPos);
	}
	public int indexH(){return BA.HPos;}
	public Atom H(){
		return this.getAtom(BA.HPos);
	}
	public int indexO(){return BA.OPos;}
	public Atom O(){
		return this.getAtom(BA.OPos);
	}
	/**
	 * A peptide link joins this residue to the previous one through N and to the next one through
	 * C.
	 */
	@Override
	public int atomToPreMol(){return this.indexN();}
	@Override
	public int atomToNextMol(){return this.indexC();}
	/**
	 * build new residue with the info read in from a resparam file
	 * @param resInfo
	 */
	public Residue(ResInfo resInfo) {
		super(resInfo.size());//mol
		setName(resInfo.name);//mol
		BA = new BackboneAtoms();
		int size = resInfo.size();
		// Contact, ring and reference fields in the entry hold atom numbers, not list positions,
		// so every lookup goes through this map.
		Map<Integer,Integer> mapIDToIndex  = new HashMap<Integer,Integer>();
		for (int i=0; i<size; i++)
			mapIDToIndex.put(resInfo.getAtomInfo(i).atomNum,i);
		for (int i=0; i<size; i++){
			AtomInfo AI = resInfo.getAtomInfo(i);
			this.setRigidBody(i,AI.otherInfo);//mol
			this.addBond(i,mapIDToIndex.get(AI.contact));//mol
			// Zero means there is no ring-closure partner, so only the contact bond is added.
			if (AI.ringCont != 0){
				this.addBond(i,mapIDToIndex.get(AI.ringCont));//mol
			}
		}
		// Must run before the loop below, which needs the backbone positions to tell fixed atoms
		// from variable ones.
		int iCBPos = setBackboneAtomIndices(resInfo);
		/**
		 * mark backbone atoms as fixed atoms
		 */
		for (int i=0; i<size; i++){
			if (BA.isBackbone(i)){
				this.setVariable(i,false);
			}
			else
				this.setVariable(i,true);
		}
		/**
		 * modify original resparam info to reflect backbone structure only in within residue.
		 */
		resInfo.getAtomInfo(BA.HAPos).dihedAngle = 120;
		// These writes change the caller's ResInfo itself, so building from the same entry again
		// writes the same values. The positive angles also keep HA and CB/2HA from ever being made
		// rotatable.
		resInfo.getAtomInfo(iCBPos).bondAngle = 111.1;
		resInfo.getAtomInfo(iCBPos).dihedAngle = 240;
		//mod H information
		resInfo.getAtomInfo(BA.HPos).twoBond = resInfo.getAtomInfo(BA.CAPos).atomNum;
		// H is first built inside this residue from CA and C at 120 degrees and torsion 0, because
		// the previous residue is not known here; updateH places it properly later.
		resInfo.getAtomInfo(BA.HPos).dihed = resInfo.getAtomInfo(BA.CPos).atomNum;
		resInfo.getAtomInfo(BA.HPos).bondAngle = 120;
		resInfo.getAtomInfo(BA.HPos).dihedAngle = 0;
		/**
		 * load coord for backbone atoms
		 */
		Atom a;
		// Seeds the frame: CA at the origin, N 1.499 along x, C in the xy plane about 1.522 from
		// CA. This gives an N-CA-C angle of about 111.1 degrees, and every other atom is derived
		// from placed atoms.
		a = new Atom(" CA ");
		a.setCoord(Tern.ZERO);
		this.setAtom(BA.CAPos,a);//mol
		a = new Atom(" N  ");
		a.setCoord(1.499,0,0);
		this.setAtom(BA.NPos,a);//mol
		a = new Atom(" C  ");
		a.setCoord(-0.5479151420, 1.4199552800, 0);
		this.setAtom(BA.CPos,a);//mol
		
		// buildAtom returns atoms that are already placed unchanged, so the three seeds keep their
		// coordinates.
		for (int i=0; i<size; i++){
			buildAtom(i,resInfo,mapIDToIndex);
		}
	}
	/**
	 * 
	 * @param resInfo
	 * @return the CB/2HA atom index in resparam
	 */
	private int setBackboneAtomIndices(ResInfo resInfo) {
		// Default slots assume the order N, H, CA, HA, CB, ..., C, O. Each slot is checked by name
		// and searched for only if the name differs; for a 10-atom entry, C is expected at 8 and O
		// at 9.
		BA.CAPos = 2;
		BA.NPos = 0;
		BA.CPos = resInfo.size()-2;
		BA.HPos = 1;
		BA.HAPos = 3;
		int iCBPos = 4;
		BA.OPos = resInfo.size()-1;
		
		// identify CA
		if (resInfo.getAtomInfo(BA.CAPos).name.equals(" CA ")==false)
			BA.CAPos = resInfo.indexOf(" CA ");
		if (BA.CAPos==-1)
			throw new RuntimeException("Error: cannot find CA in resparam"+this.getName());

		if (resInfo.getAtomInfo(BA.NPos).name.equals(" N  ")==false)
			BA.NPos = resInfo.indexOf(" N  ");
		if (BA.NPos==-1)
			throw new RuntimeException("Error: cannot find N in resparam"+this.getName());

		if (resInfo.getAtomInfo(BA.CPos).name.equals(" C  ")==false)
			BA.CPos = resInfo.indexOf(" C  ");
		if (BA.CPos==-1)
			throw new RuntimeException("Error: cannot find C in resparam"+this.getName());

		if (resInfo.getAtomInfo(BA.HPos).name.equals(" H  ")==false)
			BA.HPos = resInfo.indexOf(" H  ");
		if (BA.HPos==-1)
			throw new RuntimeException("Error: cannot find H in resparam"+this.getName());

		// HA accepts " HA " or "1HA ", and the CB slot accepts " CB " or "2HA ", so a residue with
		// two alpha hydrogens uses the second one where CB would be.
		if ( (resInfo.getAtomInfo(BA.HAPos).name.equals(" HA ")==false)
			&&
			(resInfo.getAtomInfo(BA.HAPos).name.equals("1HA ")==false)	
		){
			BA.HAPos = resInfo.indexOf(" HA ");
			if (BA.HAPos==-1)
				BA.HAPos = resInfo.indexOf("1HA ");
		}
		if (BA.HAPos==-1)
			throw new RuntimeException("Error: cannot find HA/1HA in resparam"+this.getName());

		if ((resInfo.getAtomInfo(iCBPos).name.equals(" CB ")==false)
				&&
			(resInfo.getAtomInfo(iCBPos).name.equals("2HA ")==false)		
		){
			iCBPos = resInfo.indexOf(" CB ");
			if (iCBPos==-1)
				iCBPos = resInfo.indexOf("2HA ");
		}
		if (iCBPos==-1)
			throw new RuntimeException("Error: cannot find CB/2HA in resparam"+this.getName());

		if (resInfo.getAtomInfo(BA.OPos).name.equals(" O  ")==false)
			BA.OPos = resInfo.indexOf(" O  ");
		if (BA.OPos==-1)
			throw new RuntimeException("Error: cannot find O in resparam"+this.getName());
		return iCBPos;
	}
	/**
	 * build recursively an atom, given a resparam and preferred coord-derivation path.
	 * @param index
	 * @param resInfo
	 * @param mapIDToIndex
	 * @return
	 */
	private Atom buildAtom(int index,ResInfo resInfo,Map<Integer,Integer> mapIDToIndex){
		// Memoized recursion: a placed atom returns at once, so each atom is built only once, and
		// only after its three reference atoms.
		Atom a = getAtom(index);
		if (a != null)
			return a;
		AtomInfo ai = resInfo.getAtomInfo(index);
		a = new Atom(ai.name);
		Integer   iContactEntry = mapIDToIndex.get(ai.contact);
		Integer  iTwoBondEntry  = mapIDToIndex.get(ai.twoBond);
		Integer      iDihedEntry = mapIDToIndex.get(ai.dihed);
		// All three references must be atom numbers in this entry, or the atom cannot be
		// positioned.
		if (iContactEntry == null || iTwoBondEntry  == null || iDihedEntry == null){
			throw new RuntimeException("cannot find enough info to build "+ai.name+" in resparam "+resInfo.name);
		}
		Atom contactAtom = buildAtom(iContactEntry,resInfo,mapIDToIndex);
		Atom twoBondAtom = buildAtom(iTwoBondEntry,resInfo,mapIDToIndex);
		Atom dihedAtom = buildAtom(iDihedEntry,resInfo,mapIDToIndex);
		double fDihedAngle = Math.toRadians(ai.dihedAngle);
		// A negative angle marks a rotatable chi. The twoBond-contact bond is registered and the
		// magnitude is used as the torsion, so -60 degrees gives a 60-degree torsion plus a
		// rotatable bond.
		if (fDihedAngle < 0){
			fDihedAngle = - fDihedAngle;
			addRotableBond(iTwoBondEntry,iContactEntry,fDihedAngle);
		}
		a.setCoord(Tern.chi2XYZ(contactAtom.getCoord(), twoBondAtom.getCoord(),
				dihedAtom.getCoord(), ai.bondLength, Math.toRadians(ai.bondAngle), fDihedAngle));
		setAtom(index,a);
		return a;
	}
	/**
	 * update the H position based on a preceding residue.
	 * @param preRes
	 * @return false if cis peptide
	 */
	public boolean updateH(Residue preRes){
		// Omega within 90 degrees of zero counts as cis: omega of 10 degrees returns false, and
		// 175 degrees returns true.
		final double OMEGA_TOL = Math.PI/2;
		boolean normalPeptide = true;
		Tern preCA = preRes.CA().getCoord();
		Tern preO = preRes.O().getCoord();
		Tern preC = preRes.C().getCoord();
		Tern CA = CA().getCoord();
		Tern N = N().getCoord();
		final double NHLen = 1.01;
		final double NHAngle = 119.8;
		Atom H = H();
		double omega = Tern.dihedral(preCA, preC, N, CA);
		if (Math.abs(omega) < OMEGA_TOL)
			normalPeptide = false;
		// H is placed in both cases, 1.01 from N at 119.8 degrees to the previous C, with its
		// torsion measured from the previous O set equal to omega.
		H.setCoord(Tern.chi2XYZ(N, preC, preO, NHLen, Math.toRadians(NHAngle), omega));
		return normalPeptide;
	}
	
	
}
