/*
 * Loads per-atom-type parameters from a text table: lines before a START line are skipped, then
 * each line up to STOP becomes an AtomInfo of six whitespace-separated fields (type, torsion type,
 * sigma, well depth, radius, ASP). The reader is closed afterwards, and entries are then looked up
 * by index or by type name.
 */
package bridano;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class Forcefield {

	public static class AtomInfo {

		public final String type;
		public final String torsionType;
		public final double VDWSigma;
		public final double VDWWellDepth;
		public final double radius;
		public final double ASP;

		public AtomInfo(String line) {

			Scanner sc = new Scanner(line);
			type = sc.next();
			torsionType = sc.next();
			VDWSigma = sc.nextDouble();
			VDWWellDepth = sc.nextDouble();
			radius = sc.nextDouble();
			ASP = sc.nextDouble();
			sc.close();

		}

	}

	private ArrayList<AtomInfo> atoms;

	public Forcefield(BufferedReader in) throws IOException {

		atoms = new ArrayList<AtomInfo>();

		String line;

		// skip everything up to the START marker
		while (!((line = in.readLine()).length() >= 5 && line.substring(0, 5)
				.equals("START"))) {
		}

		// Reading also ends once ready() returns false, so a table without STOP takes the
		// remaining lines.
		while (in.ready()) {

			line = in.readLine();
			if (line.substring(0, 4).equals("STOP"))
				break;

			atoms.add(new AtomInfo(line));

		}

		in.close();
	}

	public Forcefield(String fileName) throws IOException {

		this(new BufferedReader(new FileReader(fileName)));
	}

	public int size() {

		return atoms.size();
	}

	public AtomInfo get(int i) {

		return atoms.get(i);
	}

	public AtomInfo get(String typeName) {

		// Linear scan that returns the first entry with this type, or null when none matches.
		for (AtomInfo a : atoms)
			if (a.type.equals(typeName))
				return a;
		return null;
	}

	public void print() {

		for (AtomInfo a : atoms)
			System.out.printf("%s %s %f %f %f %f\n", a.type, a.torsionType,
					a.VDWSigma, a.VDWWellDepth, a.radius, a.ASP);
	}

}
