/**
 * This class represents the most basic user and hence, the most basic login
 * permission.
 */
class EAUser {

	int id;
	String firstName;
	String lastName;
	String loginName;
	String password;
	int access;

	/**
	 *  Access levels.
	 */
	public final int STUDENT = 0;
	/**
	 * Compared against the access field; other values are not given a meaning here.
	 */
	public final int ADMINISTRATOR = 1;

	public EAUser(int id, String firstName, String lastName, String loginName, String password, int access) {

		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.loginName = loginName;
		this.password = password;
		this.access = access;
	}

	/**
	 * @return String object containing full name to the caller.
	 */
	public String fullName() {

		// A null part is printed as "null" by string concatenation.
		return firstName + " " + lastName; 
	}
}
