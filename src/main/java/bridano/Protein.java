package bridano;

import java.util.List;

public interface Protein extends Macromolecule {
	
	/**
	 * Narrows the return type to Residue.
	 */
	Residue buildPosition(int pos, int choice) ;
	
	void deleteRotamer(int pos, int choice) ;
	
	void includeWildType(boolean flag) ;
	
	/**
	 * Takes a float index, not a position.
	 */
	void includeWildType(int floatIndex, boolean flag) ;

	void floatPosition(int pos) ;
	
	void floatPosition(int pos, List<Integer> allowedChoices) ;
	
	RotamerLib getRotamerLib() ;
	
	void setRotamerLib(RotamerLib l) ;
	// map a position to a human-friendly serial number.
	String getSerial(int pos) ;
	//maps a human-friendly serial to a position in this molecule
	int serialToPos(String serial) ;
	int serialToPos(char chainID, String num) ;
}
