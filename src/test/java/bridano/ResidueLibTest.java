/*
 * Builds every residue of the hydrogen-filtered test chain with a residue library made from the
 * default parameters on the classpath. Checks that the PDB atoms keep their coordinates, that the
 * added H and HA sit at bond length on the expected side, and that building leaves the CYS
 * prototype's SG where it was.
 */
package bridano;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

class ResidueLibTest {

	@Test
	void buildsPdbResiduesWithTheirHeavyAtomsAndPlacesHAndHA() throws Exception {
		Resparam resparam = new Resparam(new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/resource/default_resparam"))));
		ResidueLib lib = new ResidueLib(resparam);
		Tern protoSG = lib.getPrototype("CYS").getAtom(" SG ").getCoord();
		PDB.Chain chain = new PDB("src/test/resources/residues.pdb", PDB.hydrogenFilter()).getChain(0);
		String names = "";
		for (int i = 0; i < chain.resNum(); i++) {
			PDB.Residue pdbRes = chain.getRes(i);
			Residue r = lib.build(pdbRes);
			names += r.getName();
			for (Atom a : pdbRes.getAllAtoms())
				assertEquals(a.getCoord(), r.getAtom(a.getName()).getCoord(), r.getName() + a.getName());
			Tern n = r.N().getCoord(), ca = r.CA().getCoord();
			assertEquals(1.01, r.H().getCoord().distance(n), 0.01);
			assertTrue(r.H().getCoord().subtract(n).dot(ca.subtract(n)) < 0, r.getName() + " H");
			// This is the sum of the unit vectors from CA to N and from CA to C, so a hydrogen on
			// CA that points away from both gives a negative dot product with it.
			Tern bonded = n.subtract(ca).unit().add(r.C().getCoord().subtract(ca).unit());
			String[] has = r.getName().equals("GLY") ? new String[] {"1HA ", "2HA "} : new String[] {" HA "};
			for (String ha : has) {
				Tern h = r.getAtom(ha).getCoord();
				assertEquals(1.09, h.distance(ca), 0.01);
				assertTrue(h.subtract(ca).dot(bonded) < 0, r.getName() + ha);
			}
			if (!r.getName().equals("GLY"))
				assertTrue(r.HA().getCoord().subtract(ca).dot(r.getAtom(" CB ").getCoord().subtract(ca)) < 0);
			// Any atom pair that includes a hydrogen and has a connectivity value above 1 must lie
			// more than 1.5 apart.
			for (int a = 0; a < r.size(); a++)
				for (int b = 0; b < a; b++)
					if (r.getConnectivity(a, b) > 1 && (r.getAtom(a).element() == 'H' || r.getAtom(b).element() == 'H'))
						assertTrue(r.getAtom(a).distance(r.getAtom(b)) > 1.5, r.getName() + r.getAtom(a).getName());
		}
		assertEquals("GLYCYSASPGLUHIS", names);
		assertEquals(protoSG, lib.getPrototype("CYS").getAtom(" SG ").getCoord());
	}
}
