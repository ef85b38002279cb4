package bridano;

/**
 * This class is used as a matrix for moving/rotating atom.
 * 
 */
public final class Transform implements java.io.Serializable {
	private static final long serialVersionUID = -6964231163393364180L;

	/**
	 * Private constructor for legal objects, Use buildFrom method to build 
	 * objects
	 */
	private Transform(){
		r00 = 1.0;
		r11 = 1.0;
		r22 = 1.0;
	}
	
	/**
	 * The rotational component of the matrix transforming a position from one
	 * coordinate system to another.
	 */
	private double r00, r01, r02, r10, r11, r12, r20, r21, r22;

	/**
	 * The translational component of the matrix transforming a position from
	 * one coordinate system to another.
	 */
	private double tx, ty, tz;

	/**
	 * Copies all twelve components, so later setTranslation calls on either object do not affect
	 * the other.
	 */
	public Transform(Transform t) {
		this.r00 = t.r00;
		this.r01 = t.r01;
		this.r02 = t.r02;
		this.r10 = t.r10;
		this.r11 = t.r11;
		this.r12 = t.r12;
		this.r20 = t.r20;
		this.r21 = t.r21;
		this.r22 = t.r22;
		this.tx = t.tx;
		this.ty = t.ty;
		this.tz = t.tz;
	}

	/**
	 * Constructor initializing the rotational and translational components of
	 * the transform matrix.
	 */
	protected Transform(double r00, double r01, double r02, double r10,
			double r11, double r12, double r20, double r21, double r22,
			double tx, double ty, double tz) {
		setRotation(r00, r01, r02, r10, r11, r12, r20, r21, r22);
		setTranslation(tx, ty, tz);
	}

	/**
	 * @param q
	 *            3D vector from quaternion
	 * @param w
	 *            scalar from quaternion
	 * @return the rotation matrix
	 */
	public static Transform buildFromQuaternion(Tern q, double w) {
		double X2 = 2.0 * q.x() * q.x();
		double Y2 = 2.0 * q.y() * q.y();
		double Z2 = 2.0 * q.z() * q.z();
		double WX = 2.0 * w * q.x();
		double WY = 2.0 * w * q.y();
		double WZ = 2.0 * w * q.z();
		double XY = 2.0 * q.x() * q.y();
		double XZ = 2.0 * q.x() * q.z();
		double YZ = 2.0 * q.y() * q.z();
		
		Transform t = new Transform();
		t.r00 = 1.0 - Y2 - Z2;
		t.r11 = 1.0 - X2 - Z2;
		t.r22 = 1.0 - X2 - Y2;
		// Off-diagonal signs place the matrix in transposed form. For example,
		// buildFromAngleAxis((0,0,1), PI/2) maps (1,0,0) to (0,-1,0), the opposite sense from
		// Tern.rotate with the same arguments.
		t.r01 = XY + WZ;
		t.r02 = XZ - WY;
		t.r10 = XY - WZ;
		t.r12 = YZ + WX;
		t.r20 = XZ + WY;
		t.r21 = YZ - WX;
		return t;
	}

	/**
	 * 
	 * @param axis
	 * @param theta
	 * @return the rotation matrix
	 */
	public static Transform buildFromAngleAxis(Tern axis, double theta) {
		double thetaOverTwo = theta / 2.0;
		return buildFromQuaternion(axis.multiply(Math.sin(thetaOverTwo)),Math.cos(thetaOverTwo));
	}

	/**
	 * Private method to set the rotational component of the matrix.
	 */
	private void setRotation(double r00, double r01, double r02, double r10,
			double r11, double r12, double r20, double r21, double r22) {
		this.r00 = r00;
		this.r01 = r01;
		this.r02 = r02;
		this.r10 = r10;
		this.r11 = r11;
		this.r12 = r12;
		this.r20 = r20;
		this.r21 = r21;
		this.r22 = r22;
	}

	/**
	 * Method to get the translational component of the matrix.
	 */
	public Tern getTranslation() {
		return new Tern(tx, ty, tz);
	}

	/**
	 * Public method to set the translational component of the matrix.
	 */
	public void setTranslation(double tx, double ty, double tz) {
		this.tx = tx;
		this.ty = ty;
		this.tz = tz;
	}

	/**
	 * Protected method to set both the rotational and translational components of
	 * the matrix to zero.
	 */
	protected void zeroMatrix() {
		zeroRotation();
		zeroTranslation();
	}

	/**
	 * Protected method to set the rotational component of the matrix to zero.
	 */
	protected void zeroRotation() {
		r22 = 0.0;
		r21 = 0.0;
		r20 = 0.0;
		r12 = 0.0;
		r11 = 0.0;
		r10 = 0.0;
		r02 = 0.0;
		r01 = 0.0;
		r00 = 0.0;
	}

	/**
	 * Protected method to set the translational component of the matrix to zero.
	 */
	protected void zeroTranslation() {
		tz = 0.0;
		ty = 0.0;
		tx = 0.0;
	}

	/**
	 * Public method to transform.
	 */
	public Tern transform(Tern p) {
		return new Tern(p.x() * r00 + p.y() * r01 + p.z() * r02 + tx, p.x() * r10 + p.y() * r11 + p.z() * r12 + ty, p.x() * r20 + p.y() * r21 + p.z() * r22 + tz);
	}
	
	/**
	 * Public method to translate.
	 */
	public Tern translate(Tern p) {
		return new Tern(p.x() + tx, p.y() + ty, p.z() + tz);
	}

	/**
	 * Points are paired by index, and at least three pairs are required; the centroids are plain
	 * averages of the points.
	 */
	public static Transform buildFromPoints(Tern[] newPos, Tern[] oldPos) {
		if (newPos.length != oldPos.length) {
			throw new RuntimeException("must with same point number");
		}

		if (newPos.length < 3) {
			throw new RuntimeException("requires at least 3 points");
		}

		Tern newCenter = Tern.ZERO;
		Tern oldCenter = Tern.ZERO;
		
		for (Tern t: newPos) {
			newCenter = newCenter.add(t);
		}
		
		for (Tern t: oldPos) {
			oldCenter= oldCenter.add(t);
		}
		
		newCenter = newCenter.divide(newPos.length);
		oldCenter = oldCenter.divide(oldPos.length);
		
		return buildFromPoints(newPos, oldPos, newCenter, oldCenter);
	}

	public static Transform buildFromPoints(Tern[] newPos, Tern[] oldPos,
			Tern newCenter, Tern oldCenter) {
		if (newPos.length != oldPos.length) {
			throw new RuntimeException("must with same point number");
		}

		if (newPos.length < 3) {
			throw new RuntimeException("requires at least 3 points");
		}

		int size = newPos.length;
		Tern[] tempNew = new Tern[size];
		Tern[] tempOld = new Tern[size];
		
		for (int i = 0; i < size; i++) {
			tempNew[i] = newPos[i].subtract(newCenter);
			tempOld[i] = oldPos[i].subtract(oldCenter);
		}

		Transform retVal = buildRotation(tempNew, tempOld);
		// Translation t = R(-oldCenter) + newCenter, so transform(oldCenter) equals newCenter
		// exactly.
		Tern combTrans = Tern.ZERO.subtract(oldCenter);
		combTrans = retVal.transform(combTrans);
		combTrans = combTrans.add(newCenter);
		retVal.setTranslation(combTrans.x(), combTrans.y(), combTrans.z());
		return retVal;
	}

	/**
	 * Calculate the best rotation that transforms list of points P1 to list of
	 * points P2 using the quaternion characteristic equation. This code
	 * does NOT translate the points so that P1 and P2 have same centroid.
	 */
	private static Transform buildRotation(Tern[] points1, Tern[] points2) {
		// Q is a symmetric 4x4 matrix accumulated over the point pairs; each off-diagonal entry is
		// mirrored after every update.
		double[][] Q = new double[4][4];
		double[][] R = new double[4][4];
		double[] ev = new double[4];

		for (int i = 0; i < points1.length && i < points2.length; i++) {
			Tern m = points1[i].subtract(points2[i]);
			Tern p = points1[i].add(points2[i]);

			Q[0][0] += m.x() * m.x() + m.y() * m.y() + m.z() * m.z();
			Q[1][1] += p.y() * p.y() + p.z() * p.z() + m.x() * m.x();
			Q[2][2] += p.x() * p.x() + p.z() * p.z() + m.y() * m.y();
			Q[3][3] += p.x() * p.x() + p.y() * p.y() + m.z() * m.z();

			Q[0][1] += p.y() * m.z() - m.y() * p.z();
			Q[1][0] = Q[0][1];
			Q[0][2] += m.x() * p.z() - p.x() * m.z();
			Q[2][0] = Q[0][2];
			Q[0][3] += p.x() * m.y() - m.x() * p.y();
			Q[3][0] = Q[0][3];
			Q[1][2] += m.x() * m.y() - p.x() * p.y();
			Q[2][1] = Q[1][2];
			Q[1][3] += m.x() * m.z() - p.x() * p.z();
			Q[3][1] = Q[1][3];
			Q[2][3] += m.y() * m.z() - p.y() * p.z();
			Q[3][2] = Q[2][3];
		}
		// Compute"R" with Jacobi eigenvalue decomposition.
		Jacobi.compute(Q, ev, R, 4);

		// Selects the smallest eigenvalue from ev[].
		int j = 0;
		for (int i = 0; i < 4; i++) {
			if (ev[i] < ev[j])
				j = i;
		}
		return buildFromQuaternion(new Tern(R[1][j], R[2][j], R[3][j]), R[0][j]);
	}

	/**
	 * Concatenate the rotational and translational components of a given matrix
	 * onto the current transform's rotational and translational components.
	 */
	public Transform concatenate(Transform t2) {
		// The result is a new object; neither this nor t2 is modified.
		Transform rt = new Transform();

		rt.r00 = this.r00 * t2.r00 + this.r01 * t2.r10 + this.r02 * t2.r20;
		rt.r01 = this.r00 * t2.r01 + this.r01 * t2.r11 + this.r02 * t2.r21;
		rt.r02 = this.r00 * t2.r02 + this.r01 * t2.r12 + this.r02 * t2.r22;
		rt.r10 = this.r10 * t2.r00 + this.r11 * t2.r10 + this.r12 * t2.r20;
		rt.r11 = this.r10 * t2.r01 + this.r11 * t2.r11 + this.r12 * t2.r21;
		rt.r12 = this.r10 * t2.r02 + this.r11 * t2.r12 + this.r12 * t2.r22;
		rt.r20 = this.r20 * t2.r00 + this.r21 * t2.r10 + this.r22 * t2.r20;
		rt.r21 = this.r20 * t2.r01 + this.r21 * t2.r11 + this.r22 * t2.r21;
		rt.r22 = this.r20 * t2.r02 + this.r21 * t2.r12 + this.r22 * t2.r22;
		rt.tx = this.tx * t2.r00 + this.ty * t2.r10 + this.tz * t2.r20 + t2.tx;
		rt.ty = this.tx * t2.r01 + this.ty * t2.r11 + this.tz * t2.r21 + t2.ty;
		rt.tz = this.tx * t2.r02 + this.ty * t2.r12 + this.tz * t2.r22 + t2.tz;

		return rt;
	}

	public void print() {
		// Prints the three rotation rows, then the translation as a fourth line.
		System.out.printf("%8.5f %8.5f %8.5f\n", r00, r01, r02);
		System.out.printf("%8.5f %8.5f %8.5f\n", r10, r11, r12);
		System.out.printf("%8.5f %8.5f %8.5f\n", r20, r21, r22);
		System.out.printf("%8.5f %8.5f %8.5f\n", tx, ty, tz);
	}
}
