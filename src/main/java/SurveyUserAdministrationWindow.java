/*
 * Lets administrators and super-users pick a user and an action from two pulldowns and apply the
 * action to the surveyuser and surveycompleted tables. draw rebuilds the window contents from the
 * database and from Reference.surveyUser's access level. process reads both selections and runs
 * the chosen action. Access 0 means standard user, 1 administrator and 2 super-user, and only
 * super-users are offered super-user actions or shown other super-users. Reference.surveyUser must
 * be set before construction, since draw reads it.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.util.Vector;

class SurveyUserAdministrationWindow
{
	JCWindow window;
	
	public SurveyUserAdministrationWindow()
	{
		JCFont serif8_font = Reference.virtualScreen.serif8_font;
		window = Reference.gui.addWindow("USE", 3, "User Administration", 20, 200, 290, 108, true);
		window.loadPosition("windows.txt");
		window.changeBackgroundColor(new JCColor(90, 90, 120, 190));
	
		draw();
	}
	
	/**
	 * Rebuilding from scratch keeps the user list in step with the table. Each user entry's value
	 * is the user ID as text, which process parses back to an int.
	 */
	public void draw()
	{
		//Destroy all elements related to the old user list.
		window.destroyAllElements();
		
		//Create a new user list.
		Vector v = new Vector();
		// NOT_SELECTED is the placeholder value that process rejects.
		v.add(new StringPair("< Select User >", "NOT_SELECTED"));
		JCTable t = new JCTable("surveyuser");
		JCRow rows[] = null;
		
		//Populate the user dropdown with users appropriate for the logged in user.
		//Administrators see standard users and administrators only.
		if(Reference.surveyUser.access == 1)
			rows = t.select("ACCESS", "<", 2);
			
		//Super-users see all users.
		else if(Reference.surveyUser.access == 2)
			rows = t.select();
		else
			Reference.alertManager.message("You shouldn't be here");
		
		// The ACCESS < 2 select returns levels 0 and 1 only, so administrators never see
		// super-users in the list.
		for(int i=0; i<rows.length; i++)
		{
			v.add(new StringPair(rows[i].getString("FIRST_NAME") + " " + rows[i].getString("LAST_NAME"), "" + rows[i].getInt("ID")));
		}
		
		//Draw the user list dropdown
		window.addPulldown("ADMIN_USER", v, 9, 17, 273, 17);
		
		//Action list
		Vector contents = new Vector();
		contents.add(new StringPair("< Select Action >", "NOT_SELECTED"));
		contents.add(new StringPair("View User Details", "VIEW_USER_DETAILS"));
		// Super-user actions are offered only to super-users; the remaining actions are shown to
		// both levels.
		if(Reference.surveyUser.access == 2)
		{
			contents.add(new StringPair("Upgrade to Super-user", "UPGRADE_TO_SUPERUSER"));
			contents.add(new StringPair("Remove Super-user Status", "REMOVE_SUPERUSER_STATUS"));
		}
		contents.add(new StringPair("Upgrade to Administrator", "UPGRADE_TO_ADMINISTRATOR"));
		contents.add(new StringPair("Remove Administration Status", "REMOVE_ADMINISTRATION_STATUS"));
		contents.add(new StringPair("Allow All Surveys to be Taken", "ALLOW_SURVEYS_TO_BE_TAKEN"));
		contents.add(new StringPair("Delete User Account", "DELETE_USER"));
		window.addPulldown("ADMIN_ACTION", contents, 9, 48, 273, 17);
		
		window.addButton("USER_ADMIN_PROCESS", 95, 78, 100, 17, "Perform Action", 9, 0);
	}
	
	/**
	 * Rejects the placeholder in either pulldown, turns the user value into an ID, loads that
	 * user's current row and then runs the one matching action. Checks use the access level read
	 * before any update, so repeating an action only reports that there is nothing to change.
	 */
	public void process()
	{
		JCPulldown userPulldown, actionPulldown;
		String userSelectedValue, actionSelectedValue;
		
		userPulldown = window.getPulldown("ADMIN_USER");
		actionPulldown = window.getPulldown("ADMIN_ACTION");
		userSelectedValue = userPulldown.selectedValue();
		actionSelectedValue = actionPulldown.selectedValue();
		
		if(userSelectedValue.equalsIgnoreCase("NOT_SELECTED") || actionSelectedValue.equalsIgnoreCase("NOT_SELECTED"))
		{
			Reference.alertManager.message("Please select both a user and an action to perform upon that user.");
			return;
		}
		else
		{
			//Translate the userSelectedValue to a userID:
			int userID = 0;
			try
			{
				// A non-numeric value is logged and the action is dropped without any message to
				// the user.
				userID = Integer.parseInt(userSelectedValue);
			}
			catch(Exception e)
			{
				Debug.error("Invalid format for userID in UserAdministrationWindow.process()");
				return;
			}
			
			//Get all the info that we need for the user:
			JCRow user = getSelectedUser(userID);
			String firstName = user.getString("FIRST_NAME");
			String lastName = user.getString("LAST_NAME");
			String loginName = user.getString("LOGIN_NAME");
			String password = user.getString("LOGIN_PASSWORD");
			int access = user.getInt("ACCESS");

			if(actionSelectedValue.equalsIgnoreCase("VIEW_USER_DETAILS"))
			{
				String accessText = "";
				if(access == 1)
					accessText = "Administrator";
				else if(access == 2)
					accessText = "Super-user";
				else
					accessText = "Standard User";
				// Shown as HTML in the shared browser window, which is opened first if none
				// exists.
				browserText("<h1>" + firstName + " " + lastName + "</h1>" +
							"<p>Login Name: [" + loginName + "]<br>" +
							"Password: [" + password + "]<br>" +
							"Access: " + accessText + "<br>");
				return;
			}
			else if(actionSelectedValue.equalsIgnoreCase("UPGRADE_TO_ADMINISTRATOR"))
			{
				if(access == 1)
				{
					alert("This user already has Administration status.");
					return;
				}
				else
				{
					new JCTable("surveyuser").update("ACCESS", 1, "ID", "=", userID);
					alert("User upgraded to Administrator.");
					return;
				}
			}
			else if(actionSelectedValue.equalsIgnoreCase("REMOVE_ADMINISTRATION_STATUS"))
			{
				if(access != 1)
				{
					alert("This user does not have Administration status so there is nothing to do.");
					return;
				}
				else
				{
					new JCTable("surveyuser").update("ACCESS", 0, "ID", "=", userID);
					alert("Administration status removed.");
					return;
				}
			}
			else if(actionSelectedValue.equalsIgnoreCase("UPGRADE_TO_SUPERUSER"))
			{
				if(access == 2)
				{
					alert("This user already has Super-user status.");
					return;
				}
				else
				{
					new JCTable("surveyuser").update("ACCESS", 2, "ID", "=", userID);
					alert("User upgraded to Super-user.");
					return;
				}
			}
			else if(actionSelectedValue.equalsIgnoreCase("REMOVE_SUPERUSER_STATUS"))
			{
				if(access != 2)
				{
					alert("This user does not have Super-user status so there is nothing to do.");
					return;
				}
				else
				{
					// Removing super-user status drops the user to standard (0), not to
					// administrator.
					new JCTable("surveyuser").update("ACCESS", 0, "ID", "=", userID);
					alert("Super-user status removed.");
					return;
				}
			}
			else if(actionSelectedValue.equalsIgnoreCase("DELETE_USER"))
			{
				new JCTable("surveyuser").delete("ID", "=", userID);
				alert("The user's account and history have been removed from the system.");
				// Redrawing drops the deleted user from the pulldown; the other actions leave the
				// list as it was drawn.
				draw();
				return;
			}
			else if(actionSelectedValue.equalsIgnoreCase("ALLOW_SURVEYS_TO_BE_TAKEN"))
			{
				// Deleting the user's surveycompleted rows is what lets the user take every survey
				// again.
				new JCTable("surveycompleted").delete("USER_ID", "=", userID);
				alert("The user is now permitted to take all surveys.");
				return;
			}
		}
	}
	
	public void alert(String message)
	{
		Reference.alertManager.message(message);
	}
	
	public void browserText(String text)
	{
		// Creates the shared browser window only when none exists; the message page ends with a
		// link back to index.html.
		if(Reference.browserWindow == null)
			Reference.browserWindow = new BrowserWindow("BRO");
		Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE, (text + "<br>Return to <a href=index.html>index.html</a>."));
	}
	
	/**
	 * The ID must exist in surveyuser, or the empty select makes rows[0] throw.
	 */
	public JCRow getSelectedUser(int id)
	{
		JCRow rows[] = new JCTable("surveyuser").select("ID", "=", id);
		return rows[0];
	}
}
