/*
 * Keeps a two-way mapping between residue full names and one-letter codes, filled from every entry
 * of a Resparam in its iteration order; both maps are always updated together so each lookup
 * direction mirrors the other.
 */
package bridano;

import java.io.Serializable;
import java.util.HashMap;

public class AminoAcidAbbrev implements Serializable {

	private static final long serialVersionUID = 2384907351276631203L;
	private HashMap<String, Character> map3to1;
	private HashMap<Character, String> map1to3;

	public AminoAcidAbbrev(Resparam resparam) {

		map3to1 = new HashMap<String, Character>();
		map1to3 = new HashMap<Character, String>();

		for (Resparam.ResInfo info : resparam)
			set(info.name, info.abbrev);

	}

	public void set(String fullName, char abbrev) {
		// A name or a code seen a second time throws, which keeps the mapping one-to-one.
		if (map3to1.get(fullName) != null || map1to3.get(abbrev) != null)
			throw new RuntimeException("Error: abbrev already exists");
		map3to1.put(fullName, abbrev);
		map1to3.put(abbrev, fullName);
	}

	public char getAbbrev(String fullName) {
		return map3to1.get(fullName);
	}

	public String getFullName(char abbrev) {
		return map1to3.get(abbrev);
	}
}
