package bridano;

/**
 * A 3D vector
 */
public final class Tern implements java.io.Serializable {
	private static final long serialVersionUID = -9052227649606236254L;
	private final double x;
	private final double y;
	private final double z;

	public Tern(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public static final Tern ZERO = new Tern(0,0,0);

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}
	
	/**
	 * Only indices 0, 1 and 2 are valid (x, y, z); any other index throws instead of wrapping.
	 */
	public double get(int i) {
		if (i==0) return x;
		else if (i==1) return y;
		else if (i==2) return z;
		else throw new IllegalArgumentException("index must be 0, 1 or 2");
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}

	public double magnitude() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public double magSquare() {
		return (x * x + y * y + z * z);
	}

	/**
	 * Returns the unit vector contains same direction of this vector
	 * 
	 * @return the unit vector
	 */
	public Tern unit() {
		double len = magnitude();
		// Only an exact zero length throws; a tiny non-zero vector is still divided and can give a
		// very large or imprecise result.
		if (len == 0.0)
			throw new ArithmeticException("no unit vector for zero");
		return new Tern(x / len, y / len, z / len);
	}

	public double distance(Tern p) {
		return Math.sqrt(distSquare(p));
	}

	public double distSquare(Tern p) {
		double dx = x - p.x;
		double dy = y - p.y;
		double dz = z - p.z;
		return (dx * dx + dy * dy + dz * dz);
	}

	/**
	 * returns the dot product of this vector and a given vector
	 * 
	 * @param v
	 *            : a vector
	 */
	public double dot(Tern v) {
		return (x * v.x + y * v.y + z * v.z);
	}

	public Tern cross(Tern v) {
		return new Tern(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/**
	 * The cosine of the angle p1-p2-p3
	 */
	public static double angleCos(Tern p1, Tern p2, Tern p3) {
		// Identity is tested with exact equals, so points that differ by rounding pass and can
		// still give a zero-length arm and a NaN result.
		if (p1.equals(p2) || p2.equals(p3))
			throw new ArithmeticException("Error: identical points");
		Tern v1 = p1.subtract(p2);
		Tern v2 = p3.subtract(p2);

		// Rounding can push this ratio slightly outside [-1, 1], so callers wanting an angle go
		// through safeAcos rather than Math.acos.
		return v1.dot(v2) / (v1.magnitude() * v2.magnitude());
	}

	public static double angle(Tern p1, Tern p2, Tern p3) {
		return MathUtil.safeAcos(angleCos(p1, p2, p3));
	}
	
	public static double vectorAngleCos(Tern v1, Tern v2) {
		double mag1 = v1.magnitude();
		double mag2 = v2.magnitude();
		
		if (mag1 == 0.0 || mag2 == 0.0) {
			throw new ArithmeticException("divided by 0");
		}
		
		return v1.dot(v2)/(mag1*mag2);
	}
	
	/**
	 * important!!! returns angle between v1 and v2, in range [0, pi], useful
	 * for calculating angles between bond-vector and z-axis
	 * 
	 * @param v1
	 * @param v2
	 * @return the angle in radian
	 */
	public static double vectorAngle(Tern v1, Tern v2) {
		return MathUtil.safeAcos(vectorAngleCos(v1, v2));
	}

	/**
	 * The angle in degree
	 */
	public static double angleInDeg(Tern p1, Tern p2, Tern p3) {
		return Math.toDegrees(angle(p1, p2, p3));
	}

	/**
	 * The dihedral angle in radian returned in range [0, 2 &#960;]
	 */
	public static double dihedral(Tern a, Tern b, Tern c, Tern d) {
		Tern BC;
		BC = c.subtract(b);

		// arm1 and arm2 are the normals of the planes a-b-c and b-c-d; if three points are exactly
		// collinear, a normal is the zero vector and 0 is returned.
		Tern arm1 = a.subtract(b).cross(BC);
		if (arm1.equals(Tern.ZERO))
			return 0;
		Tern arm2 = b.subtract(c).cross(d.subtract(c));

		if (arm2.equals(Tern.ZERO))
			return 0;

		double dotProd = arm1.dot(arm2);
		double magProd = arm1.magnitude() * arm2.magnitude();

		// A ratio at or beyond plus or minus one is answered directly with 0 or PI, so acos never
		// sees a value outside its domain.
		if (Math.abs(dotProd) >= magProd) {
			if (dotProd < 0) {
				return Math.PI;
			} else {
				return 0.0;
			}
		}

		double theta = MathUtil.safeAcos(dotProd / magProd);

		// The sign of arm2 against BC x arm1 picks the half-turn. For example, theta = PI/2 on the
		// negative side returns 3PI/2, which keeps the result in [0, 2PI).
		Tern arm1b = BC.cross(arm1);

		if (arm1b.dot(arm2) < 0) {
			return 2 * Math.PI - theta;
		} else {
			return theta;
		}
	}

	/**
	 * The dihedral angle in degree returned in range [0, 360]
	 */
	public static double dihedralInDeg(Tern a, Tern b, Tern c, Tern d) {
		return Math.toDegrees(dihedral(a, b, c, d));
	}
	
	/**
	 * Build a chi atom position from chi parameters
	 * @param contact A
	 * @param twobond B
	 * @param dihed C
	 * @param pR A-X bond-length
	 * @param angle X-A-B angle
	 * @param chi dihedral angle X-A-B-C
	 * @return X
	 */
	public static Tern chi2XYZ(Tern contact, Tern twobond, Tern dihed, double pR, double angle, double chi) {
		// The three reference points must be pairwise distinct; the check uses exact equals only.
		if (contact.equals(twobond) || contact.equals(dihed) ||
				twobond.equals(dihed)) {
			throw new ArithmeticException("one or more reference atoms are identical");
		}
		
		// Because sin(PI - angle) = sin(angle) and cos(PI - angle) = -cos(angle), e holds X
		// relative to contact in a frame whose first axis points from twobond to contact. For
		// example, pR = 1.5, angle = 120 degrees and chi = 0 gives e = (0.75, 1.299, 0).
		double lengthSinAngle = pR * Math.sin(Math.PI - angle);
		
		double[] e = new double[] {
				pR * Math.cos(Math.PI-angle),
				lengthSinAngle * Math.cos(chi),
				lengthSinAngle * Math.sin(chi)
		};
		
		Tern cb = contact.subtract(twobond);
		Tern mZero = cb.unit();
		
		Tern dc = dihed.subtract(twobond);
		
		//dc axis separated in parallel and orthogonal to mZero
		double fDotProduct = dc.dot(mZero);
		Tern orthogonalToMZero = dc.subtract(mZero.multiply(fDotProduct));
		
		Tern mOne = null;
		
		if (orthogonalToMZero.equals(Tern.ZERO)) {
			//fix mOne to be orthogonal to mZero if not explicitly defined by given diheds
			mOne = new Tern(1, 0, 0);	//use the default mOne line along x-axis
		} else {
			mOne = orthogonalToMZero.unit();
		}
		
		// mZero and mOne are unit and orthogonal, so their cross product completes a right-handed
		// orthonormal frame.
		Tern mTwo = mZero.cross(mOne);
		
		//transformation matrix element
		double fX = mZero.x()*e[0] + mOne.x()*e[1] + mTwo.x()*e[2] + contact.x();
		double fY = mZero.y()*e[0] + mOne.y()*e[1] + mTwo.y()*e[2] + contact.y();
		double fZ = mZero.z()*e[0] + mOne.z()*e[1] + mTwo.z()*e[2] + contact.z();
		
		return new Tern(fX, fY, fZ);
	}
	
	public Tern add(Tern t) {
		return new Tern(x + t.x, y + t.y, z + t.z);
	}
	
	public Tern subtract(Tern t) {
		return new Tern(x - t.x, y - t.y, z - t.z);
	}
	
	public Tern negate() {
		return new Tern(-x, -y, -z);
	}
	
	public Tern multiply(double d) {
		return new Tern(x * d, y * d, z * d);
	}
	
	public Tern divide(double d) {
		return new Tern(x / d, y / d, z / d);
	}
	
	@Override
	public boolean equals(Object otherObject) {
		if (this == otherObject)
			return true;
		if (otherObject == null)
			return false;
		if (getClass() != otherObject.getClass())
			return false;
		Tern other = (Tern) otherObject;
		// Components are compared exactly; -0.0 equals 0.0, and a NaN component makes the vector
		// unequal even to itself.
		return x == other.x && y == other.y && z == other.z;
	}
	
	/**
	 * Method to rotate a vector around a given axis by given degree
	 * 
	 * @param axis : rotation axis
	 * @param v : vector to be rotated
	 * @param theta : rotation degree in RAD
	 * @return the vector rotated by the given degree
	 */
	public static Tern rotate(Tern axis, Tern v, double theta) {
		double cos_theta = Math.cos(theta);
		double sin_theta = Math.sin(theta);
		double one_cos = 1.0 - cos_theta;
		
		// The axis is normalised here, so any non-zero length gives the same rotation; a zero axis
		// throws from unit().
		axis = axis.unit();

		double nx = axis.x();
		double ny = axis.y();
		double nz = axis.z();

		// This is the axis-angle rotation matrix applied to v. For example, axis (0,0,1), v =
		// (1,0,0) and theta = PI/2 give (0,1,0).
		double rx = (nx * nx * one_cos + cos_theta) * v.x() + (nx * ny * one_cos - nz * sin_theta) * v.y() + (nx * nz * one_cos + ny * sin_theta) * v.z();
		double ry = (nx * ny * one_cos + nz * sin_theta) * v.x() + (ny * ny * one_cos + cos_theta) * v.y() + (ny * nz * one_cos - nx * sin_theta) * v.z();
		double rz = (nx * nz * one_cos - ny * sin_theta) * v.x() + (ny * nz * one_cos + nx * sin_theta) * v.y() + (nz * nz * one_cos + cos_theta) * v.z();

		return new Tern(rx, ry, rz);
	}
}
