/** A name and its value, e.g. a pulldown option's ID and the text it shows. */
class StringPair {

	/**
	 * Both fields are public and are not checked for null.
	 */
	public String name;
	public String value;

	public StringPair(String name, String value) {
		this.name = name;
		this.value = value;
	}

}
