/*
 * Parses a resparam text file into a list of residue entries, each holding per-atom
 * internal-coordinate records. Reading skips to a line starting with START. After that, the first
 * line after START or after each "done" is a residue header, and each following line is an atom of
 * that residue, until STOP or the end of input. Entries are looked up by index or by name and
 * iterated in file order. Residue code rewrites some atom fields, which is why those fields are
 * not final.
 */
package bridano;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * this class represents a file with parameters for the intrinsic conformations on
 * all types of side chains on all amino acids.
 *
 */
public class Resparam implements Iterable<Resparam.ResInfo>,Serializable{
	private static final long serialVersionUID = 6133793472051952798L;
	/**
	 * One whitespace-separated atom line of fifteen fields in fixed order. contact, twoBond, dihed
	 * and the ring fields are atom numbers of other atoms in the same residue, and a negative
	 * dihedAngle marks a rotatable torsion.
	 */
	static public class AtomInfo implements Serializable{
		private static final long serialVersionUID = -7293629884975073897L;
		public final int atomNum;
		public final String name;
		public final String atomType;
		public final int otherInfo;
		public final int contact;
		public int twoBond;
		public int dihed;
		/**
		 * Zero means no ring-closure bond.
		 */
		public final int ringCont;
		public final int ringTwoB;
		public final int ringDihed;
		public final double bondLength;
		public double bondAngle;
		public double dihedAngle;
		public final double charge;
		public final String donorFlag;
		public AtomInfo(String line){
			Scanner sc = new Scanner(line);
			atomNum = sc.nextInt();
			name = Atom.parseName(sc.next());
			atomType = sc.next();
			otherInfo = sc.nextInt();
			contact = sc.nextInt();
			twoBond = sc.nextInt();
			dihed = sc.nextInt();
			ringCont = sc.nextInt();
			ringTwoB = sc.nextInt();
			ringDihed = sc.nextInt();
			bondLength = sc.nextDouble();
			bondAngle = sc.nextDouble();
			dihedAngle = sc.nextDouble();
			charge = sc.nextDouble();
			donorFlag = sc.next();
		}
		public void print(){
			System.out.printf("%d %s %s %d %d %d %d %d %d %d %f %f %f %f %s\n",
					atomNum,name,atomType,otherInfo,contact,twoBond,dihed,ringCont,ringTwoB,ringDihed,bondLength,bondAngle,dihedAngle,charge,donorFlag);
		}
		
	}
	
	/**
	 * Header fields are read in file order, which differs from the order in which they are
	 * declared here.
	 */
	static public class ResInfo implements Iterable<AtomInfo>,Serializable{
		private static final long serialVersionUID = 2964219122334144770L;
		public final String name;
		public final char abbrev;
		public final int IDNum;
		public final double PKa;
		public final double maxVDW;
		public final double triA;
		public final double triB;
		public final double triC;
		public final double tripeptide;
		public final double triS;
		public final double RSSRel;
		public final double RSSAbs;
		public final double ESpUniv;
		public final double ESpCore;
		public final double ESpInter;
		public final double ESpSurf;
		public final double SASAUnfold;
		private ArrayList<AtomInfo> atoms;
		public Iterator<AtomInfo> iterator(){
			return atoms.iterator();
		}
		void print(){
		System.out.printf("%s %c %d %f %f %f %f %f %f %f %f %f\n"
				,name,abbrev,IDNum,PKa,maxVDW,tripeptide,triS,RSSAbs,ESpCore,ESpInter,ESpSurf,SASAUnfold);
		for (AtomInfo a : atoms){a.print();}
		System.out.printf("done\n");
		}
		public ResInfo(String line){
			Scanner sc = new Scanner(line);
			name = sc.next();
			abbrev = sc.next().charAt(0);
			IDNum = sc.nextInt();
			PKa = sc.nextDouble();
			maxVDW = sc.nextDouble();
			tripeptide = sc.nextDouble();
			triS = sc.nextDouble();
			RSSAbs = sc.nextDouble();
			ESpCore = sc.nextDouble();
			ESpInter = sc.nextDouble();
			ESpSurf = sc.nextDouble();
			SASAUnfold = sc.nextDouble();
			// Fields not in the header are zero or derived: triC adds 298 times triS to tripeptide
			// (1.0 and 0.01 give 3.98), and RSSRel then subtracts triC from RSSAbs.
			ESpUniv = 0;
			triB = 0;
			triA = 0;
			triC = tripeptide + 298.0*triS;
			RSSRel = RSSAbs - triC;
			atoms = new ArrayList<AtomInfo>();
		}
		void addAtom(AtomInfo a){
			atoms.add(a);
		}
		public AtomInfo getAtomInfo(int i){
			return atoms.get(i);
		}
		/**
		 * Returns the first atom with this name, or null if there is none.
		 */
		public AtomInfo getAtomInfo(String atomName){
			for (AtomInfo a : atoms){
				if (a.name.equals(atomName))
					return a;
			}
			return null;
		}
		/**
		 * Returns the first matching position, or -1; Residue relies on -1 to detect a missing
		 * atom.
		 */
		public int indexOf(String atomName){
			for (int i=0; i<atoms.size(); i++){
				AtomInfo a = atoms.get(i);
				if (a.name.equals(atomName))
					return i;
			}
			return -1;
		}
		public int size(){
			return atoms.size();
		}
	}
	
	private ArrayList<ResInfo> residues; 
	
	public Resparam(BufferedReader in) throws IOException{
		residues = new ArrayList<ResInfo>();
		// True whenever the next data line is a residue header rather than an atom.
		boolean headerLine = false;
		String line;
		do {
			line = in.readLine();
		} while (line != null && (line.length()<5 || (line.substring(0,5).equals("START")==false)));
		headerLine = true;
		while (in.ready()){
			line = in.readLine();
			if (line.length() == 0)
				continue;
			if (line.substring(0,4).equals("STOP"))
				break;
			// "done" closes the current residue, so the next nonempty line starts a new header.
			if (line.substring(0,4).equals("done")){
				headerLine = true;
				continue;
			}
			if (headerLine){
				residues.add(new ResInfo(line));
				headerLine = false;
				continue;
			}
			// Atom lines go to the most recently read residue.
			residues.get(residues.size()-1).addAtom(new AtomInfo(line));
		}
		// The reader is closed here, also when the file-name constructor opened it.
		in.close();
		// An input with no residues only prints a message, and the object is still created, empty.
		if (residues.isEmpty()){
			System.err.println("Error in Resparam: not a resparam file");
		}
	}
	public Resparam(String fileName) throws IOException{
		this(new BufferedReader(new FileReader(fileName)));
	}
	public int size(){return residues.size();}
	public ResInfo getResInfo(int i){
		return residues.get(i);
	}
	/**
	 * Linear search by name, returning the first match, or null when absent.
	 */
	public ResInfo getResInfo(String resName){
		for (int i=0; i<this.residues.size(); i++){
			ResInfo r = residues.get(i);
			if (r.name.equals(resName))
				return r;
		}
		return null;
	}
	public Iterator<ResInfo> iterator() {
		return residues.iterator();
	}
	
}
