import java.util.Hashtable;
import java.util.Vector;

class MUniverse
{
    // values
    public Hashtable variablesAndExpressions;

    // caching- always call reset when changing the universe!
    public Hashtable referencesToExpression;

    /**
    * Constructor
    */
    public MUniverse()
    {
	// The universe always starts with PI and E defined, since reset() adds them to a fresh table.
	reset();
    }

    /**
    * Completely clears the universe i.e. reset universe to '0'
    */
    public void reset()
    {
	// A new table is built here, so every variable defined since construction is dropped and only
	// the defaults are added back.
	variablesAndExpressions = new Hashtable();
	// add default values
	try
	{
	    // Both names are purely alphabetic, so they pass variableNameValid; a failure here would
	    // leave the table without the defaults and say nothing.
	    defineVariable( "PI", "3.141592653589793" );
	    defineVariable( "E", "2.718281828459045" );
	}catch( Exception e ){}
    }

    /**
    * Executes a programme statement of the format
    * <output variable name> = <expression>
    */
    public String execute( String statement )
    {
	// The reference cache is cleared before anything runs, so it never outlives a statement that
	// may change a variable.
	referencesToExpression = null;  // always destroyed

	// now split up around any '=' characters
	Vector split = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive( statement, "=" );

	// what did we receive - just an expression or a variable assignment?
	if( split.size() == 1 )
	{
		// assume user wants to see it evaluated, but don't save it
		MExpression expression = null; // in case an exception occurs
		// A lone expression is evaluated against this universe but never stored.
		try
		{
		    // If the constructor throws, expression stays null and only the generic handlers can
		    // run, since they do not touch it.
		    expression = new MExpression( statement );
		    return "" + expression.evaluateExpression( this );
		}catch( VariableNotDefinedException e ){ return expression.getExpression(); }
		 catch( InvalidFunctionSyntaxException e ){ return ( "" + e.getLocalizedMessage() ); }
		 catch( Exception e ){ return ( "" + e.getLocalizedMessage() ); }
	}
	else if( split.size() == 2 )
	{
		// assume want to save into a variable
		MExpression expression = null; // in case an exception occurs
		// The left side is trimmed but the right side is passed whole; defineVariable stores the
		// expression before evaluation, so an assignment that mentions an undefined variable is
		// still kept.
		try
		{
		    // An invalid name throws from defineVariable before anything is put in the table.
		    expression = defineVariable( ((String) split.elementAt( 0 )).trim(),
			(String) split.elementAt( 1 ) );
		    return "" + expression.evaluateExpression( this );
		}catch( VariableNotDefinedException e ){ return expression.getExpression(); }
		 catch( InvalidFunctionSyntaxException e ){ return ( "" + e.getLocalizedMessage() ); }
		 catch( Exception e ){ return ( "" + e.getLocalizedMessage() ); }
	}
	else
		return "Invalid syntax in statement '" + statement + "'." +
			" More than one '=' characters found.";
    }

    /**
    * Helper function - creates the variable (if the name is valid)
    *
    * @param 		variableName		var name
    * @param 		expressionToDefineAs		expression to save to variableName
    * @return 		the expression
    */
    public MExpression defineVariable( String variableName, String expressionToDefineAs )
	throws Exception
    {
	// Any change to a variable makes cached references stale.
	referencesToExpression = null;

	// convert to expression
	MExpression expression = new MExpression( expressionToDefineAs );

	// will it work if I assign it to this variable name?
	if( variableNameValid( variableName ))
	{
		// yes, it seems I can
		variablesAndExpressions.put( variableName, expression );
	}
	else
	{ // bad variable name
		// The expression was already parsed above, so a parse error is reported before a bad name
		// is.
		throw new Exception( "Invalid variable name '" + variableName + "'." );
	}

	// all OK?
	return expression;
    }

    /**
    * Helper for returning expressions
    */
    public MExpression getVariableValue( String variableName )
    {
	// solution cache must be clear for variable changes to affect it
	referencesToExpression = null;
	// just return variable contents
	return (MExpression) variablesAndExpressions.get( variableName );
    }

    /**
    * Helper for checking variable name validity
    * Valid variable names are non-null, not zero length and are left
    * unchanged when non-alpha characters are stripped out
    */
    public static boolean variableNameValid( String name )
    {
	// Null and empty names fail at once; any other name is valid only if removing its
	// non-alphabetic characters leaves it unchanged, so "ab" passes and "a1" fails.
	if(( name == null ) || ( name.length() == 0 ))
		return false;
	else
	{ // it's been theoretically checked - but is it REALLY valid?
		boolean match = StringTools.replaceNonAlphaCharacters( name, "" ).equals( name );
		return match;
	}
    }

    /**
    * Utility method for testing
    */
    public static void main( String args[] )
    {
	// create test universe
	MUniverse universe = new MUniverse();

	// take requests in here
	if( args.length > 0 )
		// acknowledge all requests
		for( int j = 0; j < args.length; j++ )
			System.out.println( args[j] + "\t\t" +
				universe.execute( args[j] ));
    }
}
