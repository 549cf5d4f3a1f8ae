/*
 * Gives static double math functions. Each one wraps its argument or arguments in a new MathValue,
 * calls one in-place operation on it and returns getValue(). A fresh MathValue per call means
 * nothing is shared between calls, and the class itself holds no state.
 */
package unnamed;

/* This class replaces java.lang.Math */

public final class MathFunctions {

	public static double sin(double a) {
		MathValue mv = new MathValue(a);
		mv.sin();
		return mv.getValue();
	}

	public static double cos(double a) {
		MathValue mv = new MathValue(a);
		mv.cos();
		return mv.getValue();
	}

	public static double tan(double a) {
		MathValue mv = new MathValue(a);
		mv.tan();
		return mv.getValue();
	}

	public static double asin(double a) {
		MathValue mv = new MathValue(a);
		mv.asin();
		return mv.getValue();
	}

	public static double acos(double a) {
		MathValue mv = new MathValue(a);
		mv.acos();
		return mv.getValue();
	}

	public static double atan(double a) {
		MathValue mv = new MathValue(a);
		mv.atan();
		return mv.getValue();
	}

	public static double ln(double a) {
		MathValue mv = new MathValue(a);
		mv.ln();
		return mv.getValue();
	}

	public static double exp(double a) {
		MathValue mv = new MathValue(a);
		mv.exp();
		return mv.getValue();
	}

	public static double sqrt(double a) {
		MathValue mv = new MathValue(a);
		mv.sqrt();
		return mv.getValue();
	}

	public static double cbrt(double a) {
		MathValue mv = new MathValue(a);
		mv.cbrt();
		return mv.getValue();
	}

	/**
	 * The operation runs on b's MathValue with a's passed in, and the result is read from b's
	 * object.
	 */
	public static double atan2(double a, double b) {
		MathValue v1 = new MathValue(a);
		MathValue v2 = new MathValue(b);
		v2.atan2(v1);
		return v2.getValue();
	}

	/**
	 * Here the receiver is a's MathValue and b's is the argument, the opposite of atan2.
	 */
	public static double pow(double a, double b) {
		MathValue v1 = new MathValue(a);
		MathValue v2 = new MathValue(b);
		v1.pow(v2);
		return v1.getValue();
	}

	public static double toRadians(double a) {
		MathValue v = new MathValue(a);
		v.toRadians();
		return v.getValue();
	}

	public static double toDegrees(double a) {
		MathValue v = new MathValue(a);
		v.toDegrees();
		return v.getValue();
	}
}
