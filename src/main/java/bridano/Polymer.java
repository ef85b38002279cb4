/*
 * Joins monomer macromolecules into one index space: a global position is the sum of the sizes of
 * the earlier monomers plus a local position, and float indices are offset in the same way using
 * floatNum. Most methods translate a global index with toLocalPos and hand the call to that
 * monomer. chainIDs runs in parallel with monomers.
 */
package bridano;

import java.util.ArrayList;

/* monomers could be molecules, amino acids, nucleic acids, subunits or sub-complex. 
 */
public class Polymer implements Macromolecule {
	
	private static final long serialVersionUID = 4575836993583401866L;
	private ArrayList<Macromolecule> monomers ;
	private ArrayList<Character> chainIDs ;
	
	public Polymer() { 
		monomers = new ArrayList<>() ;
		chainIDs = new ArrayList<>() ;
	}
	
	public void addMonomer(Macromolecule macMol, char chainID) {
		monomers.add(macMol);
		chainIDs.add(chainID) ;
	}
	
	public Macromolecule getMonomer(int index) {
		return monomers.get(index) ;
	}
	
	public char getChainID(int index) { return chainIDs.get(index) ; }
	
	public int chainNum() { return monomers.size() ; }
	
	/**
	 * For example, with monomer sizes 10 and 5, position 12 skips the first monomer and becomes
	 * (1, 2). A position past the end gives a monomer index equal to the monomer count.
	 */
	protected Pair<Integer, Integer> toLocalPos(int pos) {
		int monomerIndex = 0 ;
		for (Macromolecule mac: monomers) {
			if (pos < mac.size())
				break ;
			pos -= mac.size() ;
			monomerIndex++ ;
		}
		return new Pair<>(monomerIndex, pos) ;
	}
	
	protected Pair<Integer, Integer> toLocalFloat(int floatIndex) {
		int monomerIndex = 0 ;
		for (Macromolecule mac: monomers) {
			if (floatIndex < mac.floatNum())
				break ;
			floatIndex -= mac.floatNum() ;
			monomerIndex++ ;
		}
		return new Pair<>(monomerIndex, floatIndex) ;
	}
	
	@Override
	public Molecule buildPosition(int pos, int choice) {
		Pair<Integer, Integer> localPos = toLocalPos(pos) ;
		return monomers.get(localPos.first).buildPosition(localPos.second, choice) ;
	}
		
	@Override
	public int[] checkAdjacent(int pos1, int choice1, int pos2, int choice2) {
		Pair<Integer, Integer> localPos1 = toLocalPos(pos1) ;
		Pair<Integer, Integer> localPos2 = toLocalPos(pos2) ;
		// Positions in different monomers are never reported as adjacent.
		if (!localPos1.first.equals(localPos2.first)) 
			return null ;
		return monomers.get(localPos1.first).checkAdjacent(
				localPos1.second, choice1, localPos2.second, choice2) ;
	}
	
	@Override
	public int[] findAdjacentPos(int pos) {
		Pair<Integer, Integer> localPos = toLocalPos(pos) ;
		int posSum = 0 ;
		for (int c = 0; c < localPos.first; c++) 
			posSum += monomers.get(c).size() ;
		// The offset is added in place to the array the monomer returns.
		int[] localAdjPos = monomers.get(localPos.first).findAdjacentPos(localPos.second) ;
		if (localAdjPos == null)
			return null ;
		for (int i = 0; i < localAdjPos.length; i++) {
			localAdjPos[i] += posSum ;
		}
		return localAdjPos ;
	}

	@Override
	public int floatNum() {
		int rt = 0 ;
		for (Macromolecule mac: monomers) 
			rt += mac.floatNum() ;
		return rt ;
	}

	@Override
	public int floatToPosIndex(int floatIndex) {
		int posSum = 0 ;
		for (Macromolecule mac: monomers) {
			if (floatIndex >= mac.floatNum()) {
				floatIndex -= mac.floatNum() ;
				posSum += mac.size() ;
			} else {
				return mac.floatToPosIndex(floatIndex) + posSum ;
			}
		}
		return -1 ;
	}

	@Override
	public boolean isFixed(int pos) {
		Pair<Integer, Integer> localPos = toLocalPos(pos) ;
		return monomers.get(localPos.first).isFixed(localPos.second) ;
	}

	@Override
	public int rotamerNum(int pos) {
		Pair<Integer, Integer> localPos = toLocalPos(pos) ;
		return monomers.get(localPos.first).rotamerNum(localPos.second) ;
	}

	@Override
	public int size() {
		int size = 0 ;
		for (Macromolecule mac: monomers) 
			size += mac.size() ;
		return size ;
	}

	
}
