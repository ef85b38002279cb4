/*
 * Checks partialPivoting on a 3x3 system whose zero first pivot forces a row swap, and on a matrix
 * whose second row doubles its first.
 */
package bridano;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GaussEliminationTest {

	@Test
	void solvesSystemThatNeedsPivoting() {
		double[][] a = {{0, 2, 1}, {1, 1, 1}, {2, 1, -1}};
		double[] b = {7, 6, 1}; // x = 1, 2, 3
		assertTrue(GaussElimination.partialPivoting(a, b));
		assertArrayEquals(new double[] {1, 2, 3}, b, 1e-9);
	}

	@Test
	void reportsSingularMatrix() {
		double[][] a = {{1, 2, 3}, {2, 4, 6}, {1, 0, 1}};
		assertFalse(GaussElimination.partialPivoting(a, new double[] {1, 2, 3}));
	}
}
