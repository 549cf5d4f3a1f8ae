package unnamed;

/**
 * This exception is thrown when parse errors are encountered.
 */
public final class ParseException extends Exception {
  /**
   * Creates a parser exception from the last consumed token, the
   * expected token sequences and the token images.
   */
  public ParseException(Token currentToken, int expectedSequences[][], String tokenImages[])
  {
      // Parser-built exceptions compose their message lazily in getMessage from the token data.
      super("");
      fromParser = true;
      this.currentToken = currentToken;
      this.expectedSequences = expectedSequences;
      this.tokenImages = tokenImages;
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
  public ParseException(String message)
  {
      super(message);
      fromParser = false;
  }

  /**
   * Creates an exception with a plain message and the token at which
   * the error occurred.
   */
  public ParseException(Token currentToken, String message)
  {
      super(message);
      fromParser = false;
      this.currentToken = currentToken;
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
      String expected = "";
      int maxSize = 0;
      for(int i = 0; i < expectedSequences.length; i++)
      {
          if(maxSize < expectedSequences[i].length)
              maxSize = expectedSequences[i].length;
          for(int k = 0; k < expectedSequences[i].length; k++)
              expected += tokenImages[expectedSequences[i][k]] + " ";
    
          // A sequence not ending in kind 0 is shown with a trailing ellipsis as a prefix of
          // longer input.
          if(expectedSequences[i][expectedSequences[i].length - 1] != 0)
              expected += "...";
          expected += "\n    ";
      }
    
      String message = "Encountered \"";
      // currentToken must be non-null with a next token, or this throws.
      Token token = currentToken.next;
      // Shows as many tokens after the last consumed one as the longest expected sequence,
      // stopping at kind 0, printed via tokenImages[0].
      for(int l = 0; l < maxSize; l++)
      {
          if(l != 0)
              message += " ";
    
          if (token.kind == 0)
          {
              message += tokenImages[0];
              break;
          }
          message += LexicalError.tokenText(token.text);
          token = token.next;
      }
    
      if(expectedSequences.length == 1)
          message += "Was expecting:\n    ";
      else
          message += "Was expecting one of:\n    ";
      return message + expected;
  }

  /**
   * Like getMessage, but only names the unexpected tokens.
   */
  public final String getUnexpectedMessage()
  {
	  // Same token scan as getMessage, but the result omits the expected list.
	  if(!fromParser)
          return super.getMessage();
      String expected = "";
      int maxSize = 0;
      for(int i = 0; i < expectedSequences.length; i++)
      {
          if(maxSize < expectedSequences[i].length)
              maxSize = expectedSequences[i].length;
          for(int k = 0; k < expectedSequences[i].length; k++)
              expected += tokenImages[expectedSequences[i][k]] + " ";
    
          if(expectedSequences[i][expectedSequences[i].length - 1] != 0)
              expected += "...";
          expected += "\n    ";
      }
    
      String message = "Unexpected \"";
      Token token = currentToken.next;
      for(int l = 0; l < maxSize; l++)
      {
          if(l != 0)
              message += " ";
    
          if (token.kind == 0)
          {
              message += tokenImages[0];
              break;
          }
          message += LexicalError.tokenText(token.text);
          token = token.next;
      }
      return message;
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
