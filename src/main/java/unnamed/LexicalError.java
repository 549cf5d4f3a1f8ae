package unnamed;

/**
 * Thrown by the tokenizer at a character that starts no token.
 */
public final class LexicalError extends RuntimeException
{
  public LexicalError(boolean eofSeen, int column, String errorAfter, char curChar, int reason)
  {
    super("Lexical error at column " + column + ". Encountered: "
        + (eofSeen ? "<EOF>" : "\"" + tokenText(String.valueOf(curChar)) + "\"")
        + " after \"" + tokenText(errorAfter) + "\"");
  }

  /**
   * Escapes quotes, backslashes and control characters so a token's text reads on one line.
   */
  public static String tokenText(String text)
  {
    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < text.length(); i++)
    {
      char ch = text.charAt(i);

      // Quote, apostrophe and backslash get a backslash before them.
      if (ch == '"' || ch == '\'' || ch == '\\')
      {
        buf.append('\\').append(ch);
      }
      else if (ch < 0x20 || ch > 0x7e)
      {
        String hex = "000" + Integer.toHexString(ch);
        buf.append("\\u").append(hex.substring(hex.length() - 4));
      }
      else
      {
        buf.append(ch);
      }
    }

    return buf.toString();
  }
}
