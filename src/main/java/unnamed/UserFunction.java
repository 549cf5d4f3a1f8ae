/*
 * Evaluates a named function or an operator chosen by its index in names, with a parameter count
 * that tells pushResult how many values to pop. addFunctions registers each named function with
 * one parameter, and getOperator makes a fresh instance per operator image. compute then applies
 * the code, converting trig angles while degree mode is on.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Computes a named function or an operator from the arguments on the stack, the last one on top,
 * and pushes the one result.
 */
public final class UserFunction
{
  /**
   * The named functions, then the operators from index 15 on; a code is an index here.
   */
  private static final String[] names =
  {
    "sin", "cos", "tan", "asin", "acos", "atan", "sinh", "cosh", "tanh", "asinh", "acosh", "atanh",
    "sqrt", "log", "ln",
    "+", "-", "*", "/", "%", "^", "==", "!=", "<", ">", "<=", ">=", "&&", "||", "!",
  };
  private static final int firstOperator = 15;
  /**
   * Computed once for log, which is ln(a) / LN10: log(1000) gives 3.
   */
  private static final double LN10 = MathFunctions.ln(10);

  private int code;
  private int numberOfParameters;

  private UserFunction(int code, int numberOfParameters)
  {
    this.code = code;
    this.numberOfParameters = numberOfParameters;
  }

  public static void addFunctions(Hashtable functions)
  {
    for (int i = 0; i < firstOperator; i++)
      functions.put(names[i], new UserFunction(i, 1));
  }

  /**
   * The function of an operator image; - and ! with one parameter are the prefix operators.
   */
  public static UserFunction getOperator(String image, int numberOfParameters)
  {
    // Searching from firstOperator skips the named functions. The image must be one of the
    // operator names, since the loop has no other stop.
    int code = firstOperator;

    while (!names[code].equals(image))
      code++;

    return new UserFunction(code, numberOfParameters);
  }

  public final int getNumberOfParameters()
  {
    return numberOfParameters;
  }

  public final void pushResult(ValueStack stack)
  throws ParseException
  {
    // The last argument is on top, so it is popped first: for "7-3" b is 3, then a is 7 and
    // compute gives 4. With one parameter, the value goes in as a and b is 0.
    double b = stack.popDouble();

    if (numberOfParameters == 2)
      stack.push(compute(stack.popDouble(), b));
    else
      stack.push(compute(b, 0));
  }

  private double compute(double a, double b)
  {
    switch (code)
    {
    // Forward trig functions take a converted angle and inverse ones convert their result, so in
    // degree mode asin(1) is 90. The hyperbolic codes 6 to 11 are never converted.
    case 0: return MathFunctions.sin(toRadians(a));
    case 1: return MathFunctions.cos(toRadians(a));
    case 2: return MathFunctions.tan(toRadians(a));
    case 3: return toDegrees(MathFunctions.asin(a));
    case 4: return toDegrees(MathFunctions.acos(a));
    case 5: return toDegrees(MathFunctions.atan(a));
    case 6: return (MathFunctions.exp(a) - MathFunctions.exp(-a)) / 2;
    case 7: return (MathFunctions.exp(a) + MathFunctions.exp(-a)) / 2;
    case 8: return 1 - 2 / (MathFunctions.exp(2 * a) + 1);
    case 9: return MathFunctions.ln(a + MathFunctions.sqrt(a * a + 1));
    case 10: return MathFunctions.ln(a + MathFunctions.sqrt(a * a - 1));
    case 11: return MathFunctions.ln((1 + a) / (1 - a)) / 2;
    case 12: return MathFunctions.sqrt(a);
    case 13: return MathFunctions.ln(a) / LN10;
    case 14: return MathFunctions.ln(a);
    case 15: return a + b;
    // Code 16 serves both subtraction and prefix minus, told apart by the parameter count.
    case 16: return numberOfParameters == 1 ? -a : a - b;
    case 17: return a * b;
    case 18: return a / b;
    case 19: return a % b;
    case 20: return MathFunctions.pow(a, b);
    case 21: return a == b ? 1 : 0;
    case 22: return a != b ? 1 : 0;
    case 23: return a < b ? 1 : 0;
    case 24: return a > b ? 1 : 0;
    case 25: return a <= b ? 1 : 0;
    case 26: return a >= b ? 1 : 0;
    // Logic treats any nonzero as true and returns 1 or 0, so "-1&&2" is 1. The default, code 29,
    // is "!", which gives 1 only for 0.
    case 27: return a != 0 && b != 0 ? 1 : 0;
    case 28: return a != 0 || b != 0 ? 1 : 0;
    default: return a == 0 ? 1 : 0;
    }
  }

  /**
   * Angles are read in degrees while the calculator is in degree mode.
   */
  private static double toRadians(double angle)
  {
    return ExpressionParser.isDegreeMode() ? MathFunctions.toRadians(angle) : angle;
  }

  private static double toDegrees(double angle)
  {
    return ExpressionParser.isDegreeMode() ? MathFunctions.toDegrees(angle) : angle;
  }
}
