/*
 * A named leaf node holding any object as its value, for example a Double for pi. evaluate returns
 * that value, and pushResult pushes it directly instead of going through evaluate.
 */
package unnamed;

public final class VariableNode extends Node
{
  public Object value;

  public VariableNode(int kind)
  {
    super(kind);

    // Starts with an empty name; ExpressionParser sets the name right after construction.
    name = "";
  }

  public final Object evaluate()
  {
    return value;
  }

  public final void pushResult(ValueStack valueStack)
  {
    valueStack.push(value);
  }

  public final String toString()
  {
    return "Variable: \"" + name + "\" = " + value;
  }
}
