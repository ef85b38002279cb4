/*
 * Static helpers for opening and reading files, Java object serialization, reflective cloning,
 * random sampling and a per-column consensus of sequences.
 */
package bridano;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Help {
	public static void main(String[] args) {

		System.out.println(Double.NEGATIVE_INFINITY);

	}

	public static BufferedReader open(String fileName)
			throws FileNotFoundException {
		return new BufferedReader(new FileReader(fileName));
	}

	public static File getJpdRoot() {

		// Takes the directory of this class's package from its resource URL and goes up two
		// levels.
		File f = new File(Help.class.getResource("").getFile());
		f = f.getParentFile().getParentFile();
		return f;
	}

	public static void pln(String s) {
		System.out.println(s);
	}

	public static void saveObject(Serializable o, File toFile) throws IOException {

		ObjectOutputStream out = new ObjectOutputStream(
				new BufferedOutputStream(new FileOutputStream(toFile)));
		out.writeObject(o);
		out.flush();
		out.close();

	}

	public static Object loadObject(File file) throws IOException {

		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(
				new FileInputStream(file)));

		Object o = null;

		try {
			// A ClassNotFoundException prints its trace and ends the process with status 1 instead
			// of returning.
			o = in.readObject();
		} catch (ClassNotFoundException exception) {
			System.err.println("cannot load object: " + file);
			exception.printStackTrace();
			System.exit(1);
		}
		in.close();
		return o;
	}

	public static <T extends Cloneable> Object clone(T o) {

		Object rt = null;

		try {

			// Calls the public no-argument clone found by reflection; any failure, including the
			// method not being public, is rethrown wrapped in a RuntimeException.
			rt = o.getClass().getMethod("clone").invoke(o);

		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}

		return rt;
	}

	public static String[] readLines(String fileName) throws IOException {

		BufferedReader in = new BufferedReader(new FileReader(fileName));
		ArrayList<String> lines = new ArrayList<String>();
		String s = null;

		while ((s = in.readLine()) != null) {
			lines.add(s);
		}

		in.close();

		return lines.toArray(new String[lines.size()]);
	}

	public static double cauchy() {

		double u = Math.random();
		double y = u < 0.5 ? -1.0 : 1.0;
		double temperature = 1.0;
		// With temperature 1 this is sign times (2^|2u-1| - 1), within (-1, 1); e.g. u = 0.75
		// gives +(2^0.5 - 1), about 0.414.
		y *= temperature
				* (Math.pow(1.0 + 1.0 / temperature, Math.abs(2.0 * u - 1.0)) - 1);
		return y;

	}

	public static String mostAA(List<String> seqs) {

		// Output length follows the first sequence, and each column emits its most frequent
		// character.
		int len = seqs.get(0).length();

		StringBuilder sb = new StringBuilder();

		for (int pos = 0; pos < len; pos++) {

			HashMap<Character, Integer> pf = new HashMap<Character, Integer>();
			for (String s : seqs) {
				char c = s.charAt(pos);
				if (pf.containsKey(c))
					pf.put(c, pf.get(c) + 1);
				else
					pf.put(c, 1);

			}
			int max = -1;
			char aa = '@';
			for (Map.Entry<Character, Integer> e : pf.entrySet())
				if (e.getValue() > max) {
					max = e.getValue();
					aa = e.getKey();
				}

			sb.append(aa);

		}

		return sb.toString();
	}
}
