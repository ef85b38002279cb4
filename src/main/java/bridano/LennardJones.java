/*
 * Computes 12-6 Lennard-Jones pair energy from two atoms' per-atom parameters, capping each result
 * at energyCutoff, 1000 by default.
 */
package bridano;

// LJ(12-6) vdw energy
public class LennardJones extends AtomwiseEnergyTerm {
	private double energyCutoff;

	// constructor
	public LennardJones(Macromolecule macro, VDWProperty property) {
		super(macro, property);
		setEnergyCutoff(1000.0);
	}

	public void setEnergyCutoff(double maxEnergy) {
		energyCutoff = maxEnergy;
	}

	public double getEnergyCutoff() {
		return energyCutoff;
	}

	// additional subroutine for energy computation
	protected double lennardJonesEnergy(double wellDepth, double sigma6, double distSq) {
		// distSq is r squared, so cubing it gives r^6.
		double r6 = distSq * distSq * distSq;
		double sigma6overR6 = sigma6 / r6;
		// With x = (sigma/r)^6 this is wellDepth*(x^2 - x): zero at r = sigma, lowest at x = 1/2
		// with -wellDepth/4.
		double energy = wellDepth * sigma6overR6 * (sigma6overR6 - 1.0);
		return (energy < energyCutoff) ? energy : energyCutoff;
	}

	// energy between 2 atoms
	@Override
	public double atomEnergy(Atom a1, Object property1, Atom a2, Object property2, double distSq) {
		VDWProperty.VDWParameter vdw1 = (VDWProperty.VDWParameter) property1;
		VDWProperty.VDWParameter vdw2 = (VDWProperty.VDWParameter) property2;
		// Pair parameters are products of the two atoms' values.
		double sigma6 = vdw1.sigmaCubic * vdw2.sigmaCubic;
		double wellDepth = vdw1.twiceSqrtEpsilon * vdw2.twiceSqrtEpsilon;
		return lennardJonesEnergy(wellDepth, sigma6, distSq);
	}
}
