/**
 * Holds a chemical symbol with its atomic mass and builds a one-line text description from them.
 */
class Element {

	float atomicMass;
	String symbol;

	private Element() {}

	public Element(String symbol,float atomicMass) {
		this.atomicMass = atomicMass;
		this.symbol = symbol;
	}

	public String describe() {

		// The float mass prints in Java's float text form, so 12f appears as 12.0.
		String description = "Element of atomic mass " + atomicMass + " with symbol " + symbol;
		return description;
	}

}
