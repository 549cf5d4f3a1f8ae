/*
 * Display names for node type codes, indexed by Node.type; VariableNode uses code 3, "VarNode".
 */
package unnamed;

public interface NodeTypes
{
  String[] typeNames =
  {
    "Start",
    "void",
    "FunNode",
    "VarNode",
    "Constant",
  };
}
