/*
 * Round-trips a protein chain read from the test PDB through saveToDisk and loadFromDisk in a
 * temporary directory, then compares the sizes and one built atom's coordinates. Also checks that
 * a polymer made from the first four lines of that PDB has one position and no adjacent one.
 */
package bridano;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cyralia.CyraLia;

class ProteinChainTest {

	@TempDir
	Path tmp;

	@Test
	void savedProteinLoadsBackFromDisk() throws Exception {
		new CyraLia();
		ProteinChain prot = CyraLia.ZBRapp.getProteinChain("src/test/resources/residues.pdb");
		File file = tmp.resolve("protein.zip").toFile();
		prot.saveToDisk(file);
		ProteinChain back = ProteinChain.loadFromDisk(file);
		assertEquals(prot.size(), back.size());
		assertEquals(prot.buildPosition(1, 0).getAtom(" SG ").getCoord(), back.buildPosition(1, 0).getAtom(" SG ").getCoord());
	}

	@Test
	void singleResidueChainOfAPolymerHasNoAdjacentPositions() throws Exception {
		List<String> lines = Files.readAllLines(Path.of("src/test/resources/residues.pdb"));
		// Only the first four lines are written, and the test expects them to form a single
		// residue.
		Path pdb = Files.write(tmp.resolve("gly.pdb"), lines.subList(0, 4));
		new CyraLia();
		ProteinPolymer poly = CyraLia.ZBRapp.getProteinPolymer(pdb.toString());
		assertEquals(1, poly.size());
		assertNull(poly.findAdjacentPos(0));
	}
}
