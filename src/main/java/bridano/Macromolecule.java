/*
 * Describes a chain of positions, each with selectable rotamers, that builds rotamer molecules and
 * reports adjacency between rotamers and positions.
 */
package bridano;

import java.io.Serializable;

public interface Macromolecule extends Serializable {
	public Molecule buildPosition(int posIndex, int rotIndex);

	public int size();

	public int floatNum();

	public int rotamerNum(int posIndex);

	public int floatToPosIndex(int floatIndex);

	// return adjacency information between two rotamers
	public int[] checkAdjacent(int posIndex1, int rotIndex1, int posIndex2, int rotIndex2);

	public int[] findAdjacentPos(int posIndex);

	public boolean isFixed(int posIndex);
}
