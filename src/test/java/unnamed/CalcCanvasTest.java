/*
 * Drives the calculator screen through Phone in radian mode. Keys are tapped by label, the screen
 * is painted into a list of strings, and the entry is the last string drawn. The tests cover the
 * text each key adds, the history, the editing keys, the Hyp toggle and the corner tap that
 * switches angle mode.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class CalcCanvasTest
{
  private Phone phone;

  @Before
  public void openCalculator() throws Exception
  {
    ExpressionParser.setAngleMode(2);
    phone = Phone.start();
    phone.calculator();
  }

  private String entry() throws InterruptedException
  {
    return (String) phone.paint().lastElement();
  }

  @Test
  public void keysAppendTheirTextAndEqualsMovesEntryAndResultToHistory() throws Exception
  {
    phone.press("sin cos tan pi e asin acos atan x2 sqrt e^ y^ log ln 1/x");
    phone.press("7 8 9 / ( 4 5 6 * ) 1 2 3 + 0 . E -");
    // Several keys add more than their label: x2 adds "^2", 1/x adds "^-1", and each function key
    // adds its name with "(".
    assertEquals("sin(cos(tan(pieasin(acos(atan(^2sqrt(e^^log(ln(^-1789/(456*)123+0.E-", entry());

    phone.press("C 7 + 8 =");
    Vector drawn = phone.paint();
    int expression = drawn.indexOf("7+8");

    // The result line is drawn just before its expression, and the entry becomes the result.
    assertEquals("=15.0", drawn.elementAt(expression - 1));
    assertEquals("15.0", drawn.lastElement());

    // each = adds two lines; the six newest are kept
    phone.press("= =");
    assertTrue(phone.paint().contains("7+8"));
    phone.press("=");
    assertFalse(phone.paint().contains("7+8"));
  }

  @Test
  public void editingKeys() throws Exception
  {
    Vector before = phone.paint();
    phone.press("=");
    assertEquals(before, phone.paint());

    phone.press("2 +");
    phone.press("=");
    assertTrue(phone.paint().contains("Syntax Error!!"));
    // A syntax error keeps the entry for editing instead of clearing it.
    assertEquals("2+", entry());

    phone.press("C");
    assertFalse(phone.paint().contains("Syntax Error!!"));
    assertEquals("", entry());

    phone.press("4 sin <<");
    // << deletes "sin(" as a whole, leaving "4".
    assertEquals("4", entry());

    phone.press("x2 = Ans");
    // x2 and = turn "4" into "16.0", and Ans appends the last result to it, giving "16.016.0".
    assertEquals("16.016.0", entry());

    phone.press("Cls");
    Vector drawn = phone.paint();
    assertEquals("", drawn.lastElement());
    assertFalse(drawn.contains("=16.0"));
  }

  @Test
  public void hypTurnsTrigKeysHyperbolicAndBack() throws Exception
  {
    phone.press("Hyp");
    assertTrue(phone.paint().contains("atanh"));

    phone.press("sin 0 ) = C cos 0 ) =");
    // With Hyp on, sin and cos act as sinh and cosh: sinh(0) is 0.0 and cosh(0) is 1.0.
    assertTrue(phone.paint().contains("=0.0"));
    assertEquals("1.0", entry());

    phone.press("Hyp C sin");
    assertEquals("sin(", entry());
    assertFalse(phone.paint().contains("atanh"));
  }

  @Test
  public void cornerTapSwitchesDegreesAndRadians() throws Exception
  {
    String radians = mark();

    phone.tap(40, 20);
    assertNotEquals(radians, mark());

    phone.press("sin 9 0 ) =");
    // sin(90) is 1 only when angles are in degrees, so the first tap turned degree mode on.
    assertEquals("1.0", entry());

    phone.tap(40, 20);
    assertEquals(radians, mark());
  }

  /** The angle-mode image drawn in the corner, as its colour. */
  private String mark() throws InterruptedException
  {
    Vector drawn = phone.paint();

    for (int i = 0; i < drawn.size(); i++)
    {
      if (((String) drawn.elementAt(i)).startsWith("image 20,15 "))
        return (String) drawn.elementAt(i);
    }

    return null;
  }
}
