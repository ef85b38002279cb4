package bridano;

// sites and the number of choices at each site
public interface SequenceSpace {
	public int siteNum();

	/**
	 * the number of choices allowed at the given site
	 */
	public int choiceNum(int site);
}
