/*
 * Builds one ideal site of four cysteines, each with its SG along a tetrahedral direction from a
 * zinc at (10, 10, 10). Checks that fourResDists accepts this site, rejects it with a displaced
 * zinc, and rejects it once an alanine's CB sits 1.5 from the zinc. The static site list is filled
 * once before all tests, so tests copy it rather than add to it.
 */
package cyralia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import bridano.Atom;
import bridano.Residue;
import bridano.Tern;
import bridano.Transform;

class DistancesTest {
	static final Tern ZN = new Tern(10, 10, 10);
	static LinkedList<ZnResidue> site = new LinkedList<>();

	// a cysteine whose SG lies 2.33 A from the zinc along u, with its CB pointing away (Zn-SG-CB 105 degrees)
	static Residue cysteine(Tern u) {
		Residue r = CyraLia.ZBRapp.resLib.build("CYS", new double[] {Math.toRadians(180)});
		Tern sg = r.getAtom(" SG ").getCoord(), cb = r.getAtom(" CB ").getCoord();
		Tern zn = Tern.chi2XYZ(sg, cb, r.CA().getCoord(), 2.33, Math.toRadians(105), Math.PI);
		Tern e1 = zn.subtract(sg).unit(), e2 = cb.subtract(sg), f1 = u.negate().unit();
		// Removing e1's component from e2 and crossing the two gives an orthonormal frame at SG;
		// f1, f2 and their cross product give the matching frame at the target point p.
		e2 = e2.subtract(e1.multiply(e2.dot(e1))).unit();
		// f1.z is ±1/√3 for every direction used here, so subtracting it from the z axis never
		// leaves a zero vector.
		Tern f2 = new Tern(0, 0, 1).subtract(f1.multiply(f1.z())).unit();
		Tern p = ZN.add(u.unit().multiply(2.33));
		r.transform(Transform.buildFromPoints(new Tern[] {p, p.add(f1), p.add(f2), p.add(f1.cross(f2))},
				new Tern[] {sg, sg.add(e1), sg.add(e2), sg.add(e1.cross(e2))}));
		return r;
	}

	@BeforeAll
	static void makeSite() throws Exception {
		new CyraLia();
		// Each pair of these directions has cosine -1/3, about 109.5 degrees, the angle between
		// the vertices of a regular tetrahedron.
		for (Tern u : new Tern[] {new Tern(1, 1, 1), new Tern(1, -1, -1), new Tern(-1, 1, -1), new Tern(-1, -1, 1)})
			site.add(new ZnResidue(cysteine(u), "SG"));
	}

	static Atom sg(int i) {
		return site.get(i).residue().getAtom(" SG ");
	}

	static UnitModel model(LinkedList<ZnResidue> residues) {
		return new UnitModel(0, ZN, residues, new LinkedList<>());
	}

	@Test
	void tetrahedralFourCysteineSitePasses() {
		assertTrue(CyraLia.fourResDists.verifyZn_4Atom(ZN, sg(0), sg(1), sg(2), sg(3)));
		assertTrue(CyraLia.fourResDists.verifyUnitModel(model(site)));
	}

	@Test
	void zincTooFarFromALigandIsRejected() {
		// This moves the zinc about 1.39 along the first ligand's direction, leaving it about 0.94
		// from that SG.
		assertFalse(CyraLia.fourResDists.verifyZn_4Atom(ZN.add(new Tern(0.8, 0.8, 0.8)), sg(0), sg(1), sg(2), sg(3)));
	}

	@Test
	void foreignAtomCrowdingTheZincIsRejected() {
		Residue ala = CyraLia.ZBRapp.resLib.build("ALA", new double[0]);
		Atom cb = ala.getAtom(" CB ");
		Tern shift = ZN.add(new Tern(0, 0, 1.5)).subtract(cb.getCoord());
		for (Atom a : ala.getAllAtoms())
			a.translate(shift);
		LinkedList<ZnResidue> crowded = new LinkedList<>(site);
		crowded.add(new ZnResidue(ala, ""));
		assertFalse(CyraLia.fourResDists.verifyUnitModel(model(crowded)));
	}
}
