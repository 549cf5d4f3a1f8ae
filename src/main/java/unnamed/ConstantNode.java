/*
 * Leaf node holding a value set through the public field; evaluate returns it and pushResult
 * pushes it unchanged.
 */
package unnamed;

/**
 * Represents a constant value.
 */
public final class ConstantNode extends Node {
	public Object value;

	public ConstantNode(int id) {
		super(id);
	}

	public final String toString() {
		return "Constant: " + value;
	}

	public final Object evaluate() {
		return value;
	}

	public final void pushResult(ValueStack stack) {
		stack.push(value);
	}
}
