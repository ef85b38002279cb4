package bridano;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cyralia.ZBRAppTemplate;

class ProteinChainTest {

	@TempDir
	Path tmp;

	static ZBRAppTemplate app() throws Exception {
		ZBRAppTemplate app = new ZBRAppTemplate();
		app.loadResparam("/resource/default_resparam");
		app.loadRotamer("/resource/rotamer_s3exh");
		return app;
	}

	@Test
	void savedProteinLoadsBackFromDisk() throws Exception {
		ProteinChain prot = app().getProteinChain("src/test/resources/residues.pdb");
		File file = tmp.resolve("protein.zip").toFile();
		prot.saveToDisk(file);
		ProteinChain back = ProteinChain.loadFromDisk(file);
		assertEquals(prot.size(), back.size());
		assertEquals(prot.buildPosition(1, 0).getAtom(" SG ").getCoord(), back.buildPosition(1, 0).getAtom(" SG ").getCoord());
	}

	@Test
	void singleResidueChainOfAPolymerHasNoAdjacentPositions() throws Exception {
		List<String> lines = Files.readAllLines(Path.of("src/test/resources/residues.pdb"));
		Path pdb = Files.write(tmp.resolve("gly.pdb"), lines.subList(0, 4));
		ProteinPolymer poly = app().getProteinPolymer(pdb.toString());
		assertEquals(1, poly.size());
		assertNull(poly.findAdjacentPos(0));
	}
}
