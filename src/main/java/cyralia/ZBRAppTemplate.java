package cyralia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import bridano.Forcefield;
import bridano.PDB;
import bridano.Protein;
import bridano.ProteinChain;
import bridano.ProteinPolymer;
import bridano.ResTool;
import bridano.ResidueLib;
import bridano.Resparam;
import bridano.RotamerFile;
import bridano.RotamerLib;

/**
 * Holds the residue-parameter and rotamer libraries, read from classpath resources, and builds
 * protein objects from PDB files with hydrogens filtered out. loadResparam must run before
 * loadRotamer because RotamerLib is built from resLib. A missing resource yields a null stream,
 * and the InputStreamReader constructor then throws.
 */
public class ZBRAppTemplate {
	public Resparam     resparam;
	public Forcefield   forcefield;
	public RotamerFile   rotFile;

	public ResidueLib      resLib;
	public RotamerLib      rotLib;
	
	public void loadResparam(String fileName) throws IOException {
		resparam = new Resparam(new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(fileName))));
		resLib = new ResidueLib(resparam);
		// ResTool is initialised with the same parameters as resLib.
		ResTool.initial(resparam);
	}

	public void loadRotamer(String fileName) throws IOException {
		rotFile = new RotamerFile(new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(fileName))));
		rotLib = new RotamerLib(resLib, rotFile);
	}
	
    /**
     * Only the file's first chain is used.
     */
    public ProteinChain getProteinChain(String pdbFileName) throws IOException {
        PDB pdb = new PDB(pdbFileName, PDB.hydrogenFilter());
        ProteinChain prot = new ProteinChain(pdb.getChain(0), resLib); //默认为第1条链
        prot.setRotamerLib(rotLib);
        return prot;
    }

    /**
     * Every chain is added under its own PDB chain id, even when there is only one chain.
     */
    public ProteinPolymer getProteinPolymer(String pdbFileName) throws IOException {
        PDB pdb = new PDB(pdbFileName, PDB.hydrogenFilter());
        ProteinPolymer poly = new ProteinPolymer();
		for (int i = 0; i < pdb.chainNum(); i++) {
			PDB.Chain chain = pdb.getChain(i);
			ProteinChain prot = new ProteinChain(chain, resLib);
			prot.setRotamerLib(rotLib);
			poly.addMonomer(prot, chain.getID());
	    }
        return poly;
    }

	// can be ProteinChain or ProteinPolymer (depends on whether the PDB contains a single chain or multiple chains)
	public Protein getProtein(String pdbFileName) throws IOException {
		PDB pdb = new PDB(pdbFileName, PDB.hydrogenFilter());
		int chainNum = pdb.chainNum();
		if (chainNum < 1) throw new RuntimeException("invalid pdb file: " + pdbFileName);
		if (chainNum == 1) {
			ProteinChain prot = new ProteinChain(pdb.getChain(0), resLib);
			prot.setRotamerLib(rotLib);
			return prot;
		} else {
			ProteinPolymer poly = new ProteinPolymer();
			for (int i = 0; i < pdb.chainNum(); i++) {
		        PDB.Chain chain = pdb.getChain(i);
		        ProteinChain prot = new ProteinChain(chain, resLib);
				prot.setRotamerLib(rotLib);
				poly.addMonomer(prot, chain.getID());
		    }
			return poly;
		}
	}

}
