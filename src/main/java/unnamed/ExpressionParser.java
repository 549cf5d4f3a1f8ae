/*
 * Wraps GrammarParser. parse turns a string into a reader and builds a tree at root, using the
 * shared variable and function tables, and sets hasError on an exception or a non-empty errorList.
 * evaluate then runs the tree on a fresh ValueStack and pops the single result. Constants and
 * functions are loaded by separate public calls after construction. The angle mode is static, so
 * all instances share it, and it starts at 2 (radians).
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class ExpressionParser
{
  private Hashtable variables;
  private Hashtable functions;
  private Node root;
  private boolean debugMode;
  private GrammarParser parser;
  public boolean hasError;
  // 1 = degrees, 2 = radians
  private static int angleMode;

  public ExpressionParser()
  {
    debugMode = false;
    root = null;
    hasError = true;

    initVariables();
    initFunctions();

    parser = new GrammarParser(new ByteArrayInputStream(new byte[0]));

    // Runs the parser once on empty input, so root and hasError reflect a real parse result before
    // the first user input.
    parse("");
  }

  private void initVariables()
  {
    variables = new Hashtable();
  }

  private void initFunctions()
  {
    functions = new Hashtable();
  }

  public final void loadFunctions()
  {
    UserFunction.addFunctions(functions);
  }

  public final void defineConstants()
  {
    setVariable("pi", Math.PI);
    setVariable("e", Math.E);
  }

  private Object setVariable(String variableName, double value)
  {
    return setVariable(variableName, new Double(value));
  }

  private Object setVariable(String variableName, Object value)
  {
    // An existing name keeps its VariableNode, and only the value inside it is replaced.
    VariableNode variable = (VariableNode) variables.get(variableName);

    if (variable != null)
    {
      variable.value = value;
    }
    else
    {
      // Type 3 is "VarNode" in NodeTypes.typeNames.
      variable = new VariableNode(3);
      variable.name = variableName;
      variable.value = value;

      variables.put(variableName, variable);
    }

    return value;
  }

  public final void parse(String code)
  {
    byte[] buffer = code.getBytes();
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
    InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);

    // Reset before parsing, so an earlier failure does not carry over to this input.
    hasError = false;

    try
    {
      root = parser.parse(inputStreamReader, variables, functions);
    }
    catch (Throwable t)
    {
      // Details are printed only in debugMode, which the constructor sets to false, and never for
      // a ParseException.
      if (debugMode && !(t instanceof ParseException))
      {
        System.out.println(t.getMessage());
        t.printStackTrace();
      }

      root = null;
      hasError = true;
    }

    // Errors the parser collects without throwing also count as a failure.
    if (!parser.errorList.isEmpty())
      hasError = true;
  }

  public final Object evaluate()
  throws ParseException
  {
    return evaluateWith(new ValueStack());
  }

  private Object evaluateWith(ValueStack valueStack)
  throws ParseException
  {
    // Needs a tree from a successful parse, since a failed parse leaves root null. CalcCanvas
    // calls this only after hasError is false.
    root.pushResult(valueStack);

    return valueStack.pop();
  }

  public static void setAngleMode(int mode)
  {
    angleMode = mode;
  }

  public static boolean isDegreeMode()
  {
    // Only 1 counts as degrees; any other value is treated as radians.
    if (angleMode == 1)
      return true;
    else
      return false;
  }

  static
  {
    angleMode = 2;
  }
}
