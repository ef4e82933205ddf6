/**
 * A checked exception that carries only a message and no cause.
 */
class InvalidFunctionSyntaxException extends Exception
	{
	public InvalidFunctionSyntaxException(String message) { super(message); }
	}
