package unnamed;

/**
 * What GrammarParser reads its tokens from; ExpressionTokenizer is the one source.
 */
public interface TokenSource
{
  Token nextToken();

  /**
   * Points the source at a new stream; GrammarParser calls it before every parse.
   */
  void reInit(CharStream charstream);
}
