/*
 * Parses one entry into a node tree by recursive descent, with one method per precedence tier.
 * binary walks binaryLevels from lowest precedence up, then unary, power and primary follow, and
 * parentheses and call arguments restart at binary(0). The one-token lookahead sits in token.next:
 * peek fetches it and consume advances past it. Syntax mismatches throw ParseException, while
 * unknown names and wrong argument counts only go to errorList, so a tree is still returned.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Recursive descent parser over the tokens of ExpressionTokenizer; builds the node tree on a
 * NodeStack. Operators are FunctionNodes named by their image.
 */
public final class GrammarParser
{
  /**
   * Operator token kinds of each binary level, lowest precedence first.
   */
  private static final int[][] binaryLevels =
  {
    { 11 },             // ||
    { 10 },             // &&
    { 18, 17 },         // == !=
    { 13, 14, 15, 16 }, // < > <= >=
    { 19, 20 },         // + -
    { 21, 22, 23 },     // * / %
  };

  /**
   * Names and calls that could not be resolved; emptied at the start of every parse.
   */
  public Vector errorList = new Vector();
  private CharStream input;
  private TokenSource tokenSource;
  private NodeStack nodes = new NodeStack();
  private Hashtable variables;
  private Hashtable functions;
  // The last consumed token; its next field holds the lookahead.
  private Token token;

  public GrammarParser(InputStream inputStream)
  {
    input = new CharStream(inputStream, 1, 1);
    tokenSource = new ExpressionTokenizer(input);
  }

  public final Node parse(Reader reader, Hashtable variables, Hashtable functions)
  throws ParseException
  {
    input.reInit(reader, 1, 1);
    tokenSource.reInit(input);
    // A fresh token drops the lookahead left from the previous entry, so peek reads from the reset
    // tokenizer.
    token = new Token();
    errorList.removeAllElements();
    nodes.clear();
    this.variables = variables;
    this.functions = functions;

    binary(0);
    // Requiring kind 0 after the whole expression makes leftover input fail, as "1 2" does on the
    // 2.
    consume(0);

    return nodes.pop();
  }

  /**
   * Fetches the next token once and caches it in token.next, so repeated peeks leave the position
   * unchanged.
   */
  private int peek()
  {
    if (token.next == null)
      token.next = tokenSource.nextToken();

    return token.next.kind;
  }

  private Token consume(int kind)
  throws ParseException
  {
    if (peek() != kind)
      throw new ParseException(token, new int[][] { { kind } }, ExpressionTokenizer.tokenImage);

    token = token.next;

    return token;
  }

  private void binary(int level)
  throws ParseException
  {
    if (level == binaryLevels.length)
    {
      unary();
      return;
    }

    // Each level parses its operands one level up and loops over its own operators, so they group
    // from the left: "10-4-3" reads as (10-4)-3 = 3. In "1+2*3" the + level gets 2*3 as one right
    // operand.
    binary(level + 1);

    while (isOneOf(peek(), binaryLevels[level]))
    {
      FunctionNode node = operator(2);

      binary(level + 1);
      nodes.collapse(node, 2);
    }
  }

  private static boolean isOneOf(int kind, int[] kinds)
  {
    for (int i = 0; i < kinds.length; i++)
    {
      if (kinds[i] == kind)
        return true;
    }

    return false;
  }

  /**
   * Consumes the operator token ahead and opens the scope of its node.
   */
  private FunctionNode operator(int numberOfParameters)
  throws ParseException
  {
    String image = consume(peek()).text;
    FunctionNode node = new FunctionNode(2);

    node.define(image, UserFunction.getOperator(image, numberOfParameters));
    nodes.mark(node);

    return node;
  }

  private void unary()
  throws ParseException
  {
    int kind = peek();

    if (kind == 19)
    {
      // A prefix + makes no node.
      consume(19);
      unary();
    }
    else if (kind == 20 || kind == 12)
    {
      // A - or ! becomes a one-parameter operator node, and the recursion allows chains: "--3" is
      // -(-3) = 3.
      FunctionNode node = operator(1);

      unary();
      nodes.collapse(node, 1);
    }
    else
    {
      // A prefix sign reaches power only through the recursion above, so "-2^2" is -(2^2) = -4.
      power();
    }
  }

  private void power()
  throws ParseException
  {
    primary();

    // The right side is a unary, so ^ groups from the right and takes prefix signs.
    if (peek() == 24)
    {
      FunctionNode node = operator(2);

      unary();
      nodes.collapse(node, 2);
    }
  }

  private void primary()
  throws ParseException
  {
    switch (peek())
    {
    case 2:
    case 4:
      ConstantNode constant = new ConstantNode(4);

      constant.value = Double.valueOf(consume(peek()).text);
      leaf(constant);
      break;
    case 7:
      identifier(consume(7).text);
      break;
    case 25:
      consume(25);
      binary(0);
      consume(26);
      break;
    default:
      throw new ParseException(token, new int[][] { { 2 }, { 4 }, { 7 }, { 25 } },
          ExpressionTokenizer.tokenImage);
    }
  }

  private void identifier(String name)
  throws ParseException
  {
    UserFunction function = (UserFunction) functions.get(name);

    // A name in the function table is a call only when kind 25 follows. A bare "sin" falls through
    // to the variable lookup and is reported as an unrecognized symbol.
    if (function != null && peek() == 25)
    {
      FunctionNode node = new FunctionNode(2);
      int count = 0;

      node.define(name, function);
      nodes.mark(node);
      consume(25);

      if (peek() != 26)
      {
        binary(0);
        count++;

        while (peek() == 27)
        {
          consume(27);
          binary(0);
          count++;
        }
      }

      consume(26);

      // A wrong count is only recorded, e.g. "sin(1,2)" gives "Function "sin" requires 1
      // parameter". The node is still collapsed with the count actually parsed.
      if (count != function.getNumberOfParameters())
        errorList.addElement("Function \"" + name + "\" requires "
            + function.getNumberOfParameters() + " parameter");

      nodes.collapse(node, count);
    }
    else
    {
      // The table's own VariableNode goes into the tree, so a value set on it later is seen when
      // the tree is evaluated.
      VariableNode variable = (VariableNode) variables.get(name);

      if (variable == null)
      {
        errorList.addElement("Unrecognized symbol \"" + name + "\"");
        variable = new VariableNode(3);
      }

      leaf(variable);
    }
  }

  private void leaf(Node node)
  {
    nodes.mark(node);
    nodes.commit(node, true);
  }
}
