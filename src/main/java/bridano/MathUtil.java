package bridano;

// math utilities
public final class MathUtil {
	private MathUtil() {
	}

	public static final double halfPI = 0.5 * Math.PI;

	public static final double twoPI = 2.0 * Math.PI;

	// wrap angle into [-pi, pi)
	public static double wrapPi(double theta) {
		theta += Math.PI;
		// Using floor keeps negative input in range too, e.g. 3*pi/2 becomes -pi/2.
		theta -= Math.floor(theta / twoPI) * twoPI;
		theta -= Math.PI;
		return theta;
	}

	// return arccos if possible (-1=<x<=1), else return 0 or pi
	public static double safeAcos(double x) {
		// This guards rounding just outside [-1,1], where Math.acos returns NaN.
		if (x <= -1)
			return Math.PI;
		if (x >= 1)
			return 0.0;
		return Math.acos(x);
	}
}
