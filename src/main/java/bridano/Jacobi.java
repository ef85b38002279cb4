/*
 * Diagonalizes a real symmetric n-by-n matrix with cyclic Jacobi rotations. It leaves eigenvalues
 * in vecD and eigenvectors as the columns of vecV. Only the upper triangle of vecA is read and
 * rotated, and its off-diagonal part is overwritten, ending at zero. Sweeps stop once the summed
 * off-diagonal magnitude is exactly zero, and fifty sweeps without that throw.
 */
package bridano;

// diagonalize a real symmetric matrix
public final class Jacobi {
	private Jacobi() {
	}
	
	/**
	 * Applies one rotation to the pair a[i][j], a[k][l] using tau = s/(1+c), so the updates are
	 * increments that limit rounding error. gh is scratch space shared across calls.
	 */
	private static void rotate(double[][] vecA, int i, int j, int k, int l, double[] gh, double s, double tau) {
		gh[0] = vecA[i][j];
		gh[1] = vecA[k][l];
		vecA[i][j] = gh[0] - s * (gh[1] + gh[0] * tau);
		vecA[k][l] = gh[1] + s * (gh[0] - gh[1] * tau);
	}
	
	public static void compute(double[][] vecA, double[] vecD, double[][] vecV, int n) {
		int max_sweeps = 50;

		int j = 0;
		int iQ = 0;
		int iP = 0;
		int i = 0;
		double threshold = 0;
		double theta = 0;
		double tau = 0;
		double t = 0;
		double sum = 0;
		double s = 0;
		double h = 0;
		double g = 0;
		double c = 0;

		double[] gh = new double[2];
		double[] b = new double[n];
		double[] z = new double[n];

		// initialize vecV to identity matrix, b & d to the diagonal elements of vecA
		for (iP = 0; iP < n; iP++) {
			for (iQ = 0; iQ < n; iQ++)
				vecV[iP][iQ] = 0.0;
			vecV[iP][iP] = 1.0;
		}
		for (iP = 0; iP < n; iP++) {
			// b holds the diagonal as of the sweep's start and z gathers this sweep's changes to
			// it.
			b[iP] = vecD[iP] = vecA[iP][iP];
			z[iP] = 0.0;
		}

		int iNumRot = 0;
		for (i = 0; i < max_sweeps; i++) {
			sum = 0.0;
			for (iP = 0; iP < n - 1; iP++) {
				for (iQ = iP + 1; iQ < n; iQ++)
					sum += Math.abs(vecA[iP][iQ]);
			}
			if (sum == 0.0)
				return;

			// For the first three sweeps only elements above 0.2*sum/n^2 are rotated; for n=3 and
			// sum=0.9 the threshold is 0.02.
			if (i < 3)
				threshold = 0.2 * sum / (n * n);
			else
				threshold = 0.0;

			for (iP = 0; iP < n - 1; iP++) {
				for (iQ = iP + 1; iQ < n; iQ++) {
					g = 100.0 * Math.abs(vecA[iP][iQ]);
					// After four sweeps, an element so small that 100 times it does not change
					// either diagonal entry in floating point is set to zero without rotating.
					if (((i > 3) && ((Math.abs(vecD[iP]) + g) == Math.abs(vecD[iP])) && ((Math.abs(vecD[iQ]) + g == Math.abs(vecD[iQ]))))) {
						vecA[iP][iQ] = 0.0;
					}
					else if (Math.abs(vecA[iP][iQ]) > threshold) {
						h = vecD[iQ] - vecD[iP];
						// When h dwarfs the element, t = a/h approximates the small root.
						if (Math.abs(h) + g == Math.abs(h)) {
							t = (vecA[iP][iQ]) / h;
						}
						else {
							theta = 0.5 * h / (vecA[iP][iQ]);
							// Smaller-magnitude root of t^2 + 2*theta*t - 1 = 0, which keeps the
							// rotation angle at most pi/4.
							t = 1.0 / (Math.abs(theta) + Math.sqrt(1.0 + theta * theta));
							if (theta < 0.0)
								t = -t;
						}

						c = 1.0 / Math.sqrt(1 + t * t);
						s = t * c;
						tau = s / (1.0 + c);
						h = t * vecA[iP][iQ];

						z[iP] -= h;
						z[iQ] += h;
						vecD[iP] -= h;
						vecD[iQ] += h;
						vecA[iP][iQ] = 0.0;

						// The three loops split the index range so each element is addressed in
						// the upper triangle.
						for (j = 0; j < iP; j++) { // rotate pairs out of the
													// previous cancellations
							rotate(vecA, j, iP, j, iQ, gh, s, tau);
						}
						for (j = iP + 1; j < iQ; j++) { // iQ = new, iP+1,
														// iP+2,..., iQ-1 = old
							rotate(vecA, iP, j, j, iQ, gh, s, tau);
						}
						for (j = iQ + 1; j < n; j++) {
							rotate(vecA, iP, j, iQ, j, gh, s, tau);
						}
						for (j = 0; j < n; j++) {
							rotate(vecV, j, iP, j, iQ, gh, s, tau);
						}
						iNumRot++;
					}
				}
			}
			// Rebuilding vecD from b+z limits drift built up by per-rotation updates.
			for (iP = 0; iP < n; iP++) {
				b[iP] += z[iP];
				vecD[iP] = b[iP];
				z[iP] = 0.0;
			}
		} // for int i.
		throw new RuntimeException("Error in Jacobi: Too many iterations in routine Jacobi");
	}
}
