package bridano;

// solve linear equations a*x = b
public final class GaussElimination {
	private GaussElimination() {
	}

	/**
	 * Gaussian elimination with partial pivoting, a and b are overwritten.
	 * @return false if a is singular, else true with x left in b
	 */
	public static boolean partialPivoting(double[][] a, double[] b) {
		int n = b.length;
		for (int k = 0; k < n; k++) {
			int p = k;
			for (int i = k + 1; i < n; i++)
				if (Math.abs(a[i][k]) > Math.abs(a[p][k]))
					p = i;
			// a pivot below 1e-10 counts as singular; a and b are then left partly reduced
			if (Math.abs(a[p][k]) < 1e-10)
				return false;
			// rows are swapped by reference, so the caller's a ends with its rows reordered
			double[] row = a[k];
			a[k] = a[p];
			a[p] = row;
			double t = b[k];
			b[k] = b[p];
			b[p] = t;
			for (int i = k + 1; i < n; i++) {
				double f = a[i][k] / a[k][k];
				// j starts at k since columns left of k are already zero below the pivot
				for (int j = k; j < n; j++)
					a[i][j] -= f * a[k][j];
				b[i] -= f * b[k];
			}
		}
		// back substitution, x replaces b from the last row up
		for (int k = n - 1; k >= 0; k--) {
			double s = b[k];
			for (int j = k + 1; j < n; j++)
				s -= a[k][j] * b[j];
			b[k] = s / a[k][k];
		}
		return true;
	}
}
