/*
 * Shows a centred, untitled sign-up window with five text fields and two buttons, and on Sign Up
 * checks the input and inserts a row into the surveyuser table through the jcdatabase JCTable and
 * JCRow classes. Each button names a method on this object that it calls when pressed. cancel,
 * which also runs after a successful sign-up, destroys the window and clears
 * Reference.surveyCreateAccountWindow, so each instance serves one form.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

/** The survey tool's sign-up form: a new surveyuser row with standard access. */
class SurveyCreateAccountWindow {
	JCWindow window;
	public SurveyCreateAccountWindow() {
		JCFont serif8_font=Reference.virtualScreen.serif8_font;
		// The position is derived from Global.screenResolutionX/Y so the window sits around the
		// middle of the screen.
		window=Reference.gui.addWindow("SCR",2,"",(Global.screenResolutionX-245)/2,(Global.screenResolutionY-130)/2,270,180,true);
		window.titleVisible=false;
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
		// Both password fields are in password mode.
		ta.passwordMode=true;
		ta=window.addTextArea("PASSWORD_CONFIRMATION",135,115,125,1,serif8_font,"");
		ta.endMark="";
		ta.passwordMode=true;
		JCButton b=window.addButton("SURVEY_PROCESS_SIGN_UP",41,148,70,17,"Sign Up",9,0);
		// The button calls the method named here on this object, passing the pressed JCButton, so
		// process and cancel keep that parameter.
		b.objectContainingButtonPressedMethod=this; b.buttonPressedMethodName="process";
		b=window.addButton("SURVEY_CANCEL_SIGN_UP",162,148,70,17,"Cancel",9,0);
		b.objectContainingButtonPressedMethod=this; b.buttonPressedMethodName="cancel";
	}
	public void process(JCButton button) {
		String firstName=window.getTextArea("FIRST_NAME").getText();
		String lastName=window.getTextArea("LAST_NAME").getText();
		String loginName=window.getTextArea("LOGIN_NAME").getText();
		String loginPassword=window.getTextArea("LOGIN_PASSWORD").getText();
		String passwordConfirmation=window.getTextArea("PASSWORD_CONFIRMATION").getText();
		String problem=null;
		// The checks run in order and only the first failure is reported: "abc" typed twice passes
		// the match and then fails the four-character password rule.
		if (!loginPassword.equals(passwordConfirmation)) problem="The password and the confirmation password did not match. Please enter the passwords again.";
		else if (loginPassword.length()<4) problem="Please use at least four characters for your password.";
		else if (loginName.length()<4) problem="Please use at least four characters for your login name.";
		else if (firstName.length()<1) problem="Please enter your first name.";
		else if (lastName.length()<1) problem="Please enter your last name.";
		JCTable surveyuser=new JCTable("surveyuser");
		// The database is asked about a taken login name only after the local checks pass; the
		// name goes to the "like" operator as typed.
		if (problem==null && surveyuser.select("LOGIN_NAME","like",loginName).length>0) problem="That login name was already taken. Please enter a different name.";
		if (problem!=null) {
			Reference.alertManager.message(problem);
			// The form stays open with its text so the user can correct it, and is marked for
			// redrawing.
			window.updated=false;
			return;
		}
		JCRow row=new JCRow(surveyuser);
		row.setString("LOGIN_NAME",loginName);
		row.setString("LOGIN_PASSWORD",loginPassword);
		row.setString("FIRST_NAME",firstName);
		row.setString("LAST_NAME",lastName);
		// Every new account gets ACCESS 0.
		row.setInt("ACCESS",0);
		surveyuser.insert(row);
		Reference.alertManager.message("Your account has been created. Please enter your name and password to log into the system.");
		cancel(button);
		// An open user administration window is redrawn so it can list the new account.
		if (Reference.surveyUserAdministrationWindow!=null) Reference.surveyUserAdministrationWindow.draw();
	}
	public void cancel(JCButton button) {
		window.destroy();
		Reference.surveyCreateAccountWindow=null;
	}
}
