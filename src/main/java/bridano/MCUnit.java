package bridano;

// interface for monte carlo state unit
public interface MCUnit extends Cloneable {
	/**
	 * The covariant return lets callers copy a state without a cast.
	 */
	public MCUnit clone();
}
