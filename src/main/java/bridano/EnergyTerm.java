/*
 * Energy over sequences laid out as sites and choices; the generic energy call casts its argument
 * to Sequence and forwards it to totalEnergy.
 */
package bridano;

public abstract class EnergyTerm implements EnergyCalculator, SequenceSpace {

	public abstract int siteNum();

	public abstract int choiceNum(int pos);

	public abstract double totalEnergy(Sequence seq);

	public abstract double mutateEnergy(Sequence seq, int pos, int choice);

	public void printEnergyDetail(Sequence s) {
	}

	public final double energy(Object o) {
		return totalEnergy((Sequence) o);
	}
}
