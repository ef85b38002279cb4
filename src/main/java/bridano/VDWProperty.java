/*
 * Builds, for each residue or molecule name, an array of van der Waals parameters in that
 * residue's atom order, taken from forcefield atom types. The constructor fills the map from every
 * residue in the Resparam. add later registers more names, using the forcefield and sigma scale
 * stored at construction. getAtomProperty returns the stored array, or null for an unknown name.
 */
package bridano;

import java.util.HashMap;

/**
 * Returns structure for vdW parameters, VDWs[resName][atom]
 * 
 *
 */
public class VDWProperty implements MoleculeProperty {
	private double sigmaScale;
	private Forcefield forcefield;
	
	public static class VDWParameter {
		public final double twiceSqrtEpsilon;
		public final double sqrtSigma;
		public final double sigmaCubic;
		
		public VDWParameter(double epsilon, double sigma, double sigmaScale) {
			this.twiceSqrtEpsilon=(2*Math.sqrt(epsilon));
			// Sigma is scaled before both derived values: sigma 2 with scale 1.5 gives 3, so
			// sqrtSigma is about 1.732 and sigmaCubic is 27.
			sigma=sigma*sigmaScale;
			this.sqrtSigma=Math.sqrt(sigma);
			this.sigmaCubic=sigma*sigma*sigma;
		}
	}
	private HashMap<String, VDWParameter[]> vdws = new HashMap<>(); 
	
	public VDWProperty(Resparam resparam, Forcefield forcefield) {
		// A scale of 1 leaves each sigma unchanged.
		this(resparam, forcefield, 1);
	}
	
	/**
	 * Builds the parameters (twiceSqrtEpsilon, sqrtSigma, sigmaCubic) for every atom of every residue
	 */
	public VDWProperty(Resparam resparam, Forcefield forcefield, double sigmaScale) {
		this.forcefield=forcefield;
		this.sigmaScale=sigmaScale;
		for (Resparam.ResInfo res: resparam) {
			VDWParameter[] parameters = new VDWParameter[res.size()];
			for (int i=0; i<res.size(); i++) {
				String atomType = res.getAtomInfo(i).atomType;
				Forcefield.AtomInfo atom = forcefield.get(atomType);
				// One unknown atom type aborts the whole build.
				if (atom==null) throw new RuntimeException("cannot find "+atomType+" in forcefield");
				parameters[i] = new VDWParameter(atom.VDWWellDepth, atom.VDWSigma, sigmaScale);
			}
			vdws.put(res.name, parameters);
		}
	}

	public VDWParameter[] getAtomProperty(String resName) {
		return vdws.get(resName);
	}

	@Override
	public Object getMoleculeProperty(String resName) {
		return null;
	}

	@Override
	public void add(String molName, String[] atomTypes) {
		// Duplicate names are rejected, so add never replaces an existing array.
		if (vdws.containsKey(molName)) throw new RuntimeException("already exists: "+molName);
		VDWParameter[] values = new VDWParameter[atomTypes.length];
		for (int i=0; i<values.length; i++) {
			Forcefield.AtomInfo ainfo = forcefield.get(atomTypes[i]);
			values[i] = new VDWParameter(ainfo.VDWWellDepth, ainfo.VDWSigma, sigmaScale);
		}
		vdws.put(molName, values);
	}
}
