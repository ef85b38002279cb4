/*
 * Reads a whitespace-separated key-value text format into one map, kept for later lookups. Blank
 * lines and lines starting with # are skipped, and a plain line stores its first token as the key
 * and the rest as a string value. A block opened by a line starting with BEGIN and closed by one
 * starting with END gathers its trimmed inner lines into a String array under the BEGIN line's
 * key. getItem and getMultiItem cast to whichever of these two shapes the caller expects.
 */
package bridano;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Input file key-value reader
public class Input {
	private HashMap<String,Object> items;
	
	// parse given reader
	public Input(BufferedReader in) throws IOException {
		items = new HashMap<String,Object>();
		// Group 1 is the first non-blank token and group 2 runs from the next non-blank character
		// to the end, so "  temp  300 K" gives key "temp" and value "300 K".
		Matcher m = Pattern.compile("^\\s*(\\S+)\\s+(\\S.*)$").matcher("");
		boolean inMulti = false;
		String multiKey = null;
		ArrayList<String> multiValues = new ArrayList<String>();
		while (in.ready()) {
			String line = in.readLine();
			if (line.matches("^\\s*$") || line.matches("^\\s*#.*"))
				continue; // skip empty/comment
			// BEGIN must start at the first column, and the key is group 2 of the same pattern, so
			// "BEGIN atoms" gives "atoms" and a bare "BEGIN" throws.
			if (line.startsWith("BEGIN")) {
				inMulti = true;
				m.reset(line);
				if (! m.matches())
					throw new RuntimeException("error: " + line);
				multiKey = m.group(2).trim();
				continue;
			}
			// Text after END is not checked against the BEGIN key, and an empty block throws; a
			// repeated block key silently replaces the earlier array.
			if (line.startsWith("END")) {
				inMulti = false;
				if (multiValues.isEmpty())
					throw new RuntimeException("empty property: " + multiKey);
				String[] values = new String[multiValues.size()];
				values = multiValues.toArray(values);
				items.put(multiKey, values);
				multiValues.clear();
				continue;
			}
			if (! inMulti) {
				m.reset(line);
				if (! m.matches())
					throw new RuntimeException("invalid item:" + line);
				String key = m.group(1);
				String value = m.group(2).trim();
				// Only plain items are checked for duplicates.
				if (items.containsKey(key))
					throw new RuntimeException("item already exist: " + key);
				items.put(key, value);
			}
			else
				multiValues.add(line.trim());
		}
		in.close();
	}

	// parse given input file
	public Input(String fileName) throws IOException {
		this(new BufferedReader(new FileReader(fileName)));
	}
	
	public boolean containsKey(String key) {
		return items.containsKey(key);
	}
	
	/**
	 * Returns null for an absent key and throws ClassCastException if the key holds a BEGIN/END
	 * array.
	 */
	public String getItem(String key) {
		return (String)items.get(key);
	}
	
	public String[] getMultiItem(String key) {
		return (String[])items.get(key);
	}
	
	public void print() {
		for (Map.Entry<String,Object> entry: items.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// Entries come out in HashMap order, not file order.
			if (value instanceof Object[]) {
				System.out.println("BEGIN " + key);
				String[] multi = (String[])value;
				for (String s: multi)
					System.out.println("    " + s);
				System.out.println("END " + key);
			}
			else
				System.out.println(key + " " + value);
		}
	}
}
