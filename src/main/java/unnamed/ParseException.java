package unnamed;

/**
 * This exception is thrown when parse errors are encountered.
 */
public final class ParseException extends Exception {
  /**
   * Creates a parser exception from the last consumed token, the
   * expected token sequences and the token images.
   */
  public ParseException(Token currterm_, int as1[][], String as[])
  {
      // Parser-built exceptions compose their message lazily in getMessage from the token data.
      super("");
      fromParser = true;
      currentToken = currterm_;
      expectedSequences = as1;
      tokenImages = as;
  }

  /**
   * This constructor has no specified reason. This constructor
   * exists so that a ParseException can be caught by name.
   */
  public ParseException()
  {
      fromParser = false;
  }

  /**
   * Creates an exception with a plain message.
   */
  public ParseException(String string)
  {
      super(string);
      fromParser = false;
  }

  /**
   * Creates an exception with a plain message and the token at which
   * the error occurred.
   */
  public ParseException(Token currterm, String string)
  {
      super(string);
      fromParser = false;
      currentToken = currterm;
  }

  /**
   * This method has the standard behavior when this object has been
   * created using the standard constructors.  Otherwise, it uses
   * currentToken and tokenImages to pick out the offending token
   * and add that to the message.
   */
  public final String getMessage()
  {
      if(!fromParser)
          return super.getMessage();
      String as[] = tokenImages;
      String string = "";
      int j = 0;
      for(int i = 0; i < expectedSequences.length; i++)
      {
          if(j < expectedSequences[i].length)
              j = expectedSequences[i].length;
          for(int k = 0; k < expectedSequences[i].length; k++)
              string = (new StringBuffer()).append(string).append(as[expectedSequences[i][k]]).append(" ").toString();
    
          // A sequence not ending in kind 0 is shown with a trailing ellipsis as a prefix of
          // longer input.
          if(expectedSequences[i][expectedSequences[i].length - 1] != 0)
              string = (new StringBuffer()).append(string).append("...").toString();
          string = (new StringBuffer()).append(string).append("\n    ").toString();
      }
    
      String string1 = "Encountered \"";
      Token toke = currentToken;
      // currentToken must be non-null with a next token, or this throws.
      toke = toke.next;
      // Shows as many tokens after the last consumed one as the longest expected sequence,
      // stopping at kind 0, printed via tokenImages[0].
      for(int l = 0; l < j; l++)
      {
          if(l != 0)
              string1 = (new StringBuffer()).append(string1).append(" ").toString();
    
          if (toke.kind == 0)
          {
              string1 = (new StringBuffer()).append(string1).append(as[0]).toString();
              break;
          }
          string1 = (new StringBuffer()).append(string1).append(ParseException2.tokenText(toke.text)).toString();
          toke = toke.next;
      }
    
      if(expectedSequences.length == 1)
          string1 = (new StringBuffer()).append(string1).append("Was expecting:\n    ").toString();
      else
          string1 = (new StringBuffer()).append(string1).append("Was expecting one of:\n    ").toString();
      String s = (new StringBuffer()).append(string1).append(string).toString();
      return s;
  }

  /**
   * Like getMessage, but only names the unexpected tokens.
   */
  public final String getUnexpectedMessage()
  {
	  // Same token scan as getMessage, but the result omits the expected list.
	  if(!fromParser)
          return super.getMessage();
      String as[] = tokenImages;
      String string = "";
      int j = 0;
      for(int i = 0; i < expectedSequences.length; i++)
      {
          if(j < expectedSequences[i].length)
              j = expectedSequences[i].length;
          for(int k = 0; k < expectedSequences[i].length; k++)
              string = (new StringBuffer()).append(string).append(as[expectedSequences[i][k]]).append(" ").toString();
    
          if(expectedSequences[i][expectedSequences[i].length - 1] != 0)
              string = (new StringBuffer()).append(string).append("...").toString();
          string = (new StringBuffer()).append(string).append("\n    ").toString();
      }
    
      String string1 = "Unexpected \"";
      Token toke = currentToken;
      toke = toke.next;
      for(int l = 0; l < j; l++)
      {
          if(l != 0)
              string1 = (new StringBuffer()).append(string1).append(" ").toString();
    
          if (toke.kind == 0)
          {
              string1 = (new StringBuffer()).append(string1).append(as[0]).toString();
              break;
          }
          string1 = (new StringBuffer()).append(string1).append(ParseException2.tokenText(toke.text)).toString();
          toke = toke.next;
      }
      return string1;
  }

  /**
   * This variable determines which constructor was used to
   * create this object and thereby affects the semantics of the
   * "getMessage" method.
   */
  public boolean fromParser;

  /**
   * This is the last token that has been consumed successfully.  If
   * this object has been created due to a parse error, the token
   * followng this token will (therefore) be the first error token.
   */
  public Token currentToken;

  /**
   * Each entry in this array is an array of integers.  Each array
   * of integers represents a sequence of tokens (by their ordinal
   * values) that is expected at this point of the parse.
   */
  public int[][] expectedSequences;

  /**
   * The token images, indexed by token kind.
   */
  public String[] tokenImages;

}
