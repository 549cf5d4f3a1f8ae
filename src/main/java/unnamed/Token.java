/*
 * A linked token record holding a kind, its text and a next link; toString returns the text.
 */
package unnamed;

public final class Token
{
  public int kind;
  public String text;
  public Token next;

  public final String toString()
  {
    return text;
  }

  public static final Token createToken(int ofKind)
  {
    // The argument is not used; the new Token has all fields unset.
    return new Token();
  }
}
