package bridano;

// linearized VDW
public class LinearizedVDW extends LennardJones {
	private double attractionScale; // scale of LJ energy when r >= sigma
	private double zeta; // distance ratio for re-linearization
	private double beta; // beta*sigma = distance where the linear region starts
	private double coefficient1; // coefficients for linear function, y = Ax + B
	private double coefficient2;

	// constructor
	public LinearizedVDW(Macromolecule macro, VDWProperty property) {
		super(macro, property);
		setZeta(1.5);
		setAttractionScale(1.0);
	}

	// set attraction scale
	public void setAttractionScale(double scale) {
		attractionScale = scale;
	}

	public double getAttractionScale() {
		return attractionScale;
	}

	// set zeta
	public void setZeta(double z) {
		zeta = z;
		// The default zeta of 1.5 gives beta of about 0.8163.
		beta = 1.0 - zeta * 0.1224620483; // 2^(1/6) - 1
		double beta6 = beta * beta * beta;
		beta6 *= beta6;
		// The line A*(r/sigma)+B, scaled by wellDepth, matches the LJ value and slope at r =
		// beta*sigma. A = 6(1-2/b^6)/b^7 and B = 13/b^12 - 7/b^6.
		coefficient1 = 6 * (1.0 - 2.0 / beta6) / (beta6 * beta);
		coefficient2 = (13.0 / beta6 - 7.0) / beta6;
	}

	public double getZeta() {
		return zeta;
	}

	// additional subroutine for energy computation
	protected double linearEnergy(double wellDepth, double sigma, double r) {
		return wellDepth * (r * coefficient1 / sigma + coefficient2);
	}

	// energy between 2 atoms
	@Override
	public double atomEnergy(Atom a1, Object property1, Atom a2, Object property2, double distSq) {
		VDWProperty.VDWParameter vdw1 = (VDWProperty.VDWParameter) property1;
		VDWProperty.VDWParameter vdw2 = (VDWProperty.VDWParameter) property2;
		double wellDepth = vdw1.twiceSqrtEpsilon * vdw2.twiceSqrtEpsilon;
		double sigma = vdw1.sqrtSigma * vdw2.sqrtSigma;

		// Comparing squared distances avoids a sqrt in the LJ region.
		double turnSq = beta * sigma;
		turnSq *= turnSq; // (beta*sigma)^2
		if (distSq >= turnSq) { // regular LJ region
			double sigma6 = vdw1.sigmaCubic * vdw2.sigmaCubic;
			double energy = lennardJonesEnergy(wellDepth, sigma6, distSq);
			// attractionScale applies only for r >= sigma. Between beta*sigma and sigma the energy
			// is unscaled.
			if (distSq < sigma * sigma)
				return energy;
			return energy * attractionScale;
		} else { // replace repulsion region by linear function
			// The energyCutoff cap is not applied in the linear region.
			return linearEnergy(wellDepth, sigma, Math.sqrt(distSq));
		}
	}

	@Override
	public void printEnergyDetail(Sequence s) {
		System.out.println("VDW " + totalEnergy(s));
	}
}
