/*
 * Reads the ATOM and HETATM records of one model of a PDB-format text file into chains of
 * residues, and can write them back in the same record format. readAtomLines collects one model's
 * coordinate lines from a reader. setAtoms then applies the LineFilters and groups the lines:
 * standard records are split into residues in file order, and non-water heteroatom records are
 * gathered afterwards into each chain's separate het list. ModelIterator calls readAtomLines again
 * on the same reader, so each call consumes the next model. checkPDB compares the built residues
 * against a Resparam template table.
 */
package bridano;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class PDB implements Iterable<PDB.Chain> {

	/**
	 * Chains in the order they were created: chains from standard records in file order, then any
	 * chain that holds only heteroatom residues.
	 */
	private ArrayList<Chain> chains;

	/**
	 * One residue built from its PDB lines; the original atom serials are kept so that write
	 * reproduces the input numbering.
	 */
	public static class Residue extends SimpleMolecule {
		private static final long serialVersionUID = 2920009855397307679L;
		private int[] atomSerials;
		private String serial ; 
		private Residue(List<String> pdbLines) {
			super(pdbLines.size());
			// The 0-based columns 22..26 hold the four-character residue number plus the insertion
			// code, for example "  42A"; checkPDB reads the last character as the insertion code.
			// The name is taken from the first line only.
			serial = pdbLines.get(0).substring(22, 27);
			setName(pdbLines.get(0).substring(17, 20));
			atomSerials = new int[pdbLines.size()] ;
			for (int i = 0; i < pdbLines.size(); i++) {
				String line = pdbLines.get(i);
				setAtom(i, Atom.readPdbLine(line));
				atomSerials[i] = Integer.parseInt(line.substring(6, 11).trim()) ;
			}
		}
		public String getSerial() { return serial ; }
		/**
		 * head is the six-character record name, "ATOM  " or "HETATM"; the output is flushed after
		 * each residue.
		 */
		public void write(PrintWriter out, char chainID, String head) {
			Atom a ;
			for (int i = 0; i < this.size(); i++) {
				a = this.getAtom(i);
				a.write(out, head, atomSerials[i], getName(), chainID, serial);
			}
			out.flush();
		}

		@Override
		public void write(PrintWriter out) {
			write(out, ' ', "ATOM  ");
		}
		
		/**
		 * Returns true as soon as a template atom whose name has 'H' in its second character (a
		 * hydrogen in four-character PDB naming) is skipped and any other template atom is absent,
		 * for example a missing " CB ".
		 */
		public boolean missAtom(Resparam.ResInfo resInfo) {
			for (Resparam.AtomInfo ai: resInfo) {
				if (ai.name.charAt(1) == 'H') continue ;
				if (this.indexOf(ai.name) != -1) continue ;
				return true ;
			}
			return false ;
		}
	}
	
	/**
	 * Standard residues and heteroatom residues are kept in separate lists; addRes chooses the
	 * list by its flag.
	 */
	public static class Chain {
		private char ID ;
		private ArrayList<Residue> residues ;
		private ArrayList<Residue> hetRes ;
		Chain(char c) { 
			ID = c ; 
			residues = new ArrayList<>() ; 
			hetRes = new ArrayList<>() ;
		}
		public char getID() { return ID ; }
		public int resNum() { return residues.size() ; }
		public Residue getRes(int i) { return residues.get(i) ; }
		public boolean hasHetAtm() { return ! hetRes.isEmpty() ; }
		public int hetResNum() { return hetRes.size() ; }
		public Residue getHetRes(int i) { return hetRes.get(i) ; }
		void addRes(Residue r, boolean normalRes) { 
			if (normalRes)
				residues.add(r) ;
			else
				hetRes.add(r) ;
		}
	}
	
	/**
	 * Stays -1 when the model has no MODEL record or its MODEL line carries no integer.
	 */
	private int modelId = -1 ;
	/**
	 * Used only by ModelIterator, which sets the chains and modelId itself.
	 */
	private PDB() {
		
	}
	
	public int getModelId() { 
		return modelId ;
	}
	
	/**
	 * Reads only the first model. The reader is closed in finally even when reading fails. The
	 * emptiness check runs before filtering, so filters that reject every line leave a PDB with no
	 * chains instead of throwing.
	 */
	public PDB(String fileName, LineFilter... filters) {
		try {
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			ArrayList<String> atomLines = new ArrayList<>() ;
			try {
				modelId = readAtomLines(in, atomLines).first ;
			} finally {
				in.close();
			}
			if (atomLines.isEmpty()) {
				throw new RuntimeException("empty pdb") ;
			}
			setAtoms(atomLines, filters);
		} catch (IOException e) {
			throw new RuntimeException(e) ;
		}
	}

	/**
	 * The caller owns the reader, which is left just past the first model, so later reads continue
	 * from the next model.
	 */
	public PDB(BufferedReader in, LineFilter... filters) throws IOException {
		ArrayList<String> atomLines = new ArrayList<>() ;
		modelId = readAtomLines(in, atomLines).first ;
		if (atomLines.isEmpty()) {
			throw new RuntimeException("empty pdb") ;
		}
		setAtoms(atomLines, filters);
	}

	/**
	 * Reads until end of input, an ENDMDL line, or a second MODEL line, whichever comes first. It
	 * keeps only lines that start with ATOM or HETATM and returns the model number together with
	 * whether readLine returned null.
	 */
	private static Pair<Integer, Boolean> readAtomLines(BufferedReader in, List<String> output) {
		int modelId = -1 ;
		String line = null ;
		boolean eof = false ;
		boolean inModel = false ;
		try {
			while (true) {
				line = in.readLine();
				if (line == null) {
					eof = true ;
					break;
				} else if (line.startsWith("MODEL")) {
					if (!inModel) {
						inModel = true ;
						Scanner sc = new Scanner(line) ;
						// Skips the "MODEL" token; for example, "MODEL        2" yields 2.
						sc.next() ;
						if (sc.hasNextInt())
							modelId = sc.nextInt() ;
						sc.close();
					} else {
						break ;
					}
				} else if (line.startsWith("ENDMDL")) {
					break ;
				} else if (line.startsWith("ATOM") || line.startsWith("HETATM")) {
					output.add(line);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e) ;
		}
		return new Pair<>(modelId, eof) ;
	}

	/**
	 * Each line must pass every filter. Only alternate location blank, 'A' or '1' is kept, which
	 * leaves one conformer per atom. Standard lines are grouped by the chain ID, residue number
	 * and insertion code in 0-based columns 21..26. For example, A 1, A 1, A 2 flushes residue A 1
	 * when the A 2 line arrives.
	 */
	private void setAtoms(List<String> atomLines, LineFilter... filters) {
		chains = new ArrayList<>();
		List<String> hetLines = new LinkedList<>() ;
		// A placeholder that is overwritten by the first accepted line before it is compared.
		char lastChainID = '@' ;
		String lastSignature = null, curSignature ;
		List<String> curResLines = new ArrayList<>(30);
		l1:
		for (String line : atomLines) {
			for (LineFilter f : filters) {
				if (!f.accept(line))
					continue l1;
			}
			char altLoc = line.charAt(16) ;
			if (altLoc != ' ' && altLoc != 'A' && altLoc != '1')
				continue ;
			if (line.startsWith("HETATM")) {
				if (!line.substring(17, 20).equals("HOH"))
					hetLines.add(line) ;
				continue ;
			}
			curSignature = line.substring(21, 27); // including chainID and serial
			if (lastSignature == null) {
				lastSignature = curSignature;
				curResLines.add(line);
				lastChainID = line.charAt(21);
				chains.add(new Chain(lastChainID)) ;
			} else if (lastSignature.equals(curSignature)) {
				curResLines.add(line);
			} else {
				Residue res = new Residue(curResLines);
				chains.get(chains.size()-1).addRes(res, true);
				curResLines.clear();
				lastSignature = curSignature;
				curResLines.add(line);
				char chainID = line.charAt(21);
				// A new Chain object is started whenever the chain ID differs from the previous
				// residue's. A chain ID that reappears after another chain therefore gets a second
				// Chain object with the same ID.
				if (lastChainID != chainID) {
					chains.add(new Chain(chainID));
					lastChainID = chainID ;
				}
			}
		}
		// The residue still being collected is only stored here, after the loop ends.
		if (!curResLines.isEmpty()) {
			Residue res = new Residue(curResLines);
			chains.get(chains.size()-1).addRes(res, true);
		}
		// Each pass removes one heteroatom residue from hetLines, including lines that were not
		// next to each other in the file. The residue is attached to the first chain with a
		// matching ID, or to a new chain appended at the end.
		while (!hetLines.isEmpty()) {
			curResLines.clear() ;
			findNextRes(hetLines, curResLines);
			// curResLines is never empty here, because findNextRes always matches at least the
			// head line.
			char chainID = curResLines.get(0).charAt(21) ;
			Chain c = null ;
			for (Chain x: chains) {
				if (x.ID == chainID) {
					c = x ;
					break ;
				}
			}
			if (c == null) {
				c = new Chain(chainID) ;
				chains.add(c) ;
			}
			Residue r = new Residue(curResLines) ;
			c.addRes(r, false);
		}
	}
	
	public int chainNum() { return chains.size(); }
	
	public Chain getChain(int i) { return chains.get(i) ; }
	
	/**
	 * Returns the first chain with this ID, or null when none matches.
	 */
	public Chain getChain(char ID) {
		for (int i = 0; i < chains.size(); i++)
			if (chains.get(i).getID() == ID)
				return chains.get(i) ;
		return null ;
	}
	
	/**
	 * Writes each chain's standard residues before its heteroatom residues, so one chain's HETATM
	 * records come before the next chain's ATOM records.
	 */
	public void write(PrintWriter out) {
		for (Chain c: chains) {
			for (int j = 0; j < c.resNum(); j++) {
				c.getRes(j).write(out, c.getID(), "ATOM  ");
			}
			for (int j = 0; j < c.hetResNum(); j++) {
				c.getHetRes(j).write(out, c.getID(), "HETATM");
			}
		}
		out.flush();
	}

	/**
	 * Checks every residue rather than stopping at the first problem. The result is false if any
	 * chain has heteroatom residues, any residue has an insertion code, residue numbers in a chain
	 * are not consecutive, or a residue name is unknown to rsp. It is also false if an atom is
	 * absent from its template (other than " OXT" or a hydrogen), or a non-hydrogen template atom
	 * is missing. For example, the numbers 10, 11, 13 fail because 13 is not 12.
	 */
	public boolean checkPDB(Resparam rsp) {
		Atom a;
		Chain c;
		Residue r;
		boolean rt = true ;
		for (int i = 0; i < chains.size(); i++) {
			c = chains.get(i) ;
			if (c.hasHetAtm()) {
				rt = false ;
			}
			int curSerial = 0 ;
			int lastSerial = 0 ;
			for (int j = 0; j < c.resNum(); j++) {
				r = c.getRes(j);
				if (r.getSerial().charAt(4) != ' ') {
					rt = false ;
				}
				// parseInt throws if the residue number field is not numeric.
				curSerial = Integer.parseInt(r.getSerial().substring(0, 4).trim()) ;
				if (j == 0)
					lastSerial = curSerial ;
				else {
					if (curSerial != lastSerial + 1) {
						rt = false ;
					}
					lastSerial = curSerial ;
				}
				Resparam.ResInfo rinfo = rsp.getResInfo(r.getName()) ;
				String atomName ;
				if (rinfo == null) 
					rt = false ;
				else {
					for (int k = 0; k < r.size(); k++) {
						a = r.getAtom(k);
						atomName = a.getName() ;
						if (rinfo.getAtomInfo(atomName) == null) {
							if (!(atomName.equals(" OXT") || a.element() == 'H'))
								rt = false ;
						}
					}
					for (int k = 0; k < rinfo.size(); k++) {
						Resparam.AtomInfo ainfo = rinfo.getAtomInfo(k) ;
						if (ainfo.name.charAt(1) == 'H') {
							continue ;
						}
						if (r.getAtom(ainfo.name) == null) {
							rt = false ;
						}
					}
				}
			}
		}
		return rt ;
	}
	
	/**
	 * Moves every line whose 0-based columns 21..26 match those of the first line from one list to
	 * the other. The source list must not be empty.
	 */
	private static void findNextRes(List<String> from, List<String> to) {
		String chainAndSerial = from.get(0).substring(21, 27);
		Iterator<String> it = from.iterator();
		String s;
		while (it.hasNext()) {
			s = it.next();
			if (s.substring(21, 27).equals(chainAndSerial)) {
				to.add(s);
				it.remove();
			}
		}
	}
	
	@Override
	public Iterator<Chain> iterator() {
		return chains.iterator() ;
	}
	
	/**
	 * Each iterator() call builds a new ModelIterator on the same reader, so a second loop
	 * continues where the first stopped instead of starting over.
	 */
	public static Iterable<PDB> models(final BufferedReader in, final LineFilter... filters) {
		return new Iterable<PDB> () {
			public Iterator<PDB> iterator() {
				return new ModelIterator(in, filters) ;
			}
		};
	}
	
	/**
	 * Reads every model with no filters and closes the file afterwards.
	 */
	public static PDB[] getModels(String fileName) {
		ArrayList<PDB> rt = new ArrayList<>() ;
		BufferedReader in = null ;
		try {
			in = new BufferedReader(new FileReader(fileName));
			try {
				for (PDB p: models(in))
					rt.add(p) ;
			} finally {
				in.close() ;
			}
			return rt.toArray(new PDB[rt.size()]) ;
		} catch (IOException e) {
			throw new RuntimeException(e) ;
		}
	}
	
	/**
	 * Keeps one model read ahead: the constructor reads the first model eagerly, and each next()
	 * returns the buffered model and reads the following one.
	 */
	private static class ModelIterator implements Iterator<PDB> {

		private BufferedReader in ;
		private LineFilter[] filters ; 
		private boolean eof = false ;
		private PDB next ;
		public ModelIterator(BufferedReader in, LineFilter... filters) {
			this.filters = filters ;
			this.in = in ;
			ArrayList<String> atomLines = new ArrayList<>() ;
			Pair<Integer, Boolean> status = PDB.readAtomLines(in, atomLines) ;
			if (atomLines.isEmpty()) {
				throw new RuntimeException("empty pdb") ;
			}
			next = new PDB() ;
			next.setAtoms(atomLines, filters);
			next.modelId = status.first ;
			eof = status.second ;
		}
		
		@Override
		public boolean hasNext() {
			return next != null ;
		}
		
		@Override
		public PDB next() {
			if (eof && next == null)
				throw new NoSuchElementException() ;
			PDB rt = next ;
			eof = false ;
			ArrayList<String> atomLines = new ArrayList<>() ;
			Pair<Integer, Boolean> status = PDB.readAtomLines(in, atomLines) ;
			eof = status.second ;
			// The buffer is cleared only when a read hits end of input with no lines; for example,
			// trailing lines after the last ENDMDL with no atoms end the iteration. A read that
			// stops at ENDMDL with no lines buffers an empty PDB.
			if (eof && atomLines.isEmpty()) {
				next = null ;
			} else {
				next = new PDB() ;
				next.setAtoms(atomLines, filters);
				next.modelId = status.first ;
			}
			return rt ;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException() ;
		}
		
	}
	
	public interface LineFilter {
		public boolean accept(String line) ;
	}
	
	/**
	 * Rejects a line when the trimmed atom name in 0-based columns 12..15 starts with 'H' (for
	 * example " HA ") or when column 13 is 'H' (for example "1HB ").
	 */
	public static LineFilter hydrogenFilter() {
		return new LineFilter() {
			@Override
			public boolean accept(String line) {
				if (line.substring(12, 16).trim().charAt(0) == 'H')
					return false;
				if (line.charAt(13) == 'H')
					return false;
				return true;
			}
		}; 
	}
	
	public static LineFilter hetAtomFilter() {
		return new LineFilter() {
			@Override
			public boolean accept(String line) {
				return !line.startsWith("HETATM") ;
			}
		};
	}
	
	/**
	 * Matches "OXT" in 0-based columns 13..15.
	 */
	public static LineFilter oxtFilter() {
		return new LineFilter() {
			@Override
			public boolean accept(String line) {
				return !line.substring(13, 16).equals("OXT") ;
			}
		};
	}
	
	/**
	 * Keeps a line only when resparam knows the residue name and that residue's template contains
	 * the atom name exactly, including its padding. HETATM lines are tested in the same way.
	 */
	public static LineFilter resparamFilter(final Resparam resparam) {
		return new LineFilter () {
			@Override
			public boolean accept(String line) {
				String resName = line.substring(17, 20) ;
				String atomName = line.substring(12, 16) ;
				Resparam.ResInfo resInfo = resparam.getResInfo(resName) ;
				if (resInfo == null) {
					return false ;
				}
				if (resInfo.indexOf(atomName) == -1) {
					return false ;
				}
				return true ;
			}
		} ;
	}
	
}
