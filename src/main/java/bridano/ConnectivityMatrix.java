/*
 * Stores bond-count distances between atoms in a symmetric matrix, with INFINITY for unconnected
 * pairs and 0 on the diagonal. addBond records only direct bonds and marks the matrix stale; the
 * next connectivity query recomputes all shortest paths, so bonds may be added in any order.
 */
package bridano;

import java.io.Serializable;
import java.util.ArrayList;

public class ConnectivityMatrix implements Serializable {

	private static final long serialVersionUID = 6959893162093102433L;
	public static final int INFINITY = 10000;
	private SymMatrixInt dists;
	private boolean updated;

	public ConnectivityMatrix(int vertexNum) {

		dists = new SymMatrixInt(vertexNum);
		dists.fill(INFINITY);
		for (int i = 0; i < vertexNum; i++)
			dists.set(i, i, 0);
		updated = true;
	}

	public int vertexNum() {
		return dists.rows();
	}

	public void addBond(int i, int j) {

		if (i == j)
			throw new RuntimeException("cannot bond to itself");
		if (dists.get(i, j) == 1) // already
			return;

		dists.set(i, j, 1);
		updated = false;
	}

	public int connectivity(int i, int j) {

		if (!updated)
			update();

		return dists.get(i, j);
	}

	public boolean isAdjacent(int i, int j) {

		return connectivity(i, j) == 1;
	}

	public int neighborNum(int vertexIndex) {
		int nb = 0;
		for (int i = 0; i < vertexNum(); i++)
			if (isAdjacent(i, vertexIndex))
				nb++;
		return nb;
	}

	public int firstNeighbor(int vertexIndex) {

		for (int i = 0; i < vertexNum(); i++)
			if (isAdjacent(i, vertexIndex))
				return i;
		return -1;
	}

	public ArrayList<Integer> getNeighbors(int vertexIndex) {

		ArrayList<Integer> nb = new ArrayList<Integer>();
		for (int i = 0; i < vertexNum(); i++)
			if (isAdjacent(i, vertexIndex))
				nb.add(i);
		return nb;
	}

	/**
	 * Floyd-Warshall over bond counts in O(n^3): with bonds 0-1 and 1-2, entry (0,2) becomes 2;
	 * INFINITY plus INFINITY is 20000, well inside int range.
	 */
	private void update() {

		int n = vertexNum();
		for (int k = 0; k < n; k++)
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++) {
					int dist_i_k_j = dists.get(i, k) + dists.get(k, j);
					if (dists.get(i, j) > dist_i_k_j)
						dists.set(i, j, dist_i_k_j);
				}

		// Set before the check below, since connectivity would otherwise call update again.
		updated = true;

		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				if (connectivity(i, j) == INFINITY)
					System.err.println("Error_0 in ConnectivityMatrix: isolated atom " + i
							+ " " + j);
	}

}
