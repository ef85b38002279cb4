package bridano;

// the choice made at each site
public class Sequence {
	private int[] choices;

	public Sequence(int[] choices) {
		// the array is kept, not copied, so later changes to it show through
		this.choices = choices;
	}

	public int get(int site) {
		return choices[site];
	}

	public int length() {
		return choices.length;
	}
}
