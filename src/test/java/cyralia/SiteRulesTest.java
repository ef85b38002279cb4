/*
 * Checks site rules: the inclusive bounds of ValidateCADis, the changed output in ROMA mode,
 * overlap between residue units, and the merging of two models of one site in the server result.
 */
package cyralia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

import bridano.Tern;

class SiteRulesTest {

	/**
	 * Builds a unit model that holds only the given strings in its second list, which is enough
	 * for the residue-ID and overlap methods.
	 */
	static UnitModel model(String... serials) {
		return new UnitModel(0, Tern.ZERO, new LinkedList<>(), new LinkedList<>(List.of(serials)));
	}

	@Test
	void caDistanceWindowOfTheResidueSearchIsInclusive() throws Exception {
		new CyraLia();
		PDB2Zn4Res four = new PDB2Zn4Res(MainTest.PDB);
		PDB2Zn3Res three = new PDB2Zn3Res(MainTest.PDB);
		for (double dissq : new double[] {12.25, 100, 169}) {
			assertTrue(four.ValidateCADis(dissq, 12.25, 169));
			assertTrue(three.ValidateCADis(dissq, 12.25, 169));
		}
		// Values just outside either bound fail, so both ends of the window are inclusive.
		for (double dissq : new double[] {12.24, 169.01}) {
			assertFalse(four.ValidateCADis(dissq, 12.25, 169));
			assertFalse(three.ValidateCADis(dissq, 12.25, 169));
		}
	}

	@Test
	void romaModeTriesEveryRotamerOfTheCoordinatingSideChains() throws Exception {
		new CyraLia();
		// Both flags are static fields shared by every test in the run.
		CyraLia.fourResROMA = CyraLia.threeResROMA = true;
		try {
			PDB2Zn4Res four = new PDB2Zn4Res(MainTest.PDB, "A");
			four.CalUnits();
			assertTrue(four.pdbResult().resUnits2String().contains("\tA\t4\t12\t2\t4\t8\t2\t"));
			PDB2Zn3Res three = new PDB2Zn3Res(MainTest.PDB, "A");
			three.CalUnits();
			assertTrue(three.pdbResult().resUnits2String().contains("\tA\t3\t10\t14\t6\t8\t"));
		} finally {
			new CyraLia();
		}
	}

	@Test
	void resUnitOverlapIsIntersectionOverUnionWithinOneChain() {
		int[] nums = {1, 3, 7, 11};
		ResUnit four = new ResUnit("p", 'A', model("12", "2", "4", "8"), model("12", "2", "4", "8").toResIDUnit(), nums);
		ResUnit three = new ResUnit("p", 'A', model("12", "2", "8"), model("12", "2", "8").toResIDUnit(), nums);
		ResUnit other = new ResUnit("p", 'B', model("12", "2", "8"), model("12", "2", "8").toResIDUnit(), nums);
		// Within chain A, all three serials appear among the four, so the overlap is 3/4 = 0.75.
		// It passes integrate with CyraLia.intIoUR but not with 0.8, and a unit on chain B scores
		// 0.
		assertEquals(0.75, four.IoUR(three), 1e-9);
		assertTrue(four.integrate(three, CyraLia.intIoUR));
		assertFalse(four.integrate(three, 0.8));
		assertEquals(0.0, four.IoUR(other));
	}

	@Test
	void serverResultSortsASiteWithTwoModels() {
		ChainResult chain = new ChainResult("p", 'A');
		chain.addResult('A', model("6", "10", "14"), new int[] {5, 9, 13});
		// These are the same three serials in another order; the two collapse into one site whose
		// HTML shows two MODEL entries.
		chain.addResult('A', model("14", "6", "10"), new int[] {5, 9, 13});
		chain.getServerResult();
		assertEquals(1, chain.getResultSum());
		assertEquals(2, chain.toHTML().split("MODEL").length - 1);
	}
}
