/*
 * Maps energy sites to the float indices of the physical model and evaluates them at positions.
 * Fixed positions are folded away: their self terms and the pairs between fixed positions, all at
 * choice 0, go into fixedEnergy.
 */
package bridano;

public abstract class PhysicalPairwiseEnergyTerm extends PairwiseEnergyTerm
	implements PhysicalEnergyTerm {

	@Override
	public int siteNum() {
		return getPhysicalModel().floatNum() ;
	}

	@Override
	public int choiceNum(int site) {
		Macromolecule m = getPhysicalModel() ;
		return m.rotamerNum(m.floatToPosIndex(site)) ;
	}

	@Override
	public double pairEnergy(int site1, int choice1, int site2, int choice2) {
		Macromolecule m = getPhysicalModel() ;
		int pos1 = m.floatToPosIndex(site1) ;
		int pos2 = m.floatToPosIndex(site2) ;
		return moleculePairEnergy(pos1, choice1, pos2, choice2) ;
	}

	@Override
	public double selfEnergy(int site, int choice) {
		int pos = getPhysicalModel().floatToPosIndex(site) ;
		Macromolecule macro = getPhysicalModel() ;
		double energy = moleculeSelfEnergy(pos, choice) ;
		for (int pos2 = 0; pos2 < macro.size(); pos2++) {
			if (pos2 == pos)
				continue ;
			if (macro.isFixed(pos2)) 
				energy += moleculePairEnergy(pos, choice, pos2, 0) ;
		}
		return energy ;
	}

	@Override
	public double fixedEnergy() {
		double energy = 0 ;
		Macromolecule m = getPhysicalModel() ;
		for (int pos1 = 0; pos1 < m.size(); pos1++) {
			if (m.isFixed(pos1)) {
				energy += moleculeSelfEnergy(pos1, 0) ;
				for (int pos2 = 0; pos2 < pos1; pos2++) {
					if (m.isFixed(pos2)) {
						energy += moleculePairEnergy(pos1, 0, pos2, 0) ;
					}
				}
			}
		}
		return energy ;
	}

	public abstract double moleculePairEnergy(int pos1, int choice1, int pos2, int choice2) ;
	public abstract double moleculeSelfEnergy(int pos, int choice) ;

}
