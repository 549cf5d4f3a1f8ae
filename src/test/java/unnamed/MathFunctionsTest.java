/*
 * Compares MathFunctions with java.lang.Math over a list of arguments. One-argument members take
 * each argument alone, and atan2 and pow take every pair. The last test checks the signs and the
 * squaring limit of pow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathFunctionsTest
{
  /**
   * The list holds signed zeros, the smallest subnormal and largest double, values just either
   * side of 1, NaN and both infinities.
   */
  private static final double[] ARGUMENTS = {
    0.0, -0.0, 1e-300, -1e-9, 0.25, -0.5, 0.7071067811865476, 0.999999999, -1.0, 1.0, 1.000000001,
    2.5, -3.75, 10.0, 123.456, -709.5, 709.7, 1e10, -1e150, 1e300, Double.MAX_VALUE,
    Double.MIN_VALUE, Double.NaN, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
  };

  /** Agreement within 1e-12 relative; NaN, infinities and zeros (with their sign) exactly. */
  private static void check(String call, double expected, double actual)
  {
    // NaN, infinities and zeros are compared as Double objects, whose equals treats NaN as equal
    // to itself and tells -0.0 from 0.0.
    if (Double.isNaN(expected) || Double.isInfinite(expected) || expected == 0)
      assertEquals(call, Double.valueOf(expected), Double.valueOf(actual));
    else
      assertEquals(call, expected, actual, Math.abs(expected) * 1e-12);
  }

  @Test
  public void everyMemberAgreesWithJavaLangMath()
  {
    for (int i = 0; i < ARGUMENTS.length; i++)
    {
      double a = ARGUMENTS[i];

      check("sin " + a, Math.sin(a), MathFunctions.sin(a));
      check("cos " + a, Math.cos(a), MathFunctions.cos(a));
      check("tan " + a, Math.tan(a), MathFunctions.tan(a));
      check("asin " + a, Math.asin(a), MathFunctions.asin(a));
      check("acos " + a, Math.acos(a), MathFunctions.acos(a));
      check("atan " + a, Math.atan(a), MathFunctions.atan(a));
      check("ln " + a, Math.log(a), MathFunctions.ln(a));
      check("exp " + a, Math.exp(a), MathFunctions.exp(a));
      check("sqrt " + a, Math.sqrt(a), MathFunctions.sqrt(a));
      check("cbrt " + a, Math.cbrt(a), MathFunctions.cbrt(a));
      check("toRadians " + a, Math.toRadians(a), MathFunctions.toRadians(a));
      check("toDegrees " + a, Math.toDegrees(a), MathFunctions.toDegrees(a));

      for (int j = 0; j < ARGUMENTS.length; j++)
      {
        double b = ARGUMENTS[j];
        double power = Math.pow(a, b);

        check("atan2 " + a + " " + b, Math.atan2(a, b), MathFunctions.atan2(a, b));
        // results below the normal range keep too few bits to compare relatively
        if (Math.abs(power) > 1e-300 || power == 0 || power != power)
          check("pow " + a + " " + b, power, MathFunctions.pow(a, b));
      }
    }
  }

  @Test
  public void powGivesWholeExponentsTheirSignAndFractionsOfNegativesNaN()
  {
    // A negative base keeps its sign for an odd whole exponent, (-2)^3 = -8, and loses it for an
    // even one, (-2)^-2 = 0.25.
    assertEquals(-8.0, MathFunctions.pow(-2, 3), 0);
    assertEquals(0.25, MathFunctions.pow(-2, -2), 0);
    // A fraction of a negative base is NaN, so an exponent of 1/3 gives no real cube root of -8.
    assertTrue(Double.isNaN(MathFunctions.pow(-8, 1 / 3.0)));
    // the last exponent that is squared out, and the first that goes through exp and ln
    assertEquals(Double.POSITIVE_INFINITY, MathFunctions.pow(2, 1024), 0);
    // 2^1025 overflows, and the odd exponent makes the overflow negative infinity.
    assertEquals(Double.NEGATIVE_INFINITY, MathFunctions.pow(-2, 1025), 0);
    check("pow 1.5 1025", Math.pow(1.5, 1025), MathFunctions.pow(1.5, 1025));
  }
}
