/*
 * Builds one prototype Residue per resparam entry, keyed by name, and hands out changed copies.
 * Each prototype has every rotatable bond turned to chi zero, so build(name, chi) clones it and
 * rotates each bond by the requested value. For each entry it also keeps the four atom indices
 * defining each chi, which build(PDB.Residue) uses to measure chi from loaded coordinates. Another
 * build path puts a new residue type onto an existing residue's backbone.
 */
package bridano;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import bridano.Resparam.AtomInfo;
import bridano.Resparam.ResInfo;

public class ResidueLib implements Serializable{
	private static final long serialVersionUID = 3133663348134456158L;
	private Resparam resp;
	private Map<String,Residue> residues = new HashMap<String,Residue> ();
	/**
	 * A TreeMap, so residueNames lists names in sorted order; each value holds one four-index row
	 * per chi.
	 */
	private Map<String,int[][]> dihedAtoms = new TreeMap<String,int[][]> (); 
	public ResidueLib(Resparam resparam){
		resp = resparam;
		Residue r;
		for (ResInfo resInfo : resparam){
			r = new Residue(resInfo);
			//rotate bond to zero angle
			for (int i=0; i<r.rotableBondNum(); i++){
				// rotateBond is given a change rather than a target, so the difference to zero is
				// applied.
				double dif = 0 - r.getChiAngle(i);
				r.rotateBond(i,dif);
			}
			residues.put(r.getName(),r);
			// Runs after the Residue constructor has rewritten this entry, so the HA and CB/2HA
			// angles it made positive are never counted as chi.
			dihedAtoms.put(r.getName(),this.findChiAtoms(resInfo));
		}
	}
	public Set<String> residueNames(){
		return dihedAtoms.keySet();
	}
	/**
	 * Rows are in entry order and list dihed, twoBond, contact, then the atom itself; only atoms
	 * with a negative dihedral angle give a row.
	 */
	private int[][] findChiAtoms(ResInfo resInfo){
		Map<Integer,Integer> mapIDToIndex  = new HashMap<Integer,Integer>();
		for (int i=0; i<resInfo.size(); i++){
			AtomInfo AI = resInfo.getAtomInfo(i);
			mapIDToIndex.put(AI.atomNum,i);
		}
		ArrayList<int[]> diheds = new ArrayList<int[]>();
		for (int i=0; i<resInfo.size(); i++){
			AtomInfo AI = resInfo.getAtomInfo(i);
			if (AI.dihedAngle < 0){
				int[] fourAtom = new int[4];
				fourAtom[0] = mapIDToIndex.get(AI.dihed);
				fourAtom[1] = mapIDToIndex.get(AI.twoBond);
				fourAtom[2] = mapIDToIndex.get(AI.contact);
				fourAtom[3] = i;
				diheds.add(fourAtom);
			}
		}
		int[][] rt = new int[diheds.size()][]; 
		for (int i=0; i<rt.length; i++){
			rt[i] = diheds.get(i);
		}
		return rt;
	}
	public boolean contains(String resName){
		return residues.containsKey(resName);
	}
	/**
	 * return a copy of the residue of the given name and side chain chi angle.
	 */
	public Residue build(String resName,double[] chiAngles){
		// Prototype chi angles are zero, so rotating by chiAngles[i] leaves bond i at that value,
		// and only the clone changes.
		Residue r = this.getPrototype(resName).clone();
		if (r.rotableBondNum() != chiAngles.length)
			throw new RuntimeException("incorrect chiNum for: "+resName);
		for (int i=0; i<chiAngles.length; i++)
			r.rotateBond(i,chiAngles[i]);
		return r;
	}
	/**
	 * build a ResInfo into a Residue.  entirely new object.
	 * @param resName
	 * @return
	 */
	public Residue build(String resName){
		// Built straight from the entry without zeroing chi, so the torsions are the ones in the
		// file.
		return new Residue(this.resp.getResInfo(resName));
	}
	public Residue build(PDB.Residue pdbRes){
		String resName = pdbRes.getName();
		Residue r = getPrototype(resName).clone();
		ArrayList<Atom> atoms = new ArrayList<Atom>();
		for (Atom a : pdbRes.getAllAtoms()){
			String name = a.getName();
			// OXT, 2H and 3H are dropped, and 1H is renamed " H  " on a clone, to match the
			// prototype's single H.
			if (name.equals(" OXT"))
				continue;
			if (name.equals("2H  "))
				continue;
			if (name.equals("3H  "))
				continue;
			if (name.equals("1H  ")){
				Atom tmp = a.clone();
				tmp.setName(" H  ");
				atoms.add(tmp);
				continue;
			}
				atoms.add(a);
		}
		r.updateCoords(atoms);
		int[][] diheds = dihedAtoms.get(resName);
		// Chi i is measured from the current coordinates using row i of the stored torsion atoms.
		for (int i=0; i<diheds.length; i++){
			int[] fourAtom = diheds[i];
			double chi = Tern.dihedral(
					r.getAtom(fourAtom[0]).getCoord(),
					r.getAtom(fourAtom[1]).getCoord(),
					r.getAtom(fourAtom[2]).getCoord(),
					r.getAtom(fourAtom[3]).getCoord());
			r.setChiAngle(i,chi);
		}
		return r;
	}
	/**
	 * build a new residue with the coordinates based on the given res
	 * @param res
	 * @param newType
	 * @param chiAngles
	 * @return
	 */
	public Residue build(Residue res, String newType, double[] chiAngles){
		// The new type is aligned by its N, CA and C onto res, and then all six backbone atoms
		// take res's exact coordinates, so only the side chain comes from the prototype.
		Residue protoType = build(newType,chiAngles);
		Transform trans = getTransform(res,protoType);
		protoType.transform(trans);
		protoType.N().setCoord(res.N().getCoord());
		protoType.CA().setCoord(res.CA().getCoord());
		protoType.C().setCoord(res.C().getCoord());
		protoType.O().setCoord(res.O().getCoord());
		protoType.H().setCoord(res.H().getCoord());
		protoType.HA().setCoord(res.HA().getCoord());
		return protoType;
	}
	public Transform getTransform(Residue to, Residue from){
		Tern[] newPos = new Tern[3];
		newPos[0] = to.N().getCoord();
		newPos[1] = to.CA().getCoord();
		newPos[2] = to.C().getCoord();
		Tern[] oldPos = new Tern[3];
		oldPos[0] = from.N().getCoord();
		oldPos[1] = from.CA().getCoord();
		oldPos[2] = from.C().getCoord();
		return Transform.buildFromPoints(newPos,oldPos,newPos[1],oldPos[1]);
	}
	protected Transform getTransform(Residue to){
		Residue from = getPrototype(to.getName());
		return getTransform(to,from);
	}
	public Residue getPrototype(String resName){
		if (!contains(resName))
			throw new RuntimeException("not in ResidueLib: "+resName);
		// Returns the stored prototype itself, not a copy; the build methods here clone it before
		// changing anything.
		return residues.get(resName);
	}
}
