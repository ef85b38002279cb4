package cyralia;

import java.util.LinkedList;

import bridano.Atom;
import bridano.Residue;

/**
 * Pairs a residue with the name of its coordinating atom and lists the residue's other atoms.
 */
public class ZnResidue {
	Residue residue;
	String atom4Zn; //匹配上的参与锌配位那个原子的名字
	
	public ZnResidue(Residue res, String atom4zn){
        residue = res;
        atom4Zn = atom4zn;
    }

	public Residue residue(){
		return residue;
	}
	
	public Atom[] getAllAtom(){
		return residue.getAllAtoms();
	}
	
	public LinkedList<Atom> getNonZnAtom(){
		LinkedList<Atom> list = new LinkedList<Atom>();
    	for(Atom atom : residue.getAllAtoms()){
    		// Atom names are trimmed before comparing but atom4Zn is not, so a padded atom4Zn
    		// matches nothing.
    		if(!atom.getName().trim().equals(atom4Zn)){
    			list.add(atom);
    		}
    	}
    	return list;
	}
}
