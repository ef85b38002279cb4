package bridano;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * a rotamer library file: one rotamer per line, the residue name and its chi
 * angles in degrees; empty lines and lines starting with # are skipped.
 */
public class RotamerFile implements Iterable<Rotamer> {
	private ArrayList<Rotamer> rotamers = new ArrayList<Rotamer>();

	public RotamerFile(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] items = line.split("\\s+");
			// the chi count is the number of items after the name; a lone name gives a rotamer
			// with no chi angles
			Rotamer rot = new Rotamer(items[0], items.length - 1);
			for (int i = 0; i < rot.chiNum(); i++)
				rot.chi[i] = Double.parseDouble(items[i + 1]);
			// the file holds degrees, converted once here after all chi angles are read
			rot.toRadians();
			rotamers.add(rot);
		}
		// the constructor closes the reader after the last line
		in.close();
	}

	public Iterator<Rotamer> iterator() {
		return rotamers.iterator();
	}
}
