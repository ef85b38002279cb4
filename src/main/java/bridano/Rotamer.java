package bridano;

import java.io.Serializable;

/**
 * this is a piece of data used by builders and algorithms.  it is never
 * used by a Residue object.  
 */
public final class Rotamer implements Serializable{
	private static final long serialVersionUID = 2019489734299320161L;
	public final String name;
	public final double[] chi;
	public Rotamer(String name,int chiNum) {
		this.name = name;
		this.chi = new double[chiNum];
	}
	public int chiNum(){return chi.length;}
	/**
	 * The chi array is copied, so the two rotamers change independently.
	 */
	public Rotamer(Rotamer rhs){
		this.name = rhs.name;
		this.chi = new double[rhs.chiNum()];
		System.arraycopy(rhs.chi,0,this.chi,0,chi.length);
	}
	/**
	 * The conversion is in place with no unit tracking, so a second call converts again.
	 */
	public void toRadians(){
		for (int i=0; i<this.chi.length; i++)
			this.chi[i] = Math.toRadians(this.chi[i]);
	}
	public void toDegrees(){
		for (int i=0; i<this.chi.length; i++)
			this.chi[i] = Math.toDegrees(this.chi[i]);
	}
}
