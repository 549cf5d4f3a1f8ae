/*
 * A generic parse-tree node. type indexes NodeTypes.typeNames, and the children array grows on
 * demand in setChild. The base evaluate yields 0.0 and pushResult pushes whatever evaluate
 * returns; subclasses override one or both, as VariableNode does.
 */
package unnamed;

public class Node
{
  public Node[] children;
  public int type;
  public String name;

  public Node(int kind)
  {
    type = kind;
  }

  public final void setChild(Node child, int index)
  {
    // The array is sized to exactly index + 1 and grows only as far as needed. Setting child 2
    // first gives length 3 with slots 0 and 1 null, and childCount counts those null slots too.
    if (children == null)
    {
      children = new Node[index + 1];
    }
    else
    {
      if (index >= children.length)
      {
        Node newChildren[] = new Node[index + 1];

        System.arraycopy(children, 0, newChildren, 0, children.length);

        children = newChildren;
      }
    }

    children[index] = child;
  }

  public final Node getChild(int index)
  {
    return children[index];
  }

  public final int childCount()
  {
    return children == null ? 0 : children.length;
  }

  public String toString()
  {
    return NodeTypes.typeNames[type];
  }

  public Object evaluate()
  throws ParseException
  {
    return new Double(0.0d);
  }

  public void pushResult(ValueStack valueStack)
  throws ParseException
  {
    valueStack.push(evaluate());
  }
}
