/*
 * Builds trees bottom-up. Nodes are pushed onto values; mark saves the previous mark on marks and
 * opens a scope at the current top. commit or collapse pops the scope's nodes as children of a new
 * node and pushes that node, while restore discards the scope. Each mark must be matched by
 * exactly one commit, collapse or restore, because each of these pops one saved mark.
 */
package unnamed;

public final class NodeStack
{
  private ValueStack values;
  private ValueStack marks;
  private int top;
  private int mark;

  public NodeStack()
  {
    values = new ValueStack(100);
    marks = new ValueStack(100);
    top = 0;
    mark = 0;
  }

  public final void clear()
  {
    values.clear();
    marks.clear();

    mark = 0;
    top = 0;
  }

  private void push(Node item)
  {
    values.push(item);
    top++;
  }

  public final Node pop()
  {
    // Popping below the current mark leaves that scope and brings back the enclosing mark.
    if (--top < mark)
      mark = marks.popInt();

    return (Node) values.pop();
  }

  private int size()
  {
    return top - mark;
  }

  public final void restore()
  {
    while (top > mark)
      pop();

    mark = marks.popInt();
  }

  public final void mark(Node endMarker)
  {
    marks.push(mark);

    mark = top;
  }

  public final void collapse(Node node, int i)
  {
    mark = marks.popInt();

    // Children are set from the last index down, so they keep push order: with A, B, C pushed and
    // i = 3, C goes to 2, B to 1 and A to 0.
    while (i-- > 0)
      node.setChild(pop(), i);

    push(node);
  }

  public final void commit(Node node, boolean popChildren)
  {
    if (popChildren)
    {
      // The size is taken before the mark is restored, so it counts only this scope's nodes.
      int i = size();

      mark = marks.popInt();

      while (i-- > 0)
        node.setChild(pop(), i);

      push(node);
    }
    else
    {
      // With popChildren false, the scope's nodes stay on the stack as they are and only the mark
      // is closed.
      mark = marks.popInt();
    }
  }
}
