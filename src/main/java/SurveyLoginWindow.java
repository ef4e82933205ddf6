/*
 * Builds a borderless login panel with name and password fields and three Go buttons, and turns
 * the button event names passed to process into sign-up, login and logout actions. A login looks
 * up the name and password in the surveyuser table and stores the matching user as
 * Reference.surveyUser. It then tears down any windows left from an earlier session and opens new
 * ones according to the user's access level. Logout clears that shared user and tears down the
 * same windows. Other window classes read Reference.surveyUser, so it must be set before they are
 * built.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

class SurveyLoginWindow
{
	JCWindow window;
	
	public static final int LOGIN			= 0;
	public static final int LOGOUT			= 1;
	public static final int SIGN_UP			= 2;
	
	public SurveyLoginWindow()
	{
		JCFont serif8_font = Reference.virtualScreen.serif8_font;
				
		window = Reference.gui.addWindow("LOG", 3, "", 25, 45, 245, 145, true);
		window.titleVisible = false;
		window.changeBackgroundColor(new JCColor(255, 255, 255, 200));
		
		//Login area
		window.addTextBlock("", "Login Name", 15, 43, serif8_font, new JCColor(0, 0, 0, 255), 999);
		window.addTextBlock("", "Password", 15, 68, serif8_font, new JCColor(0, 0, 0, 255), 9999);
		window.addTextArea("LOGIN_NAME", 90, 15, 140, 1, serif8_font, "").endMark = "";
		window.getTextArea("LOGIN_NAME").select(0, 0);
		JCTextArea ta = window.addTextArea("LOGIN_PASSWORD", 90, 40, 140, 1, serif8_font, "");
		ta.endMark = "";
		ta.passwordMode = true;
		
		//Options
		window.addTextBlock("", "Sign Up As New User", 55, 97, serif8_font, new JCColor(0, 0, 0, 255), 9999);
		window.addTextBlock("", "Log In", 55, 117, serif8_font, new JCColor(0, 0, 0, 255), 9999);
		window.addTextBlock("", "Log Out", 55, 137, serif8_font, new JCColor(0, 0, 0, 255), 9999);
		window.addButton("SIGN_UP_BUTTON", 157, 73, 30, 17, "Go!", 9, 0);
		window.addButton("LOGIN_BUTTON", 157, 93, 30, 17, "Go!", 9, 0);
		window.addButton("LOGOUT_BUTTON", 157, 113, 30, 17, "Go!", 9, 0);
	}
	
	/**
	 * Each check is a separate if, so only the branch whose button name matches runs, and any
	 * other name does nothing. The sort setting is static on JCTable, so it applies to every later
	 * select in the program, not just the ones here.
	 */
	public void process(String eventName)
	{
		JCTable.defaultSortMethodForSelectStatements = 1;
		if(eventName.equals("SIGN_UP_BUTTON"))
			if(Reference.surveyCreateAccountWindow == null)
				Reference.surveyCreateAccountWindow = new SurveyCreateAccountWindow();
		
		if(eventName.equals("LOGIN_BUTTON"))
		{
			String loginName = window.getTextArea("LOGIN_NAME").getText();
			String loginPassword = window.getTextArea("LOGIN_PASSWORD").getText();
			JCRow rows[] = new JCTable("surveyuser").select("LOGIN_NAME", "=", loginName,
															"AND",
															"LOGIN_PASSWORD", "=", loginPassword);
			// If several rows share the same name and password, only the first is used; no rows
			// means a failed login.
			if(rows.length > 0)
			{
				int id = rows[0].getInt("ID");
				String firstname = rows[0].getString("FIRST_NAME");
				String lastname = rows[0].getString("LAST_NAME");
				int access = rows[0].getInt("ACCESS");
				Reference.surveyUser = new SurveyUser(id, firstname, lastname, loginName, loginPassword, access);
				window.title = firstname + " " + lastname + " Logged In";
				window.titleVisible = true;
				window.updated = false;
				clearAllFields();
				// Old windows are destroyed before the new ones below are created; reversing this
				// order would destroy the windows just opened for this user.
				destroyAllWindowsApartFromLoginWindow(); //Reset any windows that may exist from previously logged in user.
				
				// Access 1 (administrator) and 2 (super-user) both pass. These constructors read
				// Reference.surveyUser, which is why it is assigned above before they run.
				if(access >= 1)
				{
					Reference.surveyUserAdministrationWindow = new SurveyUserAdministrationWindow();
					Reference.surveyCreatorWindow = new SurveyCreatorWindow();
				}
				
				// Every successful login gets a fresh browser window, whatever the user's access.
				Reference.browserWindow = new BrowserWindow("BRO");
			}
			else
			{
				Reference.alertManager.message("The login name or password was not correct. Please enter your username and password again.");
			}
		}
		
		if(eventName.equals("LOGOUT_BUTTON"))
		{
			// The other windows are destroyed, but this login window stays open for the next
			// login.
			Reference.surveyUser = null;
			window.titleVisible = false;
			window.updated = false;
			clearAllFields();
			destroyAllWindowsApartFromLoginWindow();
		}
	}
	
	/**
	 * Each window is removed from the screen and its Reference slot set to null, so null checks
	 * elsewhere, such as the admin window's browserText, build a new one when needed. Slots that
	 * are already null are skipped, so calling this twice does nothing extra.
	 */
	public void destroyAllWindowsApartFromLoginWindow()
	{
		//Destroy the survey browser
		if(Reference.browserWindow != null)
		{
			Reference.browserWindow.window.destroy();
			Reference.browserWindow = null;
		}
		
		//Destroy the user administration window
		if(Reference.surveyUserAdministrationWindow != null)
		{
			Reference.surveyUserAdministrationWindow.window.destroy();
			Reference.surveyUserAdministrationWindow = null;
		}
		
		//Destroy the survey window
		if(Reference.surveyWindow != null)
		{
			Reference.surveyWindow.window.destroy();
			Reference.surveyWindow = null;
		}
		
		//Destroy the survey creator window
		if(Reference.surveyCreatorWindow != null)
		{
			Reference.surveyCreatorWindow.window.destroy();
			Reference.surveyCreatorWindow = null;
		}
	}
	
	public void clearAllFields()
	{
		window.getTextArea("LOGIN_NAME").setText("");
		window.getTextArea("LOGIN_PASSWORD").setText("");
		window.getTextArea("LOGIN_NAME").setText("");
		window.updated = false;
	}
}
