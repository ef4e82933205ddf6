/**
 * A checked exception, so callers must catch or declare it.
 */
class VariableNotDefinedException extends Exception
	{
	public VariableNotDefinedException(String message) { super(message); }
	}
