package bridano;

import java.io.Serializable;
import java.util.Arrays;

// symmetric matrix of int, the lower triangle is stored
public class SymMatrixInt implements Serializable {
	private static final long serialVersionUID = 1L;
	private int rows;
	private int[] data;

	public SymMatrixInt(int n) {
		rows = n;
		// row i of the lower triangle holds i+1 cells, e.g. n = 3 needs 6
		data = new int[n * (n + 1) / 2];
	}

	public int rows() {
		return rows;
	}

	private int index(int i, int j) {
		// (i,j) and (j,i) map to one cell, e.g. (2,1) and (1,2) both give 2*3/2+1 = 4
		return i >= j ? i * (i + 1) / 2 + j : j * (j + 1) / 2 + i;
	}

	public int get(int i, int j) {
		return data[index(i, j)];
	}

	// sets (i,j) and (j,i)
	public void set(int i, int j, int v) {
		data[index(i, j)] = v;
	}

	public void fill(int v) {
		Arrays.fill(data, v);
	}
}
