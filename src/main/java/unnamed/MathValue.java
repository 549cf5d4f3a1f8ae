package unnamed;

/**
 * One double that the methods change in place. CLDC 1.1's Math has sin, cos, tan and sqrt; exp,
 * ln, atan, asin, acos, atan2, pow and cbrt are computed here by range reduction and series.
 */
public final class MathValue
{
  private static final double LN2 = 0.6931471805599453;
  // LN2 split in two, the high part with few enough bits that k * LN2_HI is exact
  private static final double LN2_HI = 6.93147180369123816490e-01;
  private static final double LN2_LO = 1.90821492927058770002e-10;
  private static final double SQRT2 = Math.sqrt(2);
  private static final double TWO54 = 18014398509481984.0;

  private double value;

  public MathValue(double value)
  {
    this.value = value;
  }

  public final double getValue()
  {
    return value;
  }

  public final void sin()
  {
    value = Math.sin(value);
  }

  public final void cos()
  {
    value = Math.cos(value);
  }

  public final void tan()
  {
    value = Math.tan(value);
  }

  public final void sqrt()
  {
    value = Math.sqrt(value);
  }

  public final void toRadians()
  {
    value = Math.toRadians(value);
  }

  public final void toDegrees()
  {
    value = Math.toDegrees(value);
  }

  /**
   * x = m * 2^k with m in [sqrt(1/2), sqrt(2)), and ln(m) = 2 atanh((m - 1) / (m + 1)).
   */
  public final void ln()
  {
    double x = value;

    // !(x > 0) also catches NaN: zero gives -infinity, NaN and negatives give NaN, +infinity
    // stays.
    if (!(x > 0) || x == Double.POSITIVE_INFINITY)
    {
      value = x == 0 ? Double.NEGATIVE_INFINITY : x > 0 ? x : Double.NaN;
      return;
    }

    int k = 0;
    long bits = Double.doubleToLongBits(x);

    // x is positive here, so bits >> 52 is the exponent field; zero there means subnormal, and
    // 2^54 lifts it into the normal range.
    if ((bits >> 52) == 0)
    {
      // subnormal: scaled up to a normal number first
      bits = Double.doubleToLongBits(x * TWO54);
      k = -54;
    }

    k += (int) (bits >> 52) - 1023;

    // The mantissa under a biased exponent of 1023 gives m in [1, 2).
    double m = Double.longBitsToDouble((bits & 0xfffffffffffffL) | 0x3ff0000000000000L);

    // Halving above sqrt(2) keeps |s| below about 0.172, so the series converges in few terms.
    if (m > SQRT2)
    {
      m /= 2;
      k++;
    }

    double s = (m - 1) / (m + 1);
    double s2 = s * s;
    double term = s;
    double sum = s;

    for (int n = 3; ; n += 2)
    {
      term *= s2;

      double next = sum + term / n;

      // Stops once a term no longer changes the sum.
      if (next == sum)
        break;

      sum = next;
    }

    // For x = 8: k = 3, m = 1, s = 0, so the result is 3 ln 2.
    value = k * LN2 + 2 * sum;
  }

  /**
   * exp(x) = 2^k * exp(r) with |r| <= ln(2) / 2.
   */
  public final void exp()
  {
    double x = value;

    if (x != x)
      return;

    // Just past the points where the result leaves the double range.
    if (x > 710)
    {
      value = Double.POSITIVE_INFINITY;
      return;
    }

    if (x < -746)
    {
      value = 0;
      return;
    }

    // k is the nearest integer to x / ln 2; for x = 1, k = 1 and r = 1 - ln 2, about 0.307.
    int k = (int) Math.floor(x / LN2 + 0.5);
    double r = (x - k * LN2_HI) - k * LN2_LO;
    double term = 1;
    double sum = 1;

    for (int n = 1; ; n++)
    {
      term *= r / n;

      double next = sum + term;

      if (next == sum)
        break;

      sum = next;
    }

    // 2^k in two factors, so that each is a normal number
    int half = k / 2;

    value = sum * powerOfTwo(half) * powerOfTwo(k - half);
  }

  private static double powerOfTwo(int k)
  {
    return Double.longBitsToDouble((long) (k + 1023) << 52);
  }

  /**
   * Arguments above 1 are inverted, and halvings, atan(t) = 2 atan(t / (1 + sqrt(1 + t^2))),
   * bring the rest under 0.2 for the series.
   */
  public final void atan()
  {
    double t = value;

    if (t != t)
      return;

    boolean negative = t < 0;

    if (negative)
      t = -t;

    boolean inverted = t > 1;

    if (inverted)
      t = 1 / t;

    double scale = 1;

    // Every halving doubles the factor the series result is multiplied by afterwards.
    while (t > 0.2)
    {
      t = t / (1 + Math.sqrt(1 + t * t));
      scale *= 2;
    }

    double t2 = t * t;
    double term = t;
    double sum = t;

    for (int n = 3; ; n += 2)
    {
      term *= -t2;

      double next = sum + term / n;

      if (next == sum)
        break;

      sum = next;
    }

    sum *= scale;

    if (inverted)
      sum = Math.PI / 2 - sum;

    value = negative ? -sum : sum;
  }

  public final void asin()
  {
    // asin(x) = atan(x / sqrt(1 - x^2)); x = 1 gives infinity, whose atan is pi / 2.
    value = value / Math.sqrt((1 - value) * (1 + value));
    atan();
  }

  public final void acos()
  {
    // acos(x) = 2 atan(sqrt((1 - x) / (1 + x))); x = -1 gives infinity and so pi.
    value = Math.sqrt((1 - value) / (1 + value));
    atan();
    value *= 2;
  }

  /**
   * This value is x and the argument y: the angle of the point (x, y).
   */
  public final void atan2(MathValue y)
  {
    double x = value;
    double yv = y.value;
    // 1 / x is -infinity only for -0, which tells it from +0.
    boolean xNegative = x < 0 || (x == 0 && 1 / x < 0);
    boolean yNegative = yv < 0 || (yv == 0 && 1 / yv < 0);

    if (x == 0 && yv == 0)
    {
      // Both zero: a positive x gives y itself with its sign; a negative x gives pi with the sign
      // of y.
      value = xNegative ? (yNegative ? -Math.PI : Math.PI) : yv;
    }
    else if (isInfinite(x) && isInfinite(yv))
    {
      value = xNegative ? 3 * Math.PI / 4 : Math.PI / 4;
      value = yNegative ? -value : value;
    }
    else
    {
      value = yv / x;
      atan();

      // atan(y / x) lies in (-pi/2, pi/2); left of the axis it is moved by pi towards the sign of
      // y.
      if (xNegative)
        value += yNegative ? -Math.PI : Math.PI;
    }
  }

  /**
   * This value is the base and the argument the exponent. Whole exponents up to 1024 are
   * computed by repeated squaring; the rest as exp(y ln|x|), with the sign of a negative base to
   * an odd power, and NaN for a negative base to a fraction.
   */
  public final void pow(MathValue exponent)
  {
    double x = value;
    double y = exponent.value;
    boolean whole = y == Math.floor(y);

    if (whole && Math.abs(y) <= 1024)
    {
      // A negative exponent inverts the base first: (-2)^-2 is (-0.5)^2 = 0.25.
      double base = y < 0 ? 1 / x : x;
      double result = 1;

      // Square and multiply over the bits of |y|: y = 5 is 101 in binary, so the result is x *
      // x^4.
      for (int n = (int) Math.abs(y); n > 0; n >>= 1)
      {
        if ((n & 1) != 0)
          result *= base;

        base *= base;
      }

      value = result;
      return;
    }

    // Infinite base or exponent skip this and go through ln and exp.
    if (x < 0 && !whole && !isInfinite(x) && !isInfinite(y))
    {
      value = Double.NaN;
      return;
    }

    value = Math.abs(x);
    ln();
    value *= y;
    exp();

    // The ln and exp path loses the sign; a negative base to an odd whole power gets it back:
    // (-2)^1025 is -infinity.
    if ((x < 0 || (x == 0 && 1 / x < 0)) && whole && Math.abs(y % 2) == 1)
      value = -value;
  }

  /**
   * A first guess from exp(ln(x) / 3), refined by two Newton steps.
   */
  public final void cbrt()
  {
    double x = value;

    if (x == 0 || x != x || isInfinite(x))
      return;

    value = Math.abs(x);
    ln();
    value /= 3;
    exp();

    double y = value;

    // Newton's step for y^3 = |x|.
    y = (2 * y + Math.abs(x) / (y * y)) / 3;
    y = (2 * y + Math.abs(x) / (y * y)) / 3;

    value = x < 0 ? -y : y;
  }

  private static boolean isInfinite(double x)
  {
    return x == Double.POSITIVE_INFINITY || x == Double.NEGATIVE_INFINITY;
  }
}
