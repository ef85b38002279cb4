/*
 * Holds an atom's four-character name and its coordinate, reads one from a fixed-column PDB record
 * and writes it back in the same layout. The setters and both translate methods replace the
 * coordinate reference rather than change it in place, and distance work is handed to Tern.
 */
package bridano;

import java.io.PrintWriter;
import java.io.Serializable;

public class Atom implements Serializable, Cloneable {

	private static final long serialVersionUID = 6708640929643257279L;
	private String name = null;
	private Tern coordinate = null;

	public Atom(String name) {
		this.name = name;
	}

	public Atom(String name, double x, double y, double z) {
		this.name = name;
		this.coordinate = new Tern(x, y, z);
	}

	public Atom(String name, Tern coordinate) {

		this.name = name;
		this.coordinate = coordinate;
	}

	public static Atom readPdbLine(String pdbLine) {

		// At least 54 characters are needed so the z field ending at column 54 exists, and the
		// record type must be ATOM padded to six characters or HETATM.
		if (pdbLine.length() < 54
				|| !(pdbLine.substring(0, 6).equals("ATOM  ") || pdbLine
						.substring(0, 6).equals("HETATM")))
			throw new RuntimeException("not an atom line in pdb: " + pdbLine);

		// PDB columns 13-16 hold the name, which is kept with its padding, e.g. " CA ".
		Atom a = new Atom(pdbLine.substring(12, 16));

		double x = Double.parseDouble(pdbLine.substring(30, 38));
		double y = Double.parseDouble(pdbLine.substring(38, 46));
		double z = Double.parseDouble(pdbLine.substring(46, 54));

		a.coordinate = new Tern(x, y, z);

		return a;
	}

	public Tern getCoord() {
		return coordinate;
	}

	public void setCoord(Tern t) {
		coordinate = t;
	}

	public void setCoord(double x, double y, double z) {
		coordinate = new Tern(x, y, z);
	}

	public void translate(Tern t) {
		coordinate = coordinate.add(t);
	}

	public void translate(double x, double y, double z) {
		coordinate = new Tern(coordinate.x() + x, coordinate.y() + y, coordinate
				.z()
				+ z);
	}

	public double distance(Atom anotherAtom) {
		return coordinate.distance(anotherAtom.coordinate);
	}

	public double distSquare(Atom anotherAtom) {
		return coordinate.distSquare(anotherAtom.coordinate);
	}

	/**
	 * Pads a name to the four-character PDB form: a leading space is added only when it starts
	 * with a letter, setLength pads with NUL characters, and the loop turns those into spaces;
	 * "CA" becomes " CA ", "1HB" becomes "1HB ", and anything longer than four after the added
	 * space is rejected.
	 */
	public static String parseName(String s) {
		StringBuilder rt = new StringBuilder(4);

		if (Character.isLetter(s.charAt(0)))
			rt.append(' ');
		rt.append(s);

		if (rt.length() > 4)
			throw new RuntimeException("invalid atom name" + s);
		rt.setLength(4);

		for (int i = 0; i < 4; i++)
			if (rt.charAt(i) == '\000')
				rt.setCharAt(i, ' ');

		return rt.toString();
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	/**
	 * Index 1 is the element letter for names laid out as parseName does, e.g. 'C' from " CA ".
	 */
	public char element() {
		return name.charAt(1);
	}

	public String toString() {

		return "ATOM" + "  " + name + " " + coordinate;
	}

	/**
	 * The copy is shallow, so it shares the coordinate reference with the original until one side
	 * calls a setter or translate.
	 */
	public Atom clone() {

		Atom a = null;
		try {
			a = (Atom) super.clone();
		} catch (CloneNotSupportedException e) {

			e.printStackTrace();
			System.exit(1);
		}
		return a;
	}

	public void write(PrintWriter out,
			String head, // head identifier (ATOM or HETATM)
			int atomSerial, // atom index
			String resName, // residue name
			char chainID, // chain ID
			String resSerial) { // "residue number"+"insertion code"

		// With a six-character head and a three-character residue name the fields before the
		// coordinates total 30 columns, so x starts at column 31 where readPdbLine reads it back.
		out.printf("%s%5d %s %s %c%s   %8.3f%8.3f%8.3f\n", //
				head, atomSerial, name, resName, chainID, resSerial, //
				coordinate.x(), coordinate.y(), coordinate.z());

	}

	public String toWriteString(String head, // head identifier (ATOM or
												// HETATM)
			int atomSerial, // atom index
			String resName, // residue name
			char chainID, // chain ID
			String resSerial) { // "residue number"+"insertion code"

		return String.format("%s%5d %s %s %c%s   %8.3f%8.3f%8.3f",
				head, // head identifier (ATOM or HETATM)
				atomSerial, // atom index
				name, resName, // residue name
				chainID, // chain ID
				resSerial, // "residue number"+"insertion code"
				coordinate.x(), coordinate.y(), coordinate.z());
	}

	public void write(PrintWriter out,
			String head, // head identifier (ATOM or HETATM)
			int atomSerial, // atom index
			String resName, // residue name
			char chainID, // chain ID
			int resSerial) { // residue number

		// The residue number takes %4d and four spaces, the same eight columns as a five-character
		// number-plus-insertion code and three spaces, so coordinates still start at column 31.
		out.printf("%s%5d %s %s %c%4d    %8.3f%8.3f%8.3f\n", //
				head, atomSerial, name, resName, chainID, resSerial, //
				coordinate.x(), coordinate.y(), coordinate.z());

	}

}
