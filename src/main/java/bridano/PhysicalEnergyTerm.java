package bridano;

/* float index vs position index:
 * "float index": the serial number of an element in Macromolecule whose position is a variable, runs from 0 to floatNum().
 * "position index": the serial number of an element in Macromolecule, runs from 0 to size().
 */
public interface PhysicalEnergyTerm {
	/**
	 * The floating positions of this model are the sites of the energy term.
	 */
	Macromolecule getPhysicalModel() ;
}
