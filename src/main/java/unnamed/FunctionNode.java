/*
 * Evaluates a named function: each child pushes its result onto a shared ValueStack in order, and
 * then the optional UserFunction body runs on that same stack. evaluate builds a fresh stack, runs
 * this and pops one Double.
 */
package unnamed;

/**
 * Represents a named function definition with an optional UserFunction
 * body.
 */
public final class FunctionNode extends Node {
	public FunctionNode(int id) {
		super(id);
	}

	private UserFunction body;

	public final void define(String name, UserFunction body) {
		this.name = name;
		this.body = body;
	}

	public final String toString() {
		if (name != null) {
			try {
				// evaluate can throw, in which case only the name is shown.
				return "Function \"" + name + "\" = " + evaluate();
			} catch (Exception e) {
			}
			return "Function \"" + name + "\"";
		}
		return "No function";
	}

	public final Object evaluate() throws ParseException {
		ValueStack stack = new ValueStack();
		pushResult(stack);
		return ((Double) stack.pop());
	}

	public final void pushResult(final ValueStack stack) throws ParseException {
		int i;
		for (i = 0; i < childCount(); i++) {
			children[i].pushResult(stack);
		}

		if (body != null) {
			try {
				body.pushResult(stack);
			} catch (ParseException pe) {
				// The body's error is rethrown with only the unexpected-token text, prefixed
				// "Error: ".
				String err = "Error: " + pe.getUnexpectedMessage();
				throw new ParseException(err);
			}
		}
	}
}
