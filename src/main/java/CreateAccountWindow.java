import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.util.Vector;

/**
 * This window handles the details of the Window in which a user can create
 * the account
 */
class CreateAccountWindow {
	JCWindow window;
	/**
	 * Reads the user table once, so teachers created while this window is open do not appear until
	 * it is built again.
	 */
	public CreateAccountWindow() {
		JCFont serif8_font=Reference.virtualScreen.serif8_font;
		window=Reference.gui.addWindow("CRE",2,"",(Global.screenResolutionX-245)/2,(Global.screenResolutionY-130)/2,270,230,true);
		window.titleVisible=false;
		window.loadPosition("windows.txt");
		window.changeBackgroundColor(new JCColor(90,90,120,190));
		window.addTextBlock("","First Name",15,43,serif8_font,new JCColor(255,255,255,255),9999);
		window.addTextBlock("","Last Name",15,68,serif8_font,new JCColor(255,255,255,255),9999);
		window.addTextBlock("","Login Name",15,93,serif8_font,new JCColor(255,255,255,255),9999);
		window.addTextBlock("","Password",15,118,serif8_font,new JCColor(255,255,255,255),9999);
		window.addTextBlock("","Re-type Password",15,143,serif8_font,new JCColor(255,255,255,255),9999);
		window.addTextArea("FIRST_NAME",135,15,125,1,serif8_font,"").endMark="";
		window.addTextArea("LAST_NAME",135,40,125,1,serif8_font,"").endMark="";
		window.addTextArea("LOGIN_NAME",135,65,125,1,serif8_font,"").endMark="";
		JCTextArea ta;
		ta=window.addTextArea("LOGIN_PASSWORD",135,90,125,1,serif8_font,"");
		ta.endMark="";
		ta.passwordMode=true;
		ta=window.addTextArea("PASSWORD_CONFIRMATION",135,115,125,1,serif8_font,"");
		ta.endMark="";
		ta.passwordMode=true;


		// Add the pulldown for if the user is a teacher or not
		Vector pulldownOptions=new Vector();
		pulldownOptions.add(new StringPair("I am a student","N"));
		pulldownOptions.add(new StringPair("I am a teacher","Y"));
		window.addPulldown("IS_TEACHER",pulldownOptions,9,142,250,17);

		// Add the pulldown for choosing a teacher if the user is a student
		pulldownOptions=new Vector();
		// Each option value must parse as an integer, because process() passes it to
		// Integer.parseInt and stores it as TEACHER_ID.
		pulldownOptions.add(new StringPair("< No Teacher Assigned >","-1")); // This is a possible choice on the screen
		// Get a list of the teachers in the system, so we can add them to the pulldown
		JCRow eauser[]=new JCTable("eauser").select();
		for (int i=0;i<eauser.length;i++) {
			if (eauser[i].getString("IS_TEACHER").equalsIgnoreCase("Y")) {
				// The teacher's ID is stored as text so it can be parsed back in process().
				pulldownOptions.add(new StringPair(eauser[i].getString("FIRST_NAME")+" "+eauser[i].getString("LAST_NAME"),""+eauser[i].getInt("ID")));
			}
		}
		window.addPulldown("TEACHER_ASSIGNED",pulldownOptions,9,167,250,17);
		
		window.addButton("PROCESS_SIGN_UP",41,198,70,17,"Sign Up",9,0);
		window.addButton("CANCEL_SIGN_UP",162,198,70,17,"Cancel",9,0);
	}
	/**
	 * Each failed check shows a message, sets window.updated to false and returns before anything
	 * is written to the table.
	 */
	public void process() {
		String firstName=window.getTextArea("FIRST_NAME").getText();
		String lastName=window.getTextArea("LAST_NAME").getText();
		String loginName=window.getTextArea("LOGIN_NAME").getText();
		String loginPassword=window.getTextArea("LOGIN_PASSWORD").getText();
		String passwordConfirmation=window.getTextArea("PASSWORD_CONFIRMATION").getText();
		// Error checking begins
		if (!loginPassword.equals(passwordConfirmation)) {
			Reference.alertManager.message("The password and the confirmation password did not match. Please enter the passwords again.");
			window.getTextArea("LOGIN_PASSWORD").setText("");
			window.getTextArea("PASSWORD_CONFIRMATION").setText("");
			window.getTextArea("LOGIN_PASSWORD").select(0,0);
			window.updated=false;
			return;
		}
		if (loginPassword.length()<4) {
			Reference.alertManager.message("Please use at least four characters for your password.");
			window.updated=false;
			return;
		}
		if (loginName.length()<4) {
			Reference.alertManager.message("Please use at least four characters for your login name.");
			window.updated=false;
			return;
		}
		if (firstName.length()<1) {
			Reference.alertManager.message("Please enter your first name.");
			window.getTextArea("FIRST_NAME").select(0,0);
			window.updated=false;
			return;
		}
		if (lastName.length()<1) {
			Reference.alertManager.message("Please enter your last name.");
			window.getTextArea("LAST_NAME").select(0,0);
			window.updated=false;
			return;
		}

		String isTeacher=window.getPulldown("IS_TEACHER").selectedValue();
		// The selected value is either "-1" or a teacher ID taken from the table, so it always
		// parses as an integer.
		int teacherAssigned=Integer.parseInt(window.getPulldown("TEACHER_ASSIGNED").selectedValue());
		// Error checking ends

		JCTable eauser=new JCTable("EAUSER");
		JCRow row;
		// Is that name was already taken?
		if (eauser.select("LOGIN_NAME","like",loginName).length>0) {
			Reference.alertManager.message("That login name was already taken. Please enter a different name.");
			window.getTextArea("LOGIN_NAME").setText("");
			window.getTextArea("LOGIN_NAME").select(0,0);
			window.updated=false;
			return;
		}

		// Add an account for this user
		row=new JCRow(eauser);
		row.setString("LOGIN_NAME",loginName);
		row.setString("LOGIN_PASSWORD",loginPassword);
		row.setString("FIRST_NAME",firstName);
		row.setString("LAST_NAME",lastName);
		row.setString("IS_TEACHER",isTeacher);
		row.setInt("TEACHER_ID",teacherAssigned);

		// New accounts start with standard access
		row.setInt("ACCESS",0);

		eauser.insert(row);

		// Tell the user what happened, and be helpful
		Reference.alertManager.message("Your account has been created. Please enter your name and password to log into the system.");
		// The login window is reset to its first option and flagged as changed, so the user lands
		// back on the login form.
		Reference.loginWindow.window.getPulldown("LOGIN_OPTIONS").selectedOption=0;
		Reference.loginWindow.window.updated=false;

		// Destroy the window
		window.destroy();
		// Clearing the reference lets a new create-account window be opened later.
		Reference.createAccountWindow=null;
		
		// Update this GUI if it's available
		if (Reference.userAdministrationWindow!=null) {
			// The administration window is rebuilt instead of updated in place, so it is read
			// again after the insert.
			Reference.userAdministrationWindow.window.destroy();
			Reference.userAdministrationWindow = new UserAdministrationWindow();
		}
	}
	public void cancel() {
		// Destroy the window
		window.destroy();
		Reference.createAccountWindow=null;
	}
}
