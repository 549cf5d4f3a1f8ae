package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

public class ExpressionParserTest
{
  private ExpressionParser parser;

  @Before
  public void makeParserAsTheCalculatorDoes()
  {
    ExpressionParser.setAngleMode(2);
    parser = new ExpressionParser();
    parser.defineConstants();
    parser.loadFunctions();
  }

  private double value(String text) throws ParseException
  {
    parser.parse(text);
    assertFalse(text, parser.hasError);

    return ((Double) parser.evaluate()).doubleValue();
  }

  private void assertValues(Object[] cases) throws ParseException
  {
    for (int i = 0; i < cases.length; i += 2)
      assertEquals((String) cases[i], ((Double) cases[i + 1]).doubleValue(), value((String) cases[i]), 1e-12);
  }

  @Test
  public void parsesAndEvaluatesAnEntry() throws ParseException
  {
    assertEquals(7.0, value("1+2*3"), 0);
  }

  @Test
  public void precedenceGroupingAndNumbers() throws ParseException
  {
    assertValues(new Object[] {
      "(1+2)*3", 9.0, "10-4-3", 3.0, "8/4/2", 1.0, "2^3^2", 512.0, "-2^2", -4.0, "2^-1", 0.5,
      "--3", 3.0, "+3", 3.0, "7%4", 3.0, "1.5E3+.5", 1500.5, "pi", Math.PI, "2*e", 2 * Math.E,
      "1+(2+(3+(4+(5+(6+(7+(8+(9+(10+(11+12))))))))))", 78.0,
    });
  }

  @Test
  public void comparisonsAndLogicGiveOneOrZero() throws ParseException
  {
    assertValues(new Object[] {
      "1<2", 1.0, "2<=1", 0.0, "3>=3", 1.0, "2>3", 0.0, "1==1&&2!=2", 0.0, "0||3>2", 1.0,
      "!0", 1.0, "!5", 0.0, "-1&&2", 1.0,
    });
  }

  @Test
  public void functionsAndOperatorsCompute() throws ParseException
  {
    double x = MathFunctions.exp(1);

    assertValues(new Object[] {
      "sqrt(16)", 4.0, "ln(e)", 1.0, "log(1000)", 3.0, "sin(pi/2)", 1.0, "cos(0)", 1.0,
      "sinh(1)", (x - 1 / x) / 2, "cosh(1)", (x + 1 / x) / 2, "tanh(1)", (x * x - 1) / (x * x + 1),
      "asinh(1)", Math.log(1 + Math.sqrt(2)), "acosh(2)", Math.log(2 + Math.sqrt(3)),
      "atanh(0.5)", Math.log(3) / 2, "atan(1)", Math.PI / 4, "1/0", Double.POSITIVE_INFINITY,
      "2^0.5", Math.sqrt(2),
    });
  }

  @Test
  public void degreeModeTurnsTrigAnglesToDegrees() throws ParseException
  {
    ExpressionParser.setAngleMode(1);

    assertValues(new Object[] {
      "sin(90)", 1.0, "cos(180)", -1.0, "tan(45)", 1.0, "asin(1)", 90.0, "acos(0)", 90.0,
      "atan(1)", 45.0, "sinh(0)", 0.0,
    });
  }

  @Test
  public void badEntriesSetHasErrorAndDoNotSpoilTheNext() throws ParseException
  {
    String[] bad = { "", "2+", "(1", "1)", "1 2", "foo", "sin(1,2)", "sqrt()", "5=3", "1#2", "[1]",
        "\"a\"", "sin", "1.2.3" };

    for (int i = 0; i < bad.length; i++)
    {
      parser.parse(bad[i]);
      assertTrue(bad[i], parser.hasError);
      assertEquals(2.0, value("1+1"), 0);
    }
  }

  @Test
  public void grammarParserReportsWhatWentWrong() throws ParseException
  {
    GrammarParser grammar = new GrammarParser(new ByteArrayInputStream(new byte[0]));
    Hashtable functions = new Hashtable();
    Hashtable variables = new Hashtable();
    VariableNode x = new VariableNode(3);

    UserFunction.addFunctions(functions);
    x.value = new Double(1);
    variables.put("x", x);

    // the tree holds the variable itself, so a later value reaches it
    Node tree = grammar.parse(new StringReader("x*10+y+sin(1,2)"), variables, functions);
    assertEquals("Unrecognized symbol \"y\"", grammar.errorList.elementAt(0));
    assertEquals("Function \"sin\" requires 1 parameter", grammar.errorList.elementAt(1));

    tree = grammar.parse(new StringReader("x*10"), variables, functions);
    assertTrue(grammar.errorList.isEmpty());
    x.value = new Double(5);
    assertEquals(50.0, ((FunctionNode) tree).evaluate());

    try
    {
      grammar.parse(new StringReader("1 2"), variables, functions);
      fail();
    }
    catch (ParseException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"2"));
    }

    try
    {
      grammar.parse(new StringReader("1 # 2"), variables, functions);
      fail();
    }
    catch (LexicalError e)
    {
      assertTrue(e.getMessage(), e.getMessage().indexOf("column 0. Encountered: \"#\"") >= 0);
    }

    assertEquals("\\\"a\\\\\\u000a", LexicalError.tokenText("\"a\\\n"));
  }
}
