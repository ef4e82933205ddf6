/** One term of an expression: 0 a whole number, 1 a real number, 2 a variable. */
class MElement
	{
	/**
	 * Only the field that matches type is set; the others stay zero or null.
	 */
	public int type;
	public long longValue;
	public double doubleValue;
	public String variableName;

	public MElement(long value) { type=0; longValue=value; }
	public MElement(double value) { type=1; doubleValue=value; }
	public MElement(String name) { type=2; variableName=name; }
	}
