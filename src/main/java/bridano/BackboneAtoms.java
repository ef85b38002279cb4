package bridano;

import java.io.Serializable;

/*
 * Using positional number to record positions of backbone atoms in resisude atom list, to avoid unncessary string comparison
 * */

class BackboneAtoms implements Serializable {

	private static final long serialVersionUID = 9217235892356540267L;
	int NPos;
	int CPos;
	int CAPos;
	int HAPos;
	int OPos;
	int HPos;

	/**
	 * All positions default to 0, so index 0 counts as backbone until they are set.
	 */
	boolean isBackbone(int atomIndex) {

		return atomIndex == NPos || atomIndex == CPos || atomIndex == CAPos
				|| atomIndex == HAPos || atomIndex == OPos || atomIndex == HPos;

	}

}
