/*
 * A full-screen touch calculator. The constructor builds a fixed grid of Button objects in columns
 * at x = 15 to 279 (step 66) and rows at y = 300 to 580 (step 40), and loads the background and
 * angle-mode images. A press first flips the angle mode if it lands in the top-left area, then
 * offers the point to each button in order until one reports a hit; a release clears every
 * button's pressed flag. appendEntry and handleCommand are the public ways entryTokens is edited.
 * "=" joins the tokens into one string, parses and evaluates it with ExpressionParser, and adds
 * the input and the result to a history capped at six lines, which paint draws above the entry
 * line.
 */
package unnamed;

import it.evdano.TCalc60;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CalcCanvas extends Canvas
{
  private TCalc60 midlet;
  private Vector buttons;
  /**
   * The pieces of the current input, in order. They are joined for display and evaluation, so "<<"
   * removes a whole token such as "sin(" rather than one character.
   */
  private Vector entryTokens;
  /**
   * Input lines and "=result" lines, oldest first. addHistoryLine keeps at most six.
   */
  private Vector historyLines;
  private ExpressionParser parser;
  /**
   * When set, paint shows this text in red in place of the angle-mode image. Each command that
   * clears or evaluates resets it to null.
   */
  private String errorText;
  private Image backgroundImage;
  private Image radImage;
  private Image degImage;
  /**
   * String form of the last successful result. It starts empty, and Ans inserts it as a single
   * token.
   */
  private String lastResult;
  /**
   * The six trigonometric buttons are fields so that toggleFunctionLabels can change their label
   * and command in place.
   */
  private Button sinButton = new Button(this, 15, 300, "sin", "sin(", 0, Font.SIZE_SMALL);
  private Button cosButton = new Button(this, 81, 300, "cos", "cos(", 0, Font.SIZE_SMALL);
  private Button tanButton = new Button(this, 147, 300, "tan", "tan(", 0, Font.SIZE_SMALL);
  private Button asinButton = new Button(this, 15, 340, "asin", "asin(", 0, Font.SIZE_SMALL);
  private Button acosButton = new Button(this, 81, 340, "acos", "acos(", 0, Font.SIZE_SMALL);
  private Button atanButton = new Button(this, 147, 340, "atan", "atan(", 0, Font.SIZE_SMALL);
  /**
   * Tells toggleFunctionLabels which label set the trigonometric buttons currently carry.
   */
  private boolean hyperbolicMode = false;

  public CalcCanvas(TCalc60 midlet)
  {
    try
    {
      setFullScreenMode(true);

      lastResult = "";
      buttons = new Vector();
      entryTokens = new Vector();
      historyLines = new Vector();
      parser = new ExpressionParser();
      // The constants are defined before any input is evaluated, so the "pi" and "e" tokens
      // resolve as variables.
      parser.defineConstants();
      parser.loadFunctions();

      buttons.addElement(sinButton);
      buttons.addElement(cosButton);
      buttons.addElement(tanButton);
      buttons.addElement(new Button(this, 213, 300, "\u03c0", "pi"));
      buttons.addElement(new Button(this, 279, 300, "e", "e"));
      buttons.addElement(asinButton);
      buttons.addElement(acosButton);
      buttons.addElement(atanButton);
      buttons.addElement(new Button(this, 213, 340, "\u00b2", "^2"));
      buttons.addElement(new Button(this, 279, 340, "\u221a", "sqrt("));
      buttons.addElement(new Button(this, 15, 380, "e^", "e^"));
      buttons.addElement(new Button(this, 81, 380, "y^", "^"));
      buttons.addElement(new Button(this, 147, 380, "log", "log("));
      buttons.addElement(new Button(this, 213, 380, "ln", "ln("));
      buttons.addElement(new Button(this, 279, 380, "1/x", "^-1"));
      buttons.addElement(new Button(this, 15, 420, "7", "7", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 81, 420, "8", "8", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 147, 420, "9", "9", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 213, 420, "\u00f7", "/"));
      buttons.addElement(new Button(this, 279, 420, "(", "("));
      buttons.addElement(new Button(this, 15, 460, "4", "4", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 81, 460, "5", "5", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 147, 460, "6", "6", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 213, 460, "*", "*"));
      buttons.addElement(new Button(this, 279, 460, ")", ")"));
      buttons.addElement(new Button(this, 15, 500, "1", "1", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 81, 500, "2", "2", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 147, 500, "3", "3", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 213, 500, "+", "+"));
      // Buttons built with an integer instead of a command string carry the code for a case in
      // handleCommand: C 1, << 2, = 3, Ans 4, Cls 5, Hyp 6, OFF 9.
      buttons.addElement(new Button(this, 279, 500, "C", 1));
      buttons.addElement(new Button(this, 15, 540, "0", "0", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 81, 540, ".", ".", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 147, 540, "E", "E", 136, Font.SIZE_MEDIUM));
      buttons.addElement(new Button(this, 213, 540, "-", "-"));
      buttons.addElement(new Button(this, 279, 540, "<<", 2));
      buttons.addElement(new Button(this, 279, 580, "=", 3));
      buttons.addElement(new Button(this, 213, 580, "Ans", 4));
      buttons.addElement(new Button(this, 147, 580, "Cls", 5));
      buttons.addElement(new Button(this, 81, 580, "Hyp", 6));
      buttons.addElement(new Button(this, 15, 580, "OFF", 9, 0xff0000, 0));
      
      this.backgroundImage = Image.createImage("/background.png");
      this.degImage = Image.createImage("/deg.png");
      this.radImage = Image.createImage("/rad.png");
      
      this.midlet = midlet;
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  public final void pointerPressed(int x, int y)
  {
    // The inclusive area from (0,0) to (80,45) flips the angle mode between 1 (degrees) and 2
    // (radians). This check runs before the button loop, so a button overlapping that area would
    // also receive the same press.
    if (inBounds(x, y, 0, 0, 80, 45))
    {
      // angle mode: 1 = degrees, 2 = radians
      if (ExpressionParser.isDegreeMode())
        ExpressionParser.setAngleMode(2);
      else
        ExpressionParser.setAngleMode(1);
    }

    for (int i = 0; i < buttons.size(); i++)
    {
      Button button = (Button) buttons.elementAt(i);

      // Stops at the first button whose pressAt returns true, so an earlier button in the vector
      // takes priority over any later one that overlaps it.
      if (button.pressAt(x, y)) break;
    }

    repaint();
  }

  private static boolean inBounds(int x, int y, int left, int top, int right, int bottom)
  {
    // Both edges are inclusive.
    return x >= left && x <= right && y >= top && y <= bottom;
  }

  public final void pointerReleased(int x, int y)
  {
    for (int i = 0; i < buttons.size(); i++)
    {
      Button button = (Button) buttons.elementAt(i);

      // Every button is cleared, wherever the release happens, so a finger dragged off a button
      // still removes its highlight.
      button.pressed = false;
    }

    repaint();
  }

  public final void pointerDragged(int x, int y)
  {
  }

  public final void paint(Graphics graphics)
  {
    graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    for (int i = 0; i < buttons.size(); i++)
    {
      Button button = (Button) buttons.elementAt(i);

      button.paint(graphics);
    }

    String entry = "";

    for (int i = 0; i < entryTokens.size(); i++)
    {
      entry += entryTokens.elementAt(i);
    }

    // The clip is set after the buttons are drawn and stays for the rest of paint, keeping the
    // error text, history and entry inside the display area.
    graphics.setClip(16, 16, 346, 284);

    if (errorText != null)
    {
      graphics.setColor(0xdd0000);
      graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      graphics.drawString(errorText, 20, 15, Graphics.TOP | Graphics.LEFT);
    }
    else
    {
      if (ExpressionParser.isDegreeMode())
        graphics.drawImage(degImage, 20, 15, Graphics.TOP | Graphics.LEFT);
      else
        graphics.drawImage(radImage, 20, 15, Graphics.TOP | Graphics.LEFT);
    }

    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    graphics.setColor(0x000000);

    // History is drawn from the newest line upward, bottom-anchored at y = 240 and 24 px apart. A
    // line starting with "=" is lifted 12 px first. With ["2+3","=5"], "=5" sits at 228 and "2+3"
    // at 204; the next older line would then start at 180, which leaves a wider gap between pairs.
    int yPos = 240;

    for (int i = historyLines.size() - 1; i >= 0; i--)
    {
      String historyLine = (String) historyLines.elementAt(i);

      if (historyLine.startsWith("="))
        yPos -= 12;

      graphics.drawString(historyLine, 344, yPos, Graphics.RIGHT | Graphics.BOTTOM);

      yPos -= 24;
    }

    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    graphics.drawString(entry, 344, 280, Graphics.RIGHT | Graphics.BOTTOM);

  }

  public final void handleCommand(int command)
  {
    switch (command)
    {
    case 1:
      // C clears the entry and the error but keeps the history. Cls (case 5) clears the history as
      // well.
      entryTokens.removeAllElements();
      errorText = null;
      break;
    case 2:

      // Guards against backspace on an empty entry.
      if (entryTokens.size() > 0)
        entryTokens.removeElementAt(entryTokens.size() - 1);

      errorText = null;
      break;
    case 3:
      evaluateEntry();
      break;
    case 4:
      // Before any successful evaluation, this appends the empty string.
      entryTokens.addElement(lastResult);
      break;
    case 5:
      entryTokens.removeAllElements();
      historyLines.removeAllElements();
      errorText = null;
      break;
    case 6:
      toggleFunctionLabels();
      break;
    case 9:
      midlet.bye();
      break;
    // Unknown codes are ignored.
    default:
      break;
    }
  }

  private void toggleFunctionLabels()
  {
    if (hyperbolicMode)
    {
      hyperbolicMode = false;

      sinButton.label = "sin";
      sinButton.command = "sin(";
      cosButton.label = "cos";
      cosButton.command = "cos(";
      tanButton.label = "tan";
      tanButton.command = "tan(";
      asinButton.label = "asin";
      asinButton.command = "asin(";
      acosButton.label = "acos";
      acosButton.command = "acos(";
      atanButton.label = "atan";
      atanButton.command = "atan(";
    }
    else
    {
      sinButton.label = "sinh";
      sinButton.command = "sinh(";
      cosButton.label = "cosh";
      cosButton.command = "cosh(";
      tanButton.label = "tanh";
      tanButton.command = "tanh(";
      asinButton.label = "asinh";
      asinButton.command = "asinh(";
      acosButton.label = "acosh";
      acosButton.command = "acosh(";
      atanButton.label = "atanh";
      atanButton.command = "atanh(";

      hyperbolicMode = true;
    }
  }

  public final void appendEntry(String token)
  {
    entryTokens.addElement(token);
  }

  private void evaluateEntry()
  {
    String text = "";

    for (int i = 0; i < entryTokens.size(); i++)
    {
      text += entryTokens.elementAt(i);
    }

    // Blank input returns without touching the error, the history or the entry.
    if (text.trim().equals("")) return;
    
    parser.parse(text);

    // On a syntax error the entry is left as it is, so it can still be edited.
    if (parser.hasError)
    {
      errorText = "Syntax Error!!";
      return;
    }

    try
    {
      Object result = parser.evaluate();

      // This must run before entryTokens is replaced below, because it reads the current tokens.
      addEntryToHistory();
      addHistoryLine("=" + result.toString());

      lastResult = result.toString();

      entryTokens.removeAllElements();
      // The entry becomes the result's string as a single token, so further keys continue from the
      // result.
      entryTokens.addElement(result.toString());

      errorText = null;
    }
    catch (ParseException pe)
    {
      // A failure during evaluation leaves the entry and the history unchanged.
      errorText = "Error!!";
    }
  }

  private void addEntryToHistory()
  {
    String entry = "";

    for (int i = 0; i < entryTokens.size(); i++)
    {
      entry += entryTokens.elementAt(i);
    }

    addHistoryLine(entry);
  }

  private void addHistoryLine(String line)
  {
    historyLines.addElement(line);

    // A seventh line drops the oldest one, so the history holds at most three input/result pairs.
    if (historyLines.size() > 6)
      historyLines.removeElementAt(0);
  }
}
