/**
 * Holds one logged-in user's surveyuser values, kept in Reference.surveyUser from login until
 * logout; fullName joins first and last names with a space.
 */
class SurveyUser
{
	int id;
	String firstName;
	String lastName;
	String loginName;
	String password;
	int access;
	
	public final int STUDENT				= 0;
	public final int ADMINISTRATOR			= 1;
	
	public SurveyUser(int id, String firstName, String lastName, String loginName, String password, int access)
	{
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.loginName = loginName;
		this.password = password;
		this.access = access;
	}
	
	public String fullName()
	{
		return firstName + " " + lastName;
	}
}
