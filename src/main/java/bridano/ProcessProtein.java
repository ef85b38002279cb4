/*
 * Decides which protein positions float and which amino acids they may take. With no
 * VARIABLE_POSITIONS entry every position floats with all choices. Otherwise each entry is parsed
 * into a VarPosInfo, mapped to a position with serialToPos, and turned into rotamer choices by the
 * three-argument floatPos. posToFloatIndex and getContacts are lookups used around that setup.
 */
package bridano;

import java.util.ArrayList;
import java.util.List;

public abstract class ProcessProtein {
	
	/* floating positions */	
	static double extraClashEnergy = 0 ;
	
	/* valid amino acid assignments:
	 * 1: all
	 * 2: native : just keep it as a wild type
	 * 3: a string of one-letter amino acid abbreviations, e.g.: DNW
	 */
	public static void floatPos(Protein prot, Input input) {
		int pos ;
		if (!input.containsKey("VARIABLE_POSITIONS")) {
			for (pos = 0; pos < prot.size(); pos++) {
				prot.floatPosition(pos);
			}
		} else {
			List<VarPosInfo> infos = parseVarPos(input) ;
			for (VarPosInfo info: infos) {
				pos = prot.serialToPos(info.chainID, info.serial);
				floatPos(prot, pos, info.aaAssignment) ;
			}
		}
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public static List<VarPosInfo> parseVarPos(Input in) {
		ArrayList<VarPosInfo> infos = null ;
		if (in.containsKey("VARIABLE_POSITIONS")) {
			String[] lines = in.getMultiItem("VARIABLE_POSITIONS") ;
			infos = new ArrayList<>(lines.length) ;
			for (String s: lines) {
				infos.add(new VarPosInfo(s));
			}
		}
		return infos ;
	}
	
	public static class VarPosInfo {
		public char chainID ;
		public String serial ;
		public String aaAssignment ;
		VarPosInfo() {}
		/**
		 * Two tokens are a serial and an assignment with a blank chain, and three are chain,
		 * serial and assignment, for example "A 45 DNW". A chain written as '_' means the blank
		 * chain ID.
		 */
		private VarPosInfo(String line) {
			line = line.trim() ;
			String[] infos = line.split("\\s+");
			if (infos.length == 2) {
				chainID = ' ' ;
				serial = infos[0] ;
				aaAssignment = infos[1];
			} else if (infos.length == 3) {
				chainID = infos[0].charAt(0) ;
				if (chainID == '_')
					chainID = ' ' ;
				serial = infos[1] ;
				aaAssignment = infos[2];
			} else {
				throw new RuntimeException("invalid variable position: " + line) ;
			}
		}
	}
	
	/**
	 * "all" floats the position with every choice. "native" is replaced by the one-letter code of
	 * the residue built at choice 0. Each letter adds that amino acid's rotamers to the choice
	 * list, and an unknown letter or any disallowed rotamer throws before the position is floated.
	 */
	public static void floatPos(Protein prot, int pos, String aaAssignment) {
		if (aaAssignment.equals("all")) {
			prot.floatPosition(pos);
			return ;
		}
		RotamerLib rotLib = prot.getRotamerLib() ; 
		ArrayList<Integer> choices = new ArrayList<Integer>() ; 
		if (aaAssignment.equals("native")) {
			char nativeAbbrev = ResTool.aaAbbrev.getAbbrev(prot.buildPosition(pos, 0).getName());
			aaAssignment = nativeAbbrev + "";
		}
		for (int i = 0; i < aaAssignment.length(); i++) {
			char abbrev = aaAssignment.charAt(i) ;
			String aaName = ResTool.aaAbbrev.getFullName(abbrev) ;
			if (aaName == null) {
				throw new RuntimeException("unknown molecule abbrev: " + abbrev) ;
			}
			rotLib.findResidue(aaName, choices) ;
		}
		for (Integer c: choices) {
			if (! rotLib.allowed(c)) {
				throw new RuntimeException(rotLib.getRotamer(c).name + " :not allowed rotamer") ;
			}
		}
		prot.floatPosition(pos, choices);
	}
	
	public static void floatPos(Protein prot, int pos, String aaAssignment, boolean wild) {
			floatPos(prot, pos, aaAssignment);
			// includeWildType is called only when wild is false, and then with false.
			if (!wild) {
				int f = posToFloatIndex(prot, pos) ; 
				prot.includeWildType(f, wild);
			}
	}
	
	/**
	 * A linear scan over float indices; returns -1 when the position does not float.
	 */
	public static int posToFloatIndex(Protein prot, int pos) {
		int i ;
		for (i = 0; i < prot.floatNum(); i++) {
			if (prot.floatToPosIndex(i) == pos) {
				return i ;
			}
		}
		return -1 ;
	}
	
	// positions with a variable atom closer than 7 A to a variable atom of pos
	public static List<Integer> getContacts(Protein prot, int pos) {
		// The 7 Å cutoff is squared to 49 so it can be compared with distSquare without a square
		// root. Every position is built at choice 0, only variable atoms are compared, and
		// continue out adds each contacting position once.
		final double distSq = 7 * 7 ;
		ArrayList<Integer> rt = new ArrayList<>();
		Residue r2, res = prot.buildPosition(pos, 0);
		out:
		for (int i = 0; i < prot.size(); i++) {
			if (i != pos) {
				r2 = prot.buildPosition(i, 0) ;
				for (int a1 = 0; a1 < res.size(); a1++) {
					if (!res.isVariable(a1)) continue;
						for (int a2 = 0; a2 < r2.size(); a2++) {
							if (!r2.isVariable(a2)) continue ;
								if (res.getAtom(a1).distSquare(r2.getAtom(a2)) < distSq) {
									rt.add(i);
									continue out ;
								}
						}
				}
			}
		}
		return rt;
	}	

}
