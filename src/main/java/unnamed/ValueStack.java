/*
 * A growable object stack, used for evaluation values and, in NodeStack, for nodes and saved int
 * marks; when full it grows by 10 slots. popDouble and popInt accept either a Double or an
 * Integer. pop on an empty stack reads index -1 and throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class ValueStack
{
  private Object[]  items;
  private int top;
  private int capacity;
  private int growth = 10;
  /**
   * Counts constructions across all instances.
   */
  public static int instanceCount;

  public ValueStack()
  {
    this(10);
  }

  public ValueStack(int capacity)
  {
    this.capacity = capacity;
    items = new Object[capacity];
    instanceCount++;
  }

  public final Object pop()
  {
    return items[--top];
  }

  public final double popDouble()
  {
    Object value = items[--top];

    if (value instanceof Double)
      return ((Double) value).doubleValue();
    else
      return ((Integer) value).intValue();
  }

  public final int popInt()
  {
    Object value = items[--top];

    // An int passed to push resolves to push(double) by widening, so NodeStack's marks come back
    // here as Double. The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
    if (value instanceof Double)
      return (int) ((Double) value).doubleValue();
    else
      return ((Integer) value).intValue();
  }

  public final void push(Object object)
  {
    if (top == capacity)
      grow();

    items[top++] = object;
  }

  public final void push(double v)
  {
    push(new Double(v));
  }

  public final boolean isEmpty()
  {
    return top == 0;
  }

  private void grow()
  {
    capacity += growth;

    Object[] largerItems = new Object[capacity];

    // Only the used slots are copied.
    System.arraycopy(items, 0, largerItems, 0, top);
    items = largerItems;
  }

  public final void clear()
  {
    // Only top is reset; old references stay in the array until they are overwritten.
    top = 0;
  }
}
