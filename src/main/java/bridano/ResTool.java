/*
 * Compares and scores residues. It gives the RMSD and the largest heavy-atom deviation between two
 * conformations of one amino acid, finds the library rotamer closest to a position's wild type,
 * sums per-position energies, detects cis peptides and finds disulfide pairs. initial must run
 * first. It builds atom permutations that exchange chemically equivalent atoms, so each comparison
 * can score both the given naming and the flipped naming and keep the smaller result.
 */
package bridano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * This class provides useful tool tools of residues
 * 
 */

public class ResTool {
	/**
	 * Maps a residue name to an atom index permutation. Residues without equivalent atoms have no
	 * entry, and a null map means initial has not run.
	 */
	static private Map<String, int[]> resAlign = null;
	public static AminoAcidAbbrev aaAbbrev = null;
	
	private ResTool() {}
	
	/**
	 * This only works while positions i and j still hold the identity. It writes j at i and i at
	 * j, so indices 7 and 8 become 8 and 7.
	 */
	static private void swap(int[] a, int i, int j) {
		a[i] = j;
		a[j] = i;
	}

	static public void initial(Resparam resparam) {
		resAlign = new HashMap<String, int[]>();
		aaAbbrev = new AminoAcidAbbrev(resparam);

		for (Resparam.ResInfo rinfo : resparam) {
			String resName = rinfo.name;
			if (resName.equals("ASP")) {
				int[] align = new int[rinfo.size()];
				for (int i = 0; i < align.length; ++i)
					align[i] = i;
				swap(align, rinfo.indexOf(" OD1"), rinfo.indexOf(" OD2"));
				resAlign.put(resName, align);
			} else if (resName.equals("GLU")) {
				int[] align = new int[rinfo.size()];
				for (int i = 0; i < align.length; ++i)
					align[i] = i;
				swap(align, rinfo.indexOf(" OE1"), rinfo.indexOf(" OE2"));
				resAlign.put(resName, align);
			} else if (resName.equals("ARG")) {
				int[] align = new int[rinfo.size()];
				for (int i = 0; i < align.length; ++i)
					align[i] = i;
				swap(align, rinfo.indexOf(" NH1"), rinfo.indexOf(" NH2"));
				resAlign.put(resName, align);
			} else if (resName.equals("PHE") || resName.equals("TYR")) {
				int[] align = new int[rinfo.size()];
				for (int i = 0; i < align.length; ++i)
					align[i] = i;
				swap(align, rinfo.indexOf(" CD1"), rinfo.indexOf(" CD2"));
				swap(align, rinfo.indexOf(" HD1"), rinfo.indexOf(" HD2"));
				swap(align, rinfo.indexOf(" CE1"), rinfo.indexOf(" CE2"));
				swap(align, rinfo.indexOf(" HE1"), rinfo.indexOf(" HE2"));
				resAlign.put(resName, align);
			}
		}
	}

	static public double rmsd(Residue res1, Residue res2) {
		if (resAlign == null)
			throw new RuntimeException("ResTool not initialized before use");

		String name = res1.getName();
		if (!name.equals(res2.getName()))
			throw new RuntimeException("rmsd of different residue type");

		if (name.equals("GLY"))
			return 0.0;

		// d2 sums squared distances atom by atom. d2alt sums them with each equivalent atom paired
		// to its partner, so a flipped carboxylate or ring does not inflate the result.
		double d2 = 0.0;
		double d2alt = 0.0;
		int n = 0;
		int[] altPos = resAlign.get(name);
		for (int i = 0; i < res1.size(); ++i) {
			if (res1.isVariable(i)) {
				Atom a1 = res1.getAtom(i);
				if (a1.element() != 'H') {
					double distSq = a1.distSquare(res2.getAtom(i));
					d2 += distSq;

					if (altPos != null && altPos[i] != i)
						distSq = a1.distSquare(res2.getAtom(altPos[i]));
					d2alt += distSq;

					++n;
				}
			}
		}

		// The smaller sum wins. For example, d2 = 8 and d2alt = 2 over n = 2 atoms gives sqrt(1) =
		// 1.
		return Math.sqrt((d2 < d2alt ? d2 : d2alt) / n);
	}
	
	/**
	 * get the maximum heavy atom distance of the two residues of same type
	 */
	static public double maxDist(Residue res1, Residue res2) {
		if (resAlign == null)
			throw new RuntimeException("ResTool not initialized before use");

		String name = res1.getName();
		if (!name.equals(res2.getName()))
			throw new RuntimeException("different residue type");

		if (name.equals("GLY"))
			return 0.0;

		double d2 = 0.0;
		double d2alt = 0.0;
		int[] altPos = resAlign.get(name);
		for (int i = 0; i < res1.size(); ++i) {
			if (res1.isVariable(i)) {
				Atom a1 = res1.getAtom(i);
				if (a1.element() != 'H') {
					double distSq = a1.distSquare(res2.getAtom(i));
					if (distSq > d2)
						d2 = distSq;
					
					if (altPos != null && altPos[i] != i)
						distSq = a1.distSquare(res2.getAtom(altPos[i]));
					if (distSq > d2alt)
						d2alt = distSq;
				}
			}
		}

		// Uses the same pairing as rmsd, but each naming keeps its largest squared distance, and
		// the smaller of the two maxima is returned.
		return Math.sqrt(d2 < d2alt ? d2 : d2alt);
	}
	
	/**
	 * return the index and rmsd of the nearest rotamer (to the wild type) of the same type
	 * @return <rmsd, index>
	 */
	static public Pair<Double, Integer> nearestRotamer(ProteinChain protein, int pos) {
        // Choice 0 is taken as the wild type, so the search starts at choice 1 and compares only
        // rotamers with the same residue name.
        Residue wt = protein.buildPosition(pos, 0);
        String name = wt.getName();
        int n = 0;
        double minRmsd = Double.MAX_VALUE;

        for (int c = 1; c < protein.rotamerNum(pos); ++c) {
            Residue r = protein.buildPosition(pos, c);
            if (r.getName().equals(name)) {
                double rmsd = ResTool.rmsd(wt, r);
                if (rmsd < minRmsd) {
                    minRmsd = rmsd;
                    n = c;
                }
            }
        }
        
        // When no rotamer of the same type exists, the result is rmsd 0 with index 0, which is the
        // wild type itself.
        if (minRmsd == Double.MAX_VALUE) {
        	minRmsd = 0;
        	System.err.println("no rotamer of same amino acid with native");
        }
        
        return new Pair<Double, Integer>(minRmsd, n);
    }
	
	static public double posEnergy(PhysicalPairwiseEnergyTerm eterm, int pos, int choice) {
		double e = 0.0;
		
		// Adds the self energy of the position at the given choice to its pair energy with every
		// other position, each held at choice 0.
		for (int p2 = 0; p2 < eterm.getPhysicalModel().size(); ++p2)
			if (p2 == pos)
				e += eterm.moleculeSelfEnergy(pos, choice);
			else
				e += eterm.moleculePairEnergy(pos, choice, p2, 0);

		return e;
	}
	
	static public double siteEnergy(PairwiseEnergyTerm eterm, int site, int choice) {
		double e = 0.0;
		
		for (int s2 = 0; s2 < eterm.siteNum(); ++s2)
			if (s2 == site)
				e += eterm.selfEnergy(site, choice);
			else
				e += eterm.pairEnergy(site, choice, s2, 0);

		return e;
	}
	
	/**
	 * posChoices must hold one choice per position of the model. Its entry at pos is ignored, and
	 * choice is used instead.
	 */
	static public double posEnergy(PhysicalPairwiseEnergyTerm eterm, int pos, int choice, int[] posChoices) {
		if (posChoices.length != eterm.getPhysicalModel().size())
			throw new RuntimeException("error choice number");
		double e = 0.0;

		for (int p2 = 0; p2 < posChoices.length; ++p2)
			if (p2 == pos)
				e += eterm.moleculeSelfEnergy(pos, choice);
			else
				e += eterm.moleculePairEnergy(pos, choice, p2, posChoices[p2]);
		
		return e;
	}
	
	/**
	 * check if this position is a normal trans-peptide bond
	 * (the omega dihedral deviates at least 90 degrees from cis)
	 */
	static public boolean normalPeptide(ProteinChain prot, int pos) {
		if (pos == 0)
			return true;

		Residue pre = prot.buildPosition(pos - 1, 0);
		Tern preCA = pre.CA().getCoord();
		Tern preC = pre.C().getCoord();
		Residue cur = prot.buildPosition(pos, 0);
		Tern curN = cur.N().getCoord();
		Tern curCA = cur.CA().getCoord();
		double omega = Tern.dihedral(preCA, preC, curN, curCA);
		// An omega within 90 degrees of zero counts as cis. For example, 0.3 rad gives false and
		// pi gives true.
		if (Math.abs(omega) < Math.PI / 2)
			return false;
		else
			return true;
	}
	
	/**
	 * get a list of disulfide bonds in the protein, the adjacent positions of a disulfide bond
	 * will be adjacent in the list. Notice that a CYS can be in more than one
	 * disulfide bond and we assume no one else is within 2.5 Angstrom of the SG atom
	 */
	static public List<Integer> disulfide(ProteinChain prot) {
		List<Integer> ss = new ArrayList<Integer>();
		Integer sgIndex = null;
		
		for (int pos1 = 0; pos1 < prot.size(); ++pos1) {
			Residue r1 = prot.buildPosition(pos1, 0);
			if (r1.getName().equals("CYS")) {
				for (int pos2 = pos1 + 1; pos2 < prot.size(); ++pos2) {
					Residue r2 = prot.buildPosition(pos2, 0);
					if (r2.getName().equals("CYS")) {
						// The SG index is looked up once, on the first cysteine, and reused for
						// every CYS residue, so all of them must share one atom layout.
						if (sgIndex == null)
							sgIndex = r1.indexOf(" SG ");
						
						// we assume there cannot be mutiple SG near one SG
						double dist = r1.getAtom(sgIndex).distance(r2.getAtom(sgIndex));
						// Each pair closer than 2.5 Angstrom is added as two consecutive entries,
						// so a cysteine in several bonds appears more than once.
						if (dist < 2.5) {
							ss.add(pos1);
							ss.add(pos2);
						}
					}
				}
			}
		}
				
		return ss;
	}
}
