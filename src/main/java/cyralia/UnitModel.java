package cyralia;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import bridano.Atom;
import bridano.Pair;
import bridano.Tern;

/**
 * Holds one placed model: the zinc coordinate, an optional second atom OX, the matched residues
 * and their PDB serial strings. It renders them as PDB ATOM text or HTML. SerialList is read in
 * step with ZnResidueList, so it needs at least as many entries.
 */
public class UnitModel {
	private int ModelID;
	private Tern Zn;
	private Atom OX;
	private LinkedList<ZnResidue> ZnResidueList;
	private LinkedList<String> SerialList; //PDB残基序列号表

	public UnitModel(int id, Tern zinc, LinkedList<ZnResidue> reslist, LinkedList<String> srlist){
		ModelID = id;
		Zn = zinc;
		ZnResidueList = reslist;
		SerialList = srlist;
		OX = null;
	}

	public UnitModel(int id, Pair<Tern, Atom> znox, LinkedList<ZnResidue> reslist, LinkedList<String> srlist){
		ModelID = id;
		Zn = znox.first;
		OX = znox.second;
		ZnResidueList = reslist;
		SerialList =srlist;
	}

	public LinkedList<ZnResidue> ZnResidueList(){
		return ZnResidueList;
	}

	public Tern Zn(){
		return Zn;
	}

	public Atom OX(){
		return OX;
	}

	/**
	 * The ids are trimmed, then sorted as strings, so "10" sorts before "9".
	 */
	public String[] toResIDUnit(){
    	String[] ResIDUnit = new String[SerialList.size()];
    	int i = 0;
    	for(String one : SerialList){
    		ResIDUnit[i++] = one.trim();
    	}
    	Arrays.sort(ResIDUnit);
    	return ResIDUnit;
	}

	public String OX2AtomStr(){
		// The caller must ensure OX is non-null. It uses the fixed serial and residue number 1001,
		// with a blank chain.
		return String.format("%s%5d %s %s %c%4d    %8.3f%8.3f%8.3f\n", "ATOM  ", 1001, " O  ", " O ", ' ', 1001, OX.getCoord().x(), OX.getCoord().y(), OX.getCoord().z());
	}

	public String Zn2AtomStr(){
		// The zinc atom uses the fixed serial and residue number 1000, so it is distinct from OX.
		return String.format("%s%5d %s %s %c%4d    %8.3f%8.3f%8.3f\n", "ATOM  ", 1000, " Zn ", " ZN", ' ', 1000, Zn.x(), Zn.y(), Zn.z());
	}

    public String toPDBString(char chainid){
    	StringBuilder str = new StringBuilder();
    	Iterator<String> it = SerialList.iterator();
    	for(ZnResidue res : ZnResidueList){
    		// Each residue is written with its paired serial string and the caller's chain id.
    		str.append(res.residue().toWriteString(0, it.next(), chainid)).append("\r\n");
    	}
        return str.append(Zn2AtomStr()).append(OX == null ? "" : OX2AtomStr()).toString().trim();
    }

    /**
     * Atom numbers continue across residues. If the first residue has 8 atoms, the second starts
     * at 9.
     */
    public String toHTML(char chainid){
    	StringBuilder str = new StringBuilder();
    	int atomi = 1;
    	Iterator<String> it = SerialList.iterator();
    	for(ZnResidue res : ZnResidueList){
    		str.append(res.residue().toHTMLString(atomi, it.next(), chainid)).append("\n");
    		atomi += res.residue().getAllAtoms().length;
    	}
    	return str.append(Zn2AtomStr().trim()).append("<br>\r\n").append(OX == null ? "" : OX2AtomStr().trim() + "<br>\r\n").toString().replaceAll(" ", "&nbsp;"); //注意加入 该词条最后加入<br>\r\n
    }
}
