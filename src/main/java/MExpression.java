/*
 * Parses a text formula into a tree of MExpression nodes, which can then be printed back or
 * evaluated. Each node is one of four kinds: a sum (pSet terms added, nSet terms subtracted), a
 * product (pSet factors multiplied, nSet factors divided), a named function holding parameter
 * nodes, or a leaf holding an integer, a real or a variable name. construct tries its readings in
 * a fixed order: bracket stripping, numbers, top-level + and -, top-level * and /, ^, a function
 * call, and last a variable name. That order makes + and - bind loosest. evaluateExpression walks
 * the tree against an MUniverse, resolving variables through the expressions it stores, and
 * several functions report their outcome only by throwing an Exception.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// The MExpression class allows functions such as ax^2 + y^2 + z^2
// to be encoded and calculated as a part of a tree.
// Input: A string containing the mathematical expression
// Brackets group the inner expression, which is parsed as a single term
// e.g. ((3 + 7) - x)... "(3+7)" is one term and "x" is another.
class MExpression {

// Types of expression
protected int type;
protected final int ADDITIVE_SET = 1; // Set of expressions which should be added and subtracted
protected final int MULTIPLICATIVE_SET = 2; // Set of expressions which should be multiplied and divided
protected final int FUNCTION = 3;
protected final int ELEMENT = 4; // x / 1.0 / 7.8 etc

/**
 * Sign of the operator seen before the current term while parsing: POSITIVE sends the term to
 * pSet, NEGATIVE to nSet, and UNDEFINED means no top-level operator has been seen yet.
 */
protected final int POSITIVE = 1;
protected final int UNDEFINED = 0;
protected final int NEGATIVE = -1;

protected MExpression parent;

// If type = ADDITIVE_SET or type = MULTIPLICATIVE_SET
// one or more pSets
protected Vector pSet; // Expressions to be added (or multiplied)
protected Vector nSet; // Expressions to be subtracted (or divided by)

// If type = ELEMENT
protected MElement element;

// If type = FUNCTION
protected int function;
/**
 * The code values are not positions in the arrays below, which list the functions in another order
 * and are matched through functionCodes.
 */
protected static final int NOT_A_FUNCTION = 0;
protected static final int RESET = 1;
protected static final int CREATE_POLYGON_GROUP = 2;
protected static final int DRAW_PARAMETRIC_EQUATION = 3;
protected static final int DRAW_FUNCTION_OF_TWO_VARIABLES = 4;
protected static final int POW = 5;
protected static final int ABSPOW = 6;
protected static final int COS = 7;
protected static final int SIN = 8;
protected static final int TAN = 9;
protected static final int ABS = 10;
protected static final int SQRT = 11;
protected static final int LN = 12;
protected static final int SHOW_DEFINED_VARIABLES = 13;
protected static final int SHOW_FUNCTIONS = 14;

/**
 * validFunctionName, validFunctionParameters and functionCodes are parallel, so entry i of each
 * describes the same function and all three must change together; names are matched
 * case-sensitively.
 */
public static String[] validFunctionName = {
	"reset",
	"createpolygongroup",
	"drawparametricequation",
	"drawfunctionoftwovariables",
	"cos",
	"sin",
	"tan",
	"abs",
	"pow",
	"abspow",
	"sqrt",
	"ln",
	"showdefinedvariables",
	"showfunctions",
};

/**
 * Exact parameter count construct demands for each name; a call with any other count is rejected.
 */
private static int[] validFunctionParameters = {
	0, // reset
	1, // createpolygongroup
    11, // drawparametricequation
    9, // drawfunctionoftwovariables
	1, // cos
    1, // sin
	1, // tan
	1, // abs
	2, // power pow(x,y)
	2, // abspow(x,y) = sign(x)*abs(x)^y
	1, // sqrt
	1, // ln
	0, // showdefinedvariables
	0, // showfunctions
};

private static int[] functionCodes = {
	RESET,
	CREATE_POLYGON_GROUP,
	DRAW_PARAMETRIC_EQUATION,
	DRAW_FUNCTION_OF_TWO_VARIABLES,
	COS,
	SIN,
	TAN,
	ABS,
	POW,
	ABSPOW,
	SQRT,
	LN,
	SHOW_DEFINED_VARIABLES,
	SHOW_FUNCTIONS,
};

// Detect and prevent circular referencing in variable expressions
private int MAXIMUM_ITERATION_DEPTH_PER_EXPRESSION = 100;

/**
 * Parameter nodes of a FUNCTION node in call order; only construct's function branches assign it.
 */
protected Vector parameters;

/**
 * Rebuilds text from the tree rather than returning the input. Every sum or product is wrapped in
 * brackets and all nSet terms follow all pSet terms, so a-b+c prints as (a + c - b) and x+y*2
 * prints as (x + (y * 2)).
 */
public String getExpression() {
	String expressionSoFar = "";
	if (type == ELEMENT) {
		if (element.type == 0) { // integer
			return ""+element.longValue;
		} else if (element.type == 1) { // real
			return ""+element.doubleValue;
		} else if (element.type == 2) { // variable
			return element.variableName;
		} else {
			return "UnknownElementType";
		}
	} else if (type == FUNCTION) {
		expressionSoFar += functionName(function)+"(";
		for (int i = 0; i < parameters.size(); i++) {
			MExpression m = (MExpression) parameters.elementAt(i);
			expressionSoFar += m.getExpression();
			if (i < parameters.size() - 1) {
				expressionSoFar += ", ";
			}
		}
		expressionSoFar +=")";
		return expressionSoFar;
	} else if (type == MULTIPLICATIVE_SET) {
		expressionSoFar += "(";
		for (int i = 0; i < pSet.size(); i++) {
			MExpression m = (MExpression) pSet.elementAt(i);
			expressionSoFar += m.getExpression();
			if (i < pSet.size() - 1) {
				expressionSoFar += " * ";
			}
		}
		for (int i = 0; i < nSet.size(); i++) {
			MExpression m = (MExpression) nSet.elementAt(i);
			expressionSoFar += " / " + m.getExpression();
		}
		expressionSoFar += ")";
		return expressionSoFar;
	} else if (type == ADDITIVE_SET) {
		expressionSoFar += "(";
		for (int i = 0; i < pSet.size(); i++) {
			MExpression m = (MExpression) pSet.elementAt(i);
			expressionSoFar += m.getExpression();
			if (i < pSet.size() - 1) {
				expressionSoFar += " + ";
			}
		}
		// A sum with only negative terms prints an empty start, so -x gives ( - x).
		for (int i = 0; i < nSet.size(); i++) {
			MExpression m = (MExpression) nSet.elementAt(i);
			expressionSoFar += " - " + m.getExpression();
		}
		expressionSoFar += ")";
		return expressionSoFar;
	} else {
		return "InvalidType:"+type;
	}
}

/**
 * Finds the code's index in functionCodes and returns the name at that index; an unlisted code
 * yields an error string instead of throwing.
 */
private String functionName(int function) {
	for (int i = 0; i < functionCodes.length; i++) {
		if (functionCodes[i] == function) {
			return validFunctionName[i];
		}
	}
	return "UnknownFunctionType:"+function;
}

/**
 * Same index lookup as functionName, giving the required count; -1 marks an unknown code.
 */
private int functionParameters(int function) {
	for (int i = 0; i < functionCodes.length; i++) {
		if (functionCodes[i] == function) {
			return validFunctionParameters[i];
		}
	}
	return -1;
}

// Compute the value of the expression
public double evaluateExpression(MUniverse universe) throws Exception {
	// Recursive: each node evaluates its children and combines them. A variable is resolved by
	// evaluating the expression stored under its name, so a definition is recomputed at every use.
	double result = 0;
	String s = "";
	if (type == ELEMENT) {
		if (element.type == 0) { // integer
			return element.longValue;
		} else if (element.type == 1) { // real
			return element.doubleValue;
		} else if (element.type == 2) { // variable
			// Count references to each variable so circular definitions are detected
			if (universe.referencesToExpression == null) {
				// The table lives on the universe, so its counts are shared by every expression
				// evaluated against that universe.
				universe.referencesToExpression = new Hashtable();
			}
			// Counts are stored as decimal strings. The first lookup of a name stores 0 and each
			// later lookup adds 1, so the 103rd lookup sees 101, exceeds the limit of 100 and
			// throws; a variable whose stored expression refers to itself therefore fails instead
			// of recursing without end.
			if (universe.referencesToExpression.get(element.variableName) != null) {
				int n = Integer.parseInt( (String) universe.referencesToExpression.get(element.variableName));
				if (n > MAXIMUM_ITERATION_DEPTH_PER_EXPRESSION) {
					throw new Exception("Expression not resolved");
				} else {
					universe.referencesToExpression.put(element.variableName, ""+(n+1));
				}
			} else {
				universe.referencesToExpression.put(element.variableName, "0");
			}
			// The count is updated before this lookup, so an undefined name still leaves a count
			// behind; its distinct exception type lets callers catch it separately.
			MExpression m = (MExpression) universe.variablesAndExpressions.get(element.variableName);
			if (m == null) {
				throw new VariableNotDefinedException("Variable '"+element.variableName+"' not defined.");
			} else {
				return m.evaluateExpression(universe);
			}
		} else {
			throw new Exception("Unknown element type: "+element.type);
		}
	} else if (type == FUNCTION) {
		switch (function) {
		// This case and the cases through SHOW_FUNCTIONS return no number: they act, then report
		// through the message of a thrown Exception.
		case RESET:
			universe.reset();
			throw new Exception("Maths universe reset.");
		case CREATE_POLYGON_GROUP:
			try {
				// The parameter's printed text, not its value, goes to PolygonGroup, and the undo
				// snapshot is taken before the group is added to the root folder.
				String pg = ((MExpression) parameters.elementAt(0)).getExpression();

				ModelFolder rootFolder = Reference.model3DMatrix.rootFolder;
				if (rootFolder == null) {
					throw new Exception("No root folder has been defined");
				}
				PolygonGroup polygonGroup = new PolygonGroup(pg,rootFolder,true,"Direct Representation",true);
				Reference.undo3DMatrix.createUndoSavedInstance("add polygon group");
				rootFolder.polygonGroups.add(polygonGroup);
				polygonGroup.directRepresentation.setActive();
				Reference.objectBrowser.update();

				throw new Exception("Polygon group created.");
			} catch (NoClassDefFoundError e) {
				throw new Exception("This function is only available with 3D Matrix.");
			}
		case DRAW_PARAMETRIC_EQUATION:
			try {
				// The parameter trees go over unevaluated, together with the universe. construct
				// has already required exactly 11 parameters, so every elementAt index exists.
				Reference.objectEditor.builder.drawParametricEquation(universe,(MExpression) parameters.elementAt(0), (MExpression) parameters.elementAt(1), (MExpression) parameters.elementAt(2), (MExpression) parameters.elementAt(3), (MExpression) parameters.elementAt(4), (MExpression) parameters.elementAt(5), (MExpression) parameters.elementAt(6), (MExpression) parameters.elementAt(7), (MExpression) parameters.elementAt(8), (MExpression) parameters.elementAt(9), (MExpression) parameters.elementAt(10));
				throw new Exception("Parametric equation drawn.");
			} catch (NoClassDefFoundError e) {
				throw new Exception("This function is only available with 3D Matrix.");
			}
		case DRAW_FUNCTION_OF_TWO_VARIABLES:
			try {
				Reference.objectEditor.builder.drawFunctionOfTwoVariables(universe,(MExpression) parameters.elementAt(0), (MExpression) parameters.elementAt(1), (MExpression) parameters.elementAt(2), (MExpression) parameters.elementAt(3), (MExpression) parameters.elementAt(4), (MExpression) parameters.elementAt(5), (MExpression) parameters.elementAt(6), (MExpression) parameters.elementAt(7), (MExpression) parameters.elementAt(8));
				throw new Exception("Function of two variables drawn.");
			} catch (NoClassDefFoundError e) {
				throw new Exception("This function is only available with 3D Matrix.");
			}
		case SHOW_DEFINED_VARIABLES:
			// Names come in Hashtable enumeration order, which is unspecified.
			Enumeration k = universe.variablesAndExpressions.keys();
			while (k.hasMoreElements()) {
				String variableName = (String) k.nextElement();
				s = s + variableName + ((k.hasMoreElements()) ? ", " : "");
			}
			throw new Exception(s);
		case SHOW_FUNCTIONS:
			for (int i = 0; i < validFunctionName.length; i++) {
				s = s + validFunctionName[i] + ((i < validFunctionName.length - 1) ? ", " : "");
			}
			throw new Exception(s);
		case SQRT:
			// Math.sqrt gives NaN for a negative argument rather than throwing.
			return Math.sqrt(((MExpression) parameters.elementAt(0)).evaluateExpression(universe));
		case LN:
			return SimMath.log(((MExpression) parameters.elementAt(0)).evaluateExpression(universe));
		case ABS:
			return Math.abs(((MExpression) parameters.elementAt(0)).evaluateExpression(universe));
		case POW:
			// The base is evaluated before the exponent; pow below returns 0 for a near-zero base.
			return pow(((MExpression) parameters.elementAt(0)).evaluateExpression(universe), ((MExpression) parameters.elementAt(1)).evaluateExpression(universe));
		case ABSPOW:
			return abspow(((MExpression) parameters.elementAt(0)).evaluateExpression(universe), ((MExpression) parameters.elementAt(1)).evaluateExpression(universe));
		case COS:
			return SimMath.cos(((MExpression) parameters.elementAt(0)).evaluateExpression(universe));
		case SIN:
			return SimMath.sin(((MExpression) parameters.elementAt(0)).evaluateExpression(universe));
		case TAN:
			return SimMath.tan(((MExpression) parameters.elementAt(0)).evaluateExpression(universe));
		default:
			throw new Exception("Invalid function type: "+function);
		}
	} else if (type == MULTIPLICATIVE_SET) {
		// Division by zero follows double arithmetic and gives Infinity or NaN. Example: 6/2*3 is
		// stored as pSet [6, 3] and nSet [2], which gives 18 / 2 = 9.
		double mulSet = 1;
		for (int i = 0; i < pSet.size(); i++) {
			MExpression m = (MExpression) pSet.elementAt(i);
			mulSet *= m.evaluateExpression(universe);
		}
		for (int i = 0; i < nSet.size(); i++) {
			MExpression m = (MExpression) nSet.elementAt(i);
			mulSet /= m.evaluateExpression(universe);
		}
		return mulSet;
	} else if (type == ADDITIVE_SET) {
		// A sum with only nSet terms starts from 0, so -x evaluates to 0 - x.
		double addSet = 0;
		for (int i = 0; i < pSet.size(); i++) {
			MExpression m = (MExpression) pSet.elementAt(i);
			addSet += m.evaluateExpression(universe);
		}
		for (int i = 0; i < nSet.size(); i++) {
			MExpression m = (MExpression) nSet.elementAt(i);
			addSet -= m.evaluateExpression(universe);
		}
		return addSet;
	} else {
		throw new Exception("Invalid expression type: "+type);
	}
}

// Placeholder: always returns 0
public double evaluateExpression() {
	return 0;
}

public String toString() {
	return getExpression();
}

/**
 * Text this node was built from, quoted in error messages. A child node keeps its own substring,
 * so a message names the piece being parsed at that depth.
 */
private String unprocessedExpression = null;

/**
 * level is the nesting depth and is used only to indent debug output. pSet and nSet must start
 * empty because construct picks the node type from whether parsing filled them.
 */
private MExpression(String expression, int level) throws Exception {
	unprocessedExpression = expression;	
	pSet = new Vector();
	nSet = new Vector();
	function = NOT_A_FUNCTION;
	construct(expression,level);
}

/**
 * Parses the whole text at depth 0 and throws an Exception describing the first syntax error
 * found.
 */
public MExpression(String expression) throws Exception {
	this(expression,0);
}

/**
 * Returns at the first reading that matches, setting type and that type's fields on this node, and
 * may call itself on this same node after rewriting the text. The order gives a*b+c as a sum of
 * a*b and c.
 */
private void construct(String expression,int level) throws Exception {
	// Remove spaces from expression
	String e = StringTools.stringReplaceCaseInsensitive(expression," ","");

	// Display expression to be parsed at current level
	comment("Parsing "+e,level);

	// Strip enclosing brackets when the inner part is balanced
	if (StringTools.stringStartsWith(e,"(") && StringTools.stringEndsWith(e,")")) {
		// Stripped only when the inside is balanced on its own: (a+b) becomes a+b, but (a+b)*(c+d)
		// is kept, because its inside a+b)*(c+d closes a bracket before opening one.
		String ee = e.substring(1,e.length()-1);
		if (expressionHasValidBracketSyntax(ee)) {
			comment("Re-parsing with brackets removed",level);
			construct(ee,level);
			return;
		}
	}

	// Try a numeric element
	try {
		// Integer.parseInt accepts a leading sign, so -3 becomes an integer leaf directly. A value
		// too large for int, such as 9999999999, fails here and is kept as a real.
		int i = Integer.parseInt(e);
		element = new MElement(i);
		type = ELEMENT;
		comment("Terminated as integer element",level);
		return;
	} catch (Exception ex) {
		try {
			// Accepts forms such as 2.5 and 1e3.
			double d = Double.parseDouble(e);
			element = new MElement(d);
			type = ELEMENT;
			comment("Terminated as real element",level);
			return;
		} catch(Exception ex2) {
			// Add a new term as set
			char c[] = e.toCharArray();

			// Check for additive elements (+ or -)
			int lastSign = UNDEFINED;
			// Bracket depth: operators inside brackets stay in the term text for the child node to
			// split, so cos(a+b) is not split here.
			int parantheses = 0;
			String currentElement = "";
			for (int i = 0; i < c.length; i++) {
				// A + or - right after *, / or ^ is the sign of the next operand, so 2*-3 is not
				// split here and later becomes the product of 2 and -3.
				boolean isSign = (c[i] == '+' || c[i] == '-') && !(i > 0 && (c[i-1] == '*' || c[i-1] == '/' || c[i-1] == '^'));
				// Top-level signs are dropped from the term text; every other character, brackets
				// included, is kept.
				if (isSign && parantheses <= 0) {
				} else {
					currentElement += c[i];
				}
				if (c[i] == '(') {parantheses++;}
				if (c[i] == ')') {
					parantheses--;
					// A negative depth means a close bracket with no open one before it, as in
					// a)+(b.
					if (parantheses < 0) {
                        throw new Exception("Expression '"+unprocessedExpression+"' contains an error. '"+e+"' begins with too many close brackets. ");
					}
				}
				// A term closes at each top-level sign and, once any sign has been seen, at the
				// last character. With no top-level sign nothing is added, and the text falls
				// through to the product check.
				if (parantheses <= 0 && (isSign || (lastSign != UNDEFINED && i == c.length-1))) {
					// Add to the appropriate adder list depending on the last sign encountered
					if (currentElement.length() > 0) {
						// An empty term, such as the one before a leading sign, is skipped, so -x
						// gives an empty pSet and nSet [x].
						if (lastSign == UNDEFINED || lastSign == POSITIVE) {
							comment("Inner expression '"+currentElement+"' to be parsed",level);
							pSet.add(new MExpression(currentElement,level+1));
						} else {
							comment("Inner expression '"+currentElement+"' to be parsed",level);
							nSet.add(new MExpression(currentElement,level+1));
						}
					}
					// Refresh the current element 
					currentElement = "";
					// Remember this sign for the next element
					if (c[i] == '+' || c[i] == '-' || i == c.length-1) {
						// The sign just read applies to the next term: in a-b+c, a goes to pSet, b
						// to nSet and c to pSet.
						lastSign = ((c[i] == '+') ? POSITIVE : NEGATIVE);
					}
				}
			}
			// Only this first scan checks bracket depth in both directions, so the later scans can
			// rely on balanced brackets.
			if (parantheses > 0) {
				throw new Exception("Expression '"+unprocessedExpression+"' contains an error. '"+e+"' requires another closing backet. ");
			}
			// End checks for additive set
			if (pSet.size() > 0 || nSet.size() > 0) {
				type = ADDITIVE_SET;
				comment("Returning an additive set",level);
				return;
			}

			// Check for multiplicative elements (* or /)
			lastSign = UNDEFINED;
			currentElement = "";
			parantheses = 0;
			for (int i = 0; i < c.length; i++) {
				if ((c[i] == '*' || c[i] == '/') && parantheses <= 0) {
				} else {
					currentElement += c[i];
				}
				if (c[i] == '(') {parantheses++;}
				if (c[i] == ')') {parantheses--;}
				if (parantheses <= 0 && (c[i] == '*' || c[i] == '/' || (lastSign != UNDEFINED && i == c.length-1))) {
					// An empty operand before an operator, as in *a or a**b, is an error.
					if (currentElement.length() == 0) {
						throw new Exception("Expression '"+unprocessedExpression+"' contains an error. '"+e+"' cannot begin with a '*' or '/' character. ");
					}
					if (lastSign == UNDEFINED || lastSign == POSITIVE) {
						comment("Inner expression '"+currentElement+"' to be parsed",level);
						pSet.add(new MExpression(currentElement,level+1));
					} else {
						comment("Inner expression '"+currentElement+"' to be parsed",level);
						nSet.add(new MExpression(currentElement,level+1));
					}
					currentElement = "";
					if (c[i] == '*' || c[i] == '/') {
						// A * sends the next factor to pSet and a / sends it to nSet, so a/b*c is
						// stored as a*c/b.
						lastSign = ((c[i] == '*') ? POSITIVE : NEGATIVE);
					}
				}
			}
			// End checks for multiplicative set
			if (pSet.size() > 0 || nSet.size() > 0) {
				type = MULTIPLICATIVE_SET;
				comment("Returning a multiplicative set",level);
				return;
			}

			// Check for exponent segments (^)
			int parantheses2 = 0;
			currentElement = "";
			Vector v = new Vector();
			lastSign = 0;
			for (int i = 0; i < c.length; i++) {
				if (c[i] == '^' && parantheses2 <= 0) {
				} else {
					currentElement += c[i];
				}
				if (c[i] == '(') {parantheses2++;}
				if (c[i] == ')') {parantheses2--;}
				if (parantheses2 <= 0 && (c[i] == '^' || (lastSign != 0 && i == c.length-1))) {
					if (currentElement.length() == 0) {
						throw new Exception("Expression '"+unprocessedExpression+"' contains an error. '"+e+"' cannot begin with a '^' character. ");
					}
					if (c[i] == '^') {
						lastSign = 1;
					} else {
						lastSign = -1;
					}
					comment("Exponent segment '"+currentElement+"' added as parameter function",level);
					v.add(currentElement);
					currentElement = "";
				}
			}
			// At least one exponent function has been detected
			if (v.size() > 0) {
				type = FUNCTION;
				function = POW;
				// A single segment means the text ended in ^, as in x^, which leaves no exponent.
				if (v.size() == 1) {
					// Generate an error
					throw new Exception("Expression '"+unprocessedExpression+"' contains an error. '"+e+"' has an invalid use of '^' characters. ");	
				} else if (v.size() == 2) {
					// x^2 becomes POW with parameter nodes x and 2.
					parameters = new Vector(2);
					parameters.add(new MExpression((String)v.elementAt(0),level+1));
					parameters.add(new MExpression((String)v.elementAt(1),level+1));
					comment("Returning an exponent function from single ^ symbol within expression "+e,level);
					return;
				} else { // 3+ elements in vector, 2+ exponent functions
					// Group all but the last segment in brackets and re-parse
					// x^2^3 => (x^2)^3
					String expressionNonAmbiguous = "(";
					for (int i = 0; i < v.size()-1; i++) {
						String s = (String) v.elementAt(i);
						expressionNonAmbiguous += s;
						if (i < v.size() - 2) {
							expressionNonAmbiguous += "^";
						}
					}
					expressionNonAmbiguous += ")^" + (String)v.elementAt(v.size()-1);
					comment("Re-parsing expression '"+e+"' with non-ambiguous bracket use",level);
					// The rewritten text is parsed again on this same node and now has exactly two
					// segments, so powers group from the left and x^2^3 means (x^2)^3.
					construct(expressionNonAmbiguous,level);
					return;
				}
			}

			// Try to return a function with parameters
			String p[] = StringTools.parseFunctionIntoNameAndParameters(e);
			if (p == null) {
			} else { // function was discovered, so apply the parameters for each of its arguments
				String functionName = p[0];
				int functionParameters = p.length-1;

				for (int i = 0; i < validFunctionName.length; i++) {
					// Matches exactly, case included. A known name with the wrong count, or an
					// unknown name in call form, is an error rather than a variable.
					if (functionName.equals(validFunctionName[i])) {
						if (functionParameters == validFunctionParameters[i]) {
								parameters = new Vector(functionParameters);
								for (int j = 0; j < functionParameters; j++) {
									String parameter = p[j+1];
									parameters.add(new MExpression(parameter,level+1));
								}
								type = FUNCTION;
								function = functionCodes[i];
								comment("Returning a function",level);
								return;
						} else {
							throw new Exception("Expression '"+unprocessedExpression+"' contains an error. Function "+e+" must have "+validFunctionParameters[i]+" parameter(s).");
						}
					}
				}
				throw new Exception("Expression '"+unprocessedExpression+"' contains an error. Function "+functionName+" unknown.");
			}

			// Can now only be a variable 
			if (MUniverse.variableNameValid(e)) {
				element = new MElement(e);
				type = ELEMENT;
				comment("Terminated as variable element",level);
				return;
			}

			// Cannot return a valid element
			throw new Exception("Expression '"+unprocessedExpression+"' contains an error. '"+e+"' is not a valid element. ");
		}
	}
}

// Not implemented: returns this expression unchanged
public MExpression substitute(String letter, MExpression expression) {
	return this;
}

// Parentheses must be matched
private boolean expressionHasValidBracketSyntax(String e) {
	char c[] = e.toCharArray();
	int parantheses = 0;
	// Returns false as soon as the depth goes negative, so a)(b is rejected even though its counts
	// match; returns true only when the depth ends at 0.
	for (int i = 0; i < c.length; i++) {
		if (c[i] == '(') {parantheses++;}
		else if (c[i] == ')') {parantheses--;
			if (parantheses < 0) {
				return false;
			}
		}
	}
	if (parantheses == 0) {
		return true;
	} else {
		return false;
	}
}

// Debug output
public boolean verboseParsingOutput = false;

/**
 * Indents two spaces per nesting level and prints only when verboseParsingOutput is true.
 */
private void comment(String s, int level) {
	if (verboseParsingOutput) {
		for (int i = 0; i < level; i++) {
			System.out.print("  ");
		}
		System.out.println(s);
	}
}

/**
 * Parses args[0], prints the rebuilt text and evaluates it against a fresh MUniverse. Errors are
 * printed rather than thrown, and so are the messages of reporting functions such as
 * showfunctions.
 */
public static void main(String args[]) {
	if (args.length == 0) {
		System.out.println("Syntax: java MExpression \"generalMathematicalExpression\"");
		System.out.println("Example: java MExpression \"(x+y)^2*cos(a)\"");
		System.out.print("Valid functions: ");
		for (int i = 0; i < validFunctionName.length; i++) {
			System.out.print(validFunctionName[i]);
			if (i < validFunctionName.length-1) {
				System.out.print(", ");
			}
		}
		System.exit(0);
	}
	MExpression mExpression = null;
	try {
		mExpression = new MExpression(args[0]);
	} catch (Exception e) {
		System.out.println(e.getLocalizedMessage());
	}
	if (mExpression != null) {
		System.out.println("Expression returned: "+mExpression);
        try {
            System.out.println("Value: "+mExpression.evaluateExpression(new MUniverse()));
        } catch (Exception e) {
            System.out.println(e.getLocalizedMessage());
        }
	}
}

/**
 * Keeps the sign of value and raises its magnitude, so abspow(-8, 2) is -1 times SimMath.pow(8,
 * 2). Any magnitude below 0.00001 returns 0 whatever the power.
 */
private double abspow(double value, double power) {
	double sign = value<0 ? -1 : 1;
	double valueToUse = value<0 ? -value : value;
	if (valueToUse < 0.00001) {
		return 0.0;
	}
	return sign * SimMath.pow(valueToUse, power);
}

/**
 * The absolute value is used only for the near-zero test, and SimMath.pow still receives the
 * signed value. Below 0.00001 the result is 0 for any power, so pow(0, -1) gives 0.
 */
private double pow(double value, double power) {
	double valueToUse = value<0 ? -value : value;
	if (valueToUse < 0.00001) {
		return 0.0;
	}
	return SimMath.pow(value, power);
}

}
