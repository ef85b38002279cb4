/*
 * Parses tab-separated site lines, known ones with the flag false and predicted ones with true,
 * and checks residue-overlap matching and checkNBRes.
 */
package performance;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DataZnSiteTest {

	@Test
	void predictedSiteMatchesKnownSiteByResidueOverlapInTheSameChain() {
		DataZnSite known = new DataZnSite("p\tA\t4\t2\t4\t8\t12\tCCHH\t112", false);
		DataZnSite subset = new DataZnSite("p\tA\t3\t12\t2\t8\t1\t1\t7\t11", true);
		DataZnSite otherChain = new DataZnSite("p\tB\t3\t12\t2\t8\t1\t1\t7\t11", true);
		assertEquals(0.75, subset.IoUR(known), 1e-9);
		// The asserted ratio 0.75 is also accepted as the threshold, so equal compares
		// inclusively, while a line on another chain fails even at 0.1.
		assertTrue(subset.equal(known, 0.75));
		assertFalse(subset.equal(known, 0.8));
		assertFalse(otherChain.equal(known, 0.1));
	}

	@Test
	void sequenceNeighboursAreFoundInAnyOrder() {
		assertTrue(new DataZnSite("p\tA\t3\t9\t3\t2\t1\t8\t2\t1", true).checkNBRes());
		assertFalse(new DataZnSite("p\tA\t3\t2\t4\t9\t1\t1\t3\t8", true).checkNBRes());
	}
}
