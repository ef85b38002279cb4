package bridano;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * a protein macromolecule.
 * positions are floatable, while the positions in different proteins are all possible to be floated
 */
public class ProteinChain implements Protein {	
	/**
	 * Fixed stream identifier, so files written by saveToDisk only load into a class that declares
	 * this same value.
	 */
	private static final long serialVersionUID = 4313926713000086556L;

	/**
	 * classes accepted when reading a protein file back from disk
	 */
	private static final ObjectInputFilter PROTEIN_FILE_FILTER =
			ObjectInputFilter.Config.createFilter("bridano.**;java.lang.*;java.util.*;!*");

	/**
	 * the rotamer library for the protein
	 */
	private RotamerLib rotLib = null;
	
	/**
	 * all backbone positions
	 */
	private ArrayList<BackPos> positions;

	/**
	 * all booleans of whether the positions are fixed
	 * true if fixed, false if floatable
	 */
	private ArrayList<Boolean> fixed;
	
	/**
	 * positions which are floatable
	 */
	private ArrayList<Integer> floats = new ArrayList<Integer>();
	
	
	/*
	 * pos index indexed by serial number
	 */
	private HashMap<String, Integer> serial2pos = new HashMap<String, Integer>();
	
	/**
	 * Positions are added in chain order. Each residue after the first updates its hydrogens from
	 * the previous position built at choice 0, so that position must already be in the list.
	 */
	public ProteinChain(PDB.Chain pdbChain, ResidueLib resLib) {
		positions = new ArrayList<BackPos>(pdbChain.resNum());
		fixed = new ArrayList<Boolean>(pdbChain.resNum());
		
		for (int pos = 0; pos < pdbChain.resNum(); ++pos) {
			PDB.Residue pdbRes = pdbChain.getRes(pos);
			String serial = pdbRes.getSerial();

			Residue wildType = resLib.build(pdbRes);
			if (pos != 0)
				wildType.updateH(buildPosition(pos - 1, 0));
			
			Transform trans = resLib.getTransform(wildType);
			BackPos bk = new BackPos(wildType, trans);
			bk.setSerial(pdbRes.getSerial());
			positions.add(bk);
			// keep all wild type as fixed first
			fixed.add(true);
			
			// The lookup key is the serial with blanks removed, while the BackPos keeps the raw
			// serial. Two serials that differ only in spaces count as duplicates and throw.
			String s = parseSerial(serial);
			if (serial2pos.get(s) != null)
				throw new RuntimeException("two residues with same serial " + serial);
			serial2pos.put(s, pos);
		}
	}

	/**
	 * remove empty space from the serial number
	 */
	private String parseSerial(String serial) {
		// Only spaces and tabs are dropped, e.g. " 12A" becomes "12A".
		StringBuilder compactSerial = new StringBuilder();
		for (int j = 0; j < serial.length(); ++j) {
			char ch = serial.charAt(j);
			if (ch != ' ' && ch != '\t')
				compactSerial.append(ch);
		}
		return compactSerial.toString();
	}
	
	/**
	 * set the rotamer libarary of the protein, only the first time of calling is active
	 * @param rotLib rotamer library
	 */
	public void setRotamerLib(RotamerLib rotLib) {
		// The first call wins; later calls leave the library unchanged and only print a message.
		if (this.rotLib == null)
			this.rotLib = rotLib;
		else
			System.err.println("Error_0: rotamer lib already set, ignore");
	}
	
	public RotamerLib getRotamerLib() {
		return rotLib;
	}
	
	/**
	 * Takes a float index, unlike wildTypeIncluded, which takes a position index.
	 */
	public void includeWildType(int floatIndex, boolean b) {
		int pos = floatToPosIndex(floatIndex);
		positions.get(pos).includeWildType(b);
	}

	public void includeWildType(boolean b) {
		for (int i = 0; i < floatNum(); ++i)
			this.includeWildType(i, b);
	}
	
	public boolean wildTypeIncluded(int pos) {
		return positions.get(pos).wildTypeIncluded();
	}
	
	public Residue buildPosition(int pos, int choice) {
		return positions.get(pos).buildResidue(choice, rotLib);
	}
	
	/**
	 * inserts a position into the sorted floats array and marks it as floatable
	 * @param pos position index
	 */
	private void setFloat(int pos) {
		// Keeps floats sorted ascending with no repeats. Float index i therefore maps to the i-th
		// floatable position in chain order, which write depends on.
		if(floats.isEmpty())
			floats.add(pos);
		else if(floats.get(floats.size() -1) < pos)
			floats.add(pos);
		else{
			// FIXME the following is a linear search, which is slow. use an alternative data structure instead
			// FIXME log(n), right now it is n
			for (int i = 0; i < floats.size(); ++i)
				// check if we already have the float, if so, we are good
				if (floats.get(i) == pos)
					break;
				// or add it in the intermediate place
				else if (floats.get(i) > pos) {
					floats.add(i, pos);
					break;
				}
		}
		
		fixed.set(pos, false);	
	}
	
	public void floatPosition(int pos, List<Integer> indicesInRotLib) {
		// Every index is checked before the position is touched, so a rejected list leaves it
		// unchanged.
		for(Integer i: indicesInRotLib){
			if (!rotLib.allowed(i))
				throw new RuntimeException("Error : "+rotLib.get(i).getName()+" "+i+" is not allowed int rotamer lib");
		}
		positions.get(pos).floatTo(indicesInRotLib);
		
		setFloat(pos);
	}
	
	public void floatPosition(int pos){
		//come up with a complete list of allowed indices
		ArrayList<Integer> allowedIndices = new ArrayList<Integer>();
		for(int i = 0; i<rotLib.size();++i){
			if(rotLib.allowed(i))
				allowedIndices.add(i);	
		}
		positions.get(pos).floatTo(allowedIndices);
		setFloat(pos);
	}
	
	public void floatAllPosition(){
		//come up with a complete list of allowed indices
		ArrayList<Integer> allowedIndices = new ArrayList<Integer>();
		for(int i = 0; i<rotLib.size();++i){
			if(rotLib.allowed(i))
				allowedIndices.add(i);	
		}
		for(int pos = 0; pos < this.size(); pos++){
			positions.get(pos).floatTo(allowedIndices);
			setFloat(pos);
		}
	}
	
	/**
	 * return the rotamer indeices of the position
	 * @param floatIndex
	 * @return indeices in the rotamer library
	 */
	public ArrayList<Integer> getRotamerIndices(int floatIndex) {
		int pos = this.floatToPosIndex(floatIndex);
		return positions.get(pos).getRotamerIndices();
	}

	public void transform(Transform trans) {
		for (int i = 0; i < positions.size(); i++)
			positions.get(i).applyTransform(trans);
	}
	
	/**
	 * remove(int) drops the entry at floatIndex, not the value. Every later float index shifts
	 * down by one.
	 */
	public void fixPosition(int floatIndex, int choice) {
		int pos = this.floatToPosIndex(floatIndex);
		positions.get(pos).fixTo(choice, rotLib);
		// FIXME better data structure to take it out?
		floats.remove(floatIndex);
		fixed.set(pos, true);
	}
	
	/**
	 * Delete a rotamer from allowed rotamer list
	 * @param floatIndex the float index of the position
	 * @param choice the choice in the rotamer list of that position
	 */
	public void deleteRotamer(int floatIndex, int choice) {
		int pos = this.floatToPosIndex(floatIndex);
		positions.get(pos).deleteRotamer(choice);
	}
	
	/**
	 * all indices of adjacent position for the given pos
	 */
	public int[] findAdjacentPos(int pos){
		// Returns null for a one-position chain. End positions get one neighbour, inner ones get
		// two.
		if(this.size() == 1){
			return null;
		}
		int[] adjPos = null;
		
		if(pos == this.size()-1){
			adjPos = new int[1];
			adjPos[0]= this.size()-2;
		} else if(pos == 0){
			adjPos = new int[1];
			adjPos[0] = 1;
		} else{
			adjPos = new int[2];
			adjPos[0] = pos-1;
			adjPos[1] = pos+1;
		}
		return adjPos;
		
	}

	
	public int floatNum() {
		return floats.size();
	}
	
	public int floatToPosIndex(int floatIndex){
		return floats.get(floatIndex);
	}
	
	/**
	 * check if two positions are adjacent in the backbone
	 * it will not check if they are spatially adjacent
	 * @return null if not adjacent, else ints representing their vdW atom indices
	 */
	public int[] checkAdjacent(int pos1, int choice1, int pos2, int choice2) {
		// Only backbone order counts. When pos2 follows pos1, pos1's C bonds pos2's N; otherwise
		// the roles swap. The returned values are atom indices within each residue.
		int diff = pos2 - pos1;
		if(Math.abs(diff)!=1)
			return null;
		else{
			int[] adjAtom = new int[2];
			if(diff == 1){
				adjAtom[0] = buildPosition(pos1, choice1).indexC();
				adjAtom[1] = buildPosition(pos2, choice2).indexN();
			} else{
				adjAtom[0] = buildPosition(pos1, choice1).indexN();
				adjAtom[1] = buildPosition(pos2, choice2).indexC();
			}
			return adjAtom;
		}
	}
	
	public boolean isFixed(int pos) {
		return fixed.get(pos);
	}

	public int rotamerNum(int pos) {
		return positions.get(pos).rotamerNum();
	}
	
	public int size() {
		return positions.size();
	}
	
	public String getSerial(int pos) {
		return positions.get(pos).getSerial();
	}
	
	public int serialToPos(String serial) {
		Integer rt = serial2pos.get(parseSerial(serial));
		if (rt == null)
			throw new RuntimeException("cannot find serial " + serial);
		return rt;
	}
	
	public void write(PrintWriter out, int[] floatChoices, char chainID) {
		// floatChoices is consumed in position order, one entry per floatable position. Fixed
		// positions are always built at choice 0.
		if(floatChoices.length != floatNum())
			throw new RuntimeException("Error: size of float choices is wrong");
		
		int atomSerial = 1;
		int floatIndex = 0;
		
		for (int pos = 0; pos < size(); ++pos) {
			Residue res = null;
			String resSerial = positions.get(pos).getSerial();
			if(isFixed(pos)){
				// fixed positions need to be built according to the float 0
				res = buildPosition(pos, 0);
			} else {
				res = buildPosition(pos, floatChoices[floatIndex++]);
			}
			res.write(out, atomSerial, resSerial, chainID);
			// Atom serials run on across residues, e.g. residues of 8 and 11 atoms start at 1 and
			// 9, and the next starts at 20.
			atomSerial += res.size();
		}
		out.flush();
	}
	
	public void write(PrintWriter out, char chainID) {
		// Every floatable position is written at choice 0.
		int[] floatChoices = new int[floatNum()];
		write(out, floatChoices, chainID);
	}

	public void saveToDisk(File file) throws IOException {
		// Resources close in reverse order, so the object stream flushes into the zip stream
		// before that stream finishes the single entry.
		try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(file));
				ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(zout))) {
			ZipEntry ze = new ZipEntry("zgad_protein");
			zout.putNextEntry(ze);

			out.writeObject(this);
			out.flush();
		}
	}
	
	public static ProteinChain loadFromDisk(File file) throws IOException {
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(file))) {
			ZipEntry ze = zin.getNextEntry();
			// Only the first entry is read, and it must carry the name saveToDisk writes.
			if (!ze.getName().equals("zgad_protein"))
				throw new RuntimeException("Error: not a zgad protein file");
			
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(zin));
			in.setObjectInputFilter(PROTEIN_FILE_FILTER);
			ProteinChain prot = null;
			try {
				prot = (ProteinChain)in.readObject();
			} catch (ClassNotFoundException exception) {
				System.err.println("Error: not a zgad protein file");
				exception.printStackTrace(System.err);
				// An unknown class ends the whole JVM with status 1 instead of throwing to the
				// caller.
				System.exit(1);
			}
			
			in.close();
			return prot;
		}
	}

	@Override
	public int serialToPos(char chainID, String serial) {
		return serialToPos(serial);
	}
}
