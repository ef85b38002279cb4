/*
 * Runs cyralia.Main with each command-line option on the example PDB and checks the printed text
 * and written files verbatim, including their \r\n line endings. Paths are relative to the working
 * directory, so the tests must run from the project root. List files and site PDBs go into a
 * temporary directory, and a list's results land beside it with .znru appended. SITE4 and SITE3
 * are the expected tab-separated tails of the two site lines.
 */
package cyralia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// each option of cyralia.Main on the example input, run from the project root as a user runs it
class MainTest {
	static final String PDB = "examples/zinc_sites.pdb";
	static final String SITE4 = "\tA\t4\t12\t2\t4\t8\t1\t1\t3\t7\t11";
	static final String SITE3 = "\tA\t3\t10\t14\t6\t1\t5\t9\t13";

	@TempDir
	Path tmp;

	static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output goes to an autoflushing buffer and is restored in the finally block even
		// if main throws, so later tests print normally.
		System.setOut(new PrintStream(buf, true));
		try {
			Main.main(args);
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	Path list(String name, String content) throws Exception {
		return Files.writeString(tmp.resolve(name), content);
	}

	static String read(Path p) throws Exception {
		return Files.readString(p);
	}

	@Test
	void usageWithoutOption() throws Exception {
		assertTrue(run().contains("Note: Input: -www pdbfile chains"));
	}

	@Test
	void predictOnePdb() throws Exception {
		String out = run("-po", PDB);
		assertTrue(out.contains(">" + PDB + "\tA\r\n" + PDB + SITE4 + "\r\nEND"), out);
		// Asking for chain B yields its header followed directly by END.
		assertTrue(run("-po", PDB, "B").contains(">" + PDB + "\tB\r\nEND"));
	}

	@Test
	void predictPdbList() throws Exception {
		Path list = list("pdblist", PDB + "\n");
		run("-pl", list.toString());
		String znru = read(Path.of(list + ".znru"));
		assertTrue(znru.contains(PDB + SITE4), znru);
		assertFalse(znru.contains(SITE3));
	}

	@Test
	void predictPdbChainListWithFourThreeAndBoth() throws Exception {
		Path list = list("pdbchainlist", PDB + "\tA\n");
		Path znru = Path.of(list + ".znru");
		run("-pcl", list.toString());
		// A default -pcl run writes three lines in this order. Setting the static resSum to 4 or 3
		// and running again leaves only the matching line, so each run must rewrite the .znru file
		// rather than append to it.
		assertTrue(read(znru).contains(PDB + SITE4 + "\r\n" + PDB + "\tA\t3\t12\t2\t8\t1\t1\t7\t11\r\n" + PDB + SITE3), read(znru));
		CyraLia cyralia = new CyraLia();
		CyraLia.resSum = 4;
		cyralia.predictPDBChainList(list.toString(), null);
		assertTrue(read(znru).contains(PDB + SITE4) && !read(znru).contains(SITE3));
		CyraLia.resSum = 3;
		cyralia.predictPDBChainList(list.toString(), null);
		assertTrue(!read(znru).contains(SITE4) && read(znru).contains(PDB + SITE3));
	}

	@Test
	void predictPdbChainListWritesSitePdbFiles() throws Exception {
		// The input is copied so that -op without a directory writes site files beside the copy.
		// With a directory, the files go under it at the input's relative path, and the test
		// creates that folder first.
		Path copy = Files.copy(Path.of(PDB), tmp.resolve("zinc_sites.pdb"));
		run("-pcl", list("beside", copy + "\tA\n").toString(), "-op");
		String site = read(tmp.resolve("zinc_sites.pdb_A_12_2_4_8_zb.pdb"));
		assertTrue(site.startsWith("REMARK\t" + copy + SITE4 + "\r\nMODEL        0\r\nATOM      0  N   CYS A   2 "), site);
		assertTrue(site.contains("ATOM   1000  Zn   ZN  1000 ") && site.contains("\r\nENDMDL"));
		assertTrue(read(tmp.resolve("zinc_sites.pdb_A_10_14_6_zb.pdb")).contains("ATOM   1001  O    O   1001 "));
		Files.createDirectories(tmp.resolve("out/examples"));
		run("-pcl", list("indir", PDB + "\tA\n").toString(), "-op", tmp.resolve("out").toString());
		assertTrue(new File(tmp.toFile(), "out/examples/zinc_sites.pdb_A_10_14_6_zb.pdb").exists());
	}

	@Test
	void performanceAgainstKnownSites() throws Exception {
		// -pf writes Performance.cal into the working directory, so the finally block removes it.
		try {
			String out = run("-pf", "src/test/resources/predicted.znru", "examples/known_sites", "0.5", "rn");
			assertTrue(out.contains("2\t2\t0\t0\r\nSn:\t1.0\r\nPr:\t1.0"), out);
			out = run("-pf", "src/test/resources/predicted.znru", "examples/known_sites", "0.5", "all");
			// contains matches only the printed prefix, so any longer decimal that starts with
			// 0.666 passes.
			assertTrue(out.contains("2\t2\t1\t0\r\nSn:\t1.0\r\nPr:\t0.666"), out);
			assertTrue(read(Path.of("Performance.cal")).contains("#FP:\t" + PDB + "\tA\t2\t3\t4"));
		} finally {
			Files.deleteIfExists(Path.of("Performance.cal"));
		}
	}

	@Test
	void serverPageMergesFourAndThreeResidueSites() throws Exception {
		String html = run("-www", PDB, "All");
		assertTrue(html.startsWith("<span class=\"citation\">There were <span class=\"red\">2</span>"), html);
		assertEquals(2, html.split("<table").length - 1);
		for (String res : new String[] {"A12", "A2", "A4", "A8", "A10", "A14", "A6"})
			assertTrue(html.contains("<td>&nbsp;" + res + "&nbsp;</td>"), res);
	}
}
