/*
 * Scores any object as a single energy value.
 */
package bridano;

public interface EnergyCalculator {

	public abstract double energy(Object o);

}
