/*
 * Builds the login window once and reacts to its Go button and option pulldown. A successful login
 * matches the name and password against the eauser table and closes the previous session's
 * windows. It then stores the user in Reference.eaUser, shows the user's name as the title, and
 * opens the browser window, plus the user administration window for ACCESS 1. Logging out clears
 * the user and closes those windows again, and signing up opens the account form. The login window
 * itself is never destroyed here and stays across sessions.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.util.Vector;

/**
 * The exam system's login: a name and password, and the options log in, sign up and log out. An
 * administrator (ACCESS 1) also gets the user administration window.
 */
class LoginWindow
{
	JCWindow window;

	/**
	 * These values are also the pulldown's option values, stored as the strings "0", "1" and "2",
	 * and selectedOption is compared against them.
	 */
	public static final int LOGIN			= 0;
	public static final int SIGN_UP			= 1;
	public static final int LOGOUT			= 2;

	public LoginWindow()
	{
		JCFont serif8_font = Reference.virtualScreen.serif8_font;

		// The title stays hidden until a login succeeds.
		window = Reference.gui.addWindow("LOG", 3, "", 25, 45, 245, 120, true);
		window.titleVisible = false;
		window.changeBackgroundColor(new JCColor(255, 255, 255, 200));

		window.addTextBlock("", "Login Name", 15, 43, serif8_font, new JCColor(0, 0, 0, 255), 999);
		window.addTextBlock("", "Password", 15, 68, serif8_font, new JCColor(0, 0, 0, 255), 9999);
		window.addTextArea("LOGIN_NAME", 90, 15, 140, 1, serif8_font, "").endMark = "";
		window.getTextArea("LOGIN_NAME").select(0, 0);
		JCTextArea ta = window.addTextArea("LOGIN_PASSWORD", 90, 40, 140, 1, serif8_font, "");
		ta.endMark = "";
		// The password area is in password mode.
		ta.passwordMode = true;

		Vector options = new Vector();
		options.add(new StringPair("Log In", "" + LOGIN));
		options.add(new StringPair("Sign Up As New User", "" + SIGN_UP));
		options.add(new StringPair("Log Out", "" + LOGOUT));
		JCPulldown pulldown = window.addPulldown("LOGIN_OPTIONS", options, 15, 68, 160, 17);
		pulldown.objectHavingOptionalMethodToExecuteWhenNewValueSelected = this;
		// The pulldown calls pulldownChanged with the chosen option as an Integer, which is why
		// the method is looked up with an Integer argument.
		pulldown.optionalMethodToExecuteWhenNewValueSelected = JCReflect.getMethod(this, "pulldownChanged", new Integer(0));
		JCButton go = window.addButton("LOGIN_GO", 185, 68, 45, 17, "Go!", 9, 0);
		go.objectContainingButtonPressedMethod = this;
		go.buttonPressedMethodName = "goPressed";
	}

	/** Signing up opens the account form as soon as it is chosen. */
	public void pulldownChanged(Integer option)
	{
		// A second account form is not opened while one is already referenced.
		if (option.intValue() == SIGN_UP && Reference.createAccountWindow == null)
			Reference.createAccountWindow = new CreateAccountWindow();
	}

	public void goPressed(JCButton button)
	{
		int option = window.getPulldown("LOGIN_OPTIONS").selectedOption;
		// Choosing Go with "Sign Up" does the same as selecting that option.
		if (option == SIGN_UP) pulldownChanged(new Integer(SIGN_UP));
		else if (option == LOGOUT) logout();
		else login();
	}

	public void login()
	{
		// This sets a static default that affects every later select on any table, not just this
		// one.
		JCTable.defaultSortMethodForSelectStatements = 1;
		String loginName = window.getTextArea("LOGIN_NAME").getText();
		String loginPassword = window.getTextArea("LOGIN_PASSWORD").getText();
		// The login needs both the name and the password to match. If several rows match, the
		// first is used.
		JCRow rows[] = new JCTable("eauser").select("LOGIN_NAME", "=", loginName, "AND", "LOGIN_PASSWORD", "=", loginPassword);
		// On a wrong name or password the message is shown, and the fields, title and open windows
		// stay as they were.
		if (rows.length == 0)
		{
			Reference.alertManager.message("The login name or password was not correct. Please enter your username and password again.");
			return;
		}
		// Windows from any earlier session are closed before the new user's windows open.
		destroyAllWindowsApartFromLoginWindow();
		JCRow row = rows[0];
		Reference.eaUser = new EAUser(row.getInt("ID"), row.getString("FIRST_NAME"), row.getString("LAST_NAME"), loginName, loginPassword, row.getInt("ACCESS"));
		window.title = row.getString("FIRST_NAME") + " " + row.getString("LAST_NAME") + " Logged In";
		window.titleVisible = true;
		// The fields are emptied only after their text has been read into loginName and
		// loginPassword.
		clearAllFields();
		Reference.browserWindow = new BrowserWindow("BRO");
		// Only ACCESS 1 gets the user administration window. Every logged-in user gets the browser
		// window.
		if (row.getInt("ACCESS") == 1) Reference.userAdministrationWindow = new UserAdministrationWindow();
	}

	public void logout()
	{
		// The login window itself stays open, ready for the next login.
		Reference.eaUser = null;
		window.titleVisible = false;
		clearAllFields();
		destroyAllWindowsApartFromLoginWindow();
	}

	public void destroyAllWindowsApartFromLoginWindow()
	{
		if (Reference.browserWindow != null) { Reference.browserWindow.window.destroy(); Reference.browserWindow = null; }
		if (Reference.userAdministrationWindow != null) { Reference.userAdministrationWindow.window.destroy(); Reference.userAdministrationWindow = null; }
		if (Reference.essayMarkerWindow != null) { Reference.essayMarkerWindow.window.destroy(); Reference.essayMarkerWindow = null; }
		// The exam window is closed, and its reference cleared, only when its window exists. An
		// exam window object without a window is left referenced.
		if (Reference.examWindow != null && Reference.examWindow.window != null) { Reference.examWindow.window.destroy(); Reference.examWindow = null; }
	}

	public void clearAllFields()
	{
		window.getTextArea("LOGIN_NAME").setText("");
		window.getTextArea("LOGIN_PASSWORD").setText("");
		// The window is marked not updated after its contents change, the same pattern used
		// elsewhere after a window's contents change.
		window.updated = false;
	}
}
