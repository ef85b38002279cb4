/*
 * Splits an energy into a constant, one self term per site and one term for each pair of sites,
 * all supplied by subclasses. totalEnergy sums the constant, every self term and each unordered
 * pair once. mutateEnergy recomputes only the terms that involve the changed site.
 */
package bridano;

public abstract class PairwiseEnergyTerm extends EnergyTerm {
	
	abstract public double pairEnergy(int site1, int choice1, int site2, int choice2) ;
	abstract public double selfEnergy(int site, int choice) ;
	abstract public double fixedEnergy() ;

	@Override
	public double mutateEnergy(Sequence s, int site, int newChoice) {
		// The result is the energy change and s is not modified. It agrees with totalEnergy only
		// if pairEnergy gives the same value for either order of its site arguments.
		int oldChoice = s.get(site) ;
		if (oldChoice == newChoice) return 0 ;
		double energy = 0 ;
		energy -= selfEnergy(site, oldChoice) ;
		energy += selfEnergy(site, newChoice) ;
		for (int i = 0; i < s.length(); i++) {
			if (i != site) {
				energy -= pairEnergy(i, s.get(i), site, oldChoice) ;
				energy += pairEnergy(i, s.get(i), site, newChoice) ;
			}
		}
		return energy ;
	}

	@Override
	public double totalEnergy(Sequence s) {
		double energy = fixedEnergy() ;
		if (s.length() != siteNum())
			throw new RuntimeException("size of choices is wrong") ;
		for (int site1 = 0; site1 < s.length(); site1++) {
			energy += selfEnergy(site1, s.get(site1)) ;
			for (int site2 = 0; site2 < site1; site2++) {
				energy += pairEnergy(site1, s.get(site1), site2, s.get(site2));
			}
		}
		return energy ;
	}


}
