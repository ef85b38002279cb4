package bridano;

// a pair of values
public class Pair<A, B> {
	/**
	 * public and mutable; equals is not overridden, so pairs compare by identity
	 */
	public A first;
	public B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}
}
