/**
 * Simple holder for two objects.
 */
class ObjectPair {

	/**
	 * Both fields are public and mutable, and either may be null.
	 */
	public Object object1;
	public Object object2;

	public ObjectPair(Object object1, Object object2) {
		this.object1 = object1;
		this.object2 = object2;
	}

}
