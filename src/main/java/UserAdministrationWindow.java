/*
 * Builds and runs an administration window for user accounts stored in the eauser table and its
 * related result tables. draw fills three pulldowns: a teacher filter, the users matching that
 * filter, and the available actions, some of which appear only when enabled in WASLConfig.txt.
 * Changing the filter parses the selection into selectedTeacher and redraws the window. process
 * reads the chosen user and action, then edits table rows, opens an essay-marking window, or
 * builds an exam-results report. The report is grouped by result code and section and is shown as
 * HTML in the browser window or printed as plain text.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.util.Vector;

class UserAdministrationWindow {

  JCWindow window;
  /**
   * Sentinels used as pulldown values: ALL_STUDENTS and ALL_TEACHERS are written into the
   * teacher-filter options as strings and parsed back by selectNewTeacher.
   */
  static final int NOT_SELECTED   = -1;
  static final int ALL_STUDENTS   = -2;
  static final int ALL_TEACHERS   = -3;

  /**
   * Opens the window, restores its saved position from windows.txt, and draws its elements with
   * the default filter.
   */
  public UserAdministrationWindow() {

    JCFont font = Reference.virtualScreen.serif8_font;
    this.window = Reference.gui.addWindow("USE", 3, "User Administration", 20, 200, 290, 139, true);
    this.window.loadPosition("windows.txt");
    this.window.changeBackgroundColor(new JCColor(90, 90, 120, 190));
    draw();
  }

  /**
   * Current teacher filter, holding either a sentinel or a teacher's ID; by default all students
   * are listed.
   */
  int selectedTeacher = ALL_STUDENTS;

  /**
   * Called by the pulldown because draw registers this object as its change handler; only the
   * teacher filter triggers a redraw.
   */
  public void pulldownChanged(JCPulldown pulldown) {
    if (pulldown.name.equals("ADMIN_TEACHER")) selectNewTeacher();
  }

  public void selectNewTeacher() {

    // draw writes the value as a decimal string holding an ID or a sentinel, so parseInt turns it
    // back into the filter.
    selectedTeacher = Integer.parseInt(window.getPulldown("ADMIN_TEACHER").selectedValue());
    draw();
  }

  public void draw() {

    // Every element is removed and rebuilt, so draw can be called again after a filter change or a
    // deletion.
    this.window.destroyAllElements();

    Vector teachers = new Vector();
    teachers.add(new StringPair("Show all students", ALL_STUDENTS + ""));
    teachers.add(new StringPair("Show all teachers", ALL_TEACHERS + ""));

    // Index of the option to preselect: 0 for all students, 1 for all teachers, or the position of
    // a teacher row found below.
    int selectedOption = 0;
    if (selectedTeacher == ALL_TEACHERS) {
      selectedOption = 1;
    }

    // A single query of all users serves both the teacher list and the user list.
    JCRow[] users = (new JCTable("eauser")).select();
    for (int i = 0; i < users.length; i++) {
      JCRow user = (JCRow) users[i];
      if(user.getString("IS_TEACHER").equalsIgnoreCase("Y")) {
        teachers.add(new StringPair("Filter students taught by " + user.getString("FIRST_NAME")
            + " " + user.getString("LAST_NAME"), user.getInt("ID") + ""));
        // Keeps the pulldown showing the chosen teacher after a redraw; if that teacher's row is
        // gone, the option stays 0 while selectedTeacher keeps the old ID.
        if(user.getInt("ID") == selectedTeacher) {
          selectedOption = teachers.size() - 1;
        }
      }
    }
    JCPulldown pulldown;
    pulldown = window.addPulldown("ADMIN_TEACHER", teachers, 9, 17, 273, 17);
    pulldown.selectedOption = selectedOption;
    // Registers this object so that pulldownChanged receives the change.
    pulldown.objectContainingPulldownChangedMethod = this;

    Vector usersVector = new Vector();
    usersVector.add(new StringPair("< Select user >", "NOT_SELECTED"));

    for (int i = 0; i < users.length; i++) {
      JCRow user = (JCRow) users[i];
      // A user is listed when any of three cases holds: their TEACHER_ID equals the chosen
      // teacher, the filter is all teachers and they are a teacher, or the filter is all students
      // and they are not. For example, with selectedTeacher 7, only users whose TEACHER_ID is 7
      // appear.
      if(selectedTeacher != user.getInt("TEACHER_ID")
          && !(selectedTeacher == ALL_TEACHERS && user.getString("IS_TEACHER").equalsIgnoreCase("Y"))
          && !(selectedTeacher == ALL_STUDENTS && !user.getString("IS_TEACHER").equalsIgnoreCase("Y")) )
      {
        continue;
      }
      // The option value is the user's ID as text, which process parses back.
      usersVector.add(new StringPair(user.getString("FIRST_NAME") + " " + user.getString("LAST_NAME"),
          user.getInt("ID") + ""));
    }
    window.addPulldown("ADMIN_USER", usersVector, 9, 48, 273, 17);

    Vector actionsVector = new Vector();
    actionsVector.add(new StringPair("< Select Action >", "NOT_SELECTED"));
    actionsVector.add(new StringPair("View practice test results", "VIEW_EXAM_RESULTS"));
    actionsVector.add(new StringPair("Print practice test results", "PRINT_EXAM_RESULTS"));
    actionsVector.add(new StringPair("View completed sections", "VIEW_TRIGGERED_MODULES"));
    actionsVector.add(new StringPair("Grade written responses", "MARK_ESSAYS"));
    actionsVector.add(new StringPair("View user details", "VIEW_USER_DETAILS"));


    // Each optional action appears only when its WASLConfig.txt key is present and equals 1,
    // compared ignoring case; the file is read again for each key.
    String upgradeOption = new JCHashtable("WASLConfig.txt").get("UPGRADE_TO_ADMINISTRATOR_OPTION");
    if(upgradeOption != null && upgradeOption.equalsIgnoreCase("1"))
    {
      actionsVector.add(new StringPair("Upgrade to Administrator", "UPGRADE_TO_ADMINISTRATOR"));
    }


    String removeAdministrationOption = new JCHashtable("WASLConfig.txt").get("REMOVE_ADMINISTRATION_STATUS_OPTION");
    if(removeAdministrationOption != null && removeAdministrationOption.equalsIgnoreCase("1"))
    {
      actionsVector.add(new StringPair("Remove Administration status", "REMOVE_ADMINISTRATION_STATUS"));
    }

    actionsVector.add(new StringPair("Allow all practice tests and tutorials to be taken", "ALLOW_EXAMS_TO_BE_TAKEN"));
    actionsVector.add(new StringPair("Delete tutorial history and test results", "DELETE_EXAM_RESULTS"));

    actionsVector.add(new StringPair("Delete history of strategies, anxiety and intros", "DELETE_TRIGGERED_MODULES"));

    String deleteUserOption = new JCHashtable("WASLConfig.txt").get("DELETE_USER_OPTION");
    if(deleteUserOption != null && deleteUserOption.equalsIgnoreCase("1"))
    {
      actionsVector.add(new StringPair("Delete user account and history", "DELETE_USER"));
    }
    window.addPulldown("ADMIN_ACTION", actionsVector, 9, 79, 273, 17);

    window.addButton("USER_ADMIN_PROCESS", 95, 109, 100, 17, "Perform Action", 9, 0);
  }

  /**
   * Runs the action chosen in ADMIN_ACTION on the user chosen in ADMIN_USER. The action string
   * selects one branch of the first if-else chain, and the report and completed-sections actions
   * are handled by a separate chain after it.
   */
  public void process() {

    JCPulldown userPulldown = window.getPulldown("ADMIN_USER");
    JCPulldown actionPulldown = window.getPulldown("ADMIN_ACTION");

    String USER_ID_STR = userPulldown.selectedValue();
    String ACTION = actionPulldown.selectedValue();

    // Both pulldowns use the string NOT_SELECTED as their placeholder, and either placeholder
    // stops processing with a prompt.
    if(USER_ID_STR.equalsIgnoreCase("NOT_SELECTED")
      || ACTION.equalsIgnoreCase("NOT_SELECTED"))
    {
      Reference.alertManager.message("Please select both a user and an action to perform upon that user.");
      return;
    }

    int USER_ID = -1;
    // If the user value is not numeric, the error is logged and nothing is done.
    try {
      USER_ID = Integer.parseInt(USER_ID_STR);
    } catch(Exception ex) {
      Debug.error("Invalid format for userID in UserAdministrationWindow.process()");
      return;
    }

    // getSelectedUser takes the first matching row, so this expects the ID to still exist in
    // eauser.
    JCRow user = getSelectedUser(USER_ID);

    // copy to vars:
    String firstName             = user.getString("FIRST_NAME");
    String lastName              = user.getString("LAST_NAME");
    String loginName             = user.getString("LOGIN_NAME");
    String loginPassword         = user.getString("LOGIN_PASSWORD");
    // The branches below treat ACCESS 1 as Administrator and 0 as a standard user.
    int access                    = user.getInt("ACCESS");

    if(ACTION.equalsIgnoreCase("MARK_ESSAYS")) {
      // Any open essay-marking window is closed first, so only one is referenced at a time.
      if(Reference.essayMarkerWindow != null) {
        Reference.essayMarkerWindow.close();
      }
      Reference.essayMarkerWindow = new EssayMarkerWindow(USER_ID);
      return;
    } else
    if(ACTION.equalsIgnoreCase("VIEW_USER_DETAILS")) {
      String accessStr = "Standard User";
      if(access == 1) {
        accessStr = "Administrator";
      }
      // Names and credentials are escaped before they are placed in the HTML page.
      browserText(
        "<h1>" + escapeHtml(firstName) + " " + escapeHtml(lastName) + "</h1>"
        + "<p>Login Name: [" + escapeHtml(loginName) + "]<br>"
        + "Password: [" + escapeHtml(loginPassword) + "]<br>"
        + "Access: " + accessStr + "<br>"
      );
      return;
    } else
    if(ACTION.equalsIgnoreCase("UPGRADE_TO_ADMINISTRATOR")) {
      // Each access change checks the current value first, so a repeated request only alerts and
      // writes nothing.
      if(access == 1) {
        alert("This user already has Administration status.");
        return;
      }
      (new JCTable("eauser")).update("ACCESS", 1, "ID", "=", USER_ID);
      alert("User upgraded to Administrator.");
      return;
    } else
    if(ACTION.equalsIgnoreCase("REMOVE_ADMINISTRATION_STATUS")) {
      if(access == 0) {
        alert("This user does not have Administration status so there is nothing to do.");
        return;
      }
      (new JCTable("eauser")).update("ACCESS", 0, "ID", "=", USER_ID);
      alert("Administration status removed.");
      return;
    } else
    if(ACTION.equalsIgnoreCase("DELETE_USER")) {
      JCTable eaUsers = new JCTable("eauser");
      JCTable examResults = new JCTable("examresult");
      JCTable sectionResults = new JCTable("sectionresult");
      JCTable essays = new JCTable("essay");

      // Removes the account row, then every exam result, section result and essay row keyed by the
      // user's ID; draw then rebuilds the pulldowns without the removed user.
      eaUsers.delete("ID", "=", USER_ID);
      examResults.delete("USER_ID", "=", USER_ID);
      sectionResults.delete("USER_ID", "=", USER_ID);
      essays.delete("USER_ID", "=", USER_ID);
      alert("The user's account and history have been removed from the system.");
      draw();
      closeEssayMarkerWindowIfOpen();
      return;
    } else
    if(ACTION.equalsIgnoreCase("DELETE_EXAM_RESULTS")) {

      JCTable examResults = new JCTable("examresult");
      JCRow[] results = examResults.select("USER_ID", "=", USER_ID);
      int numberOfSavedExamsDeleted = 0;
      // first delete the saved examinations, otherwise the
      // reference would be lost:
      for(int i = 0; i < results.length; i++) {
        numberOfSavedExamsDeleted += ExamWindow.deleteSavedExam(results[i].getInt("ID"));
      }
      JCTable sectionResults = new JCTable("sectionresult");
      JCTable essays = new JCTable("essay");

      // Section results and essays are cleared by USER_ID as well, and the essay window is closed
      // afterwards.
      examResults.delete("USER_ID", "=", USER_ID);
      sectionResults.delete("USER_ID", "=", USER_ID);
      essays.delete("USER_ID", "=", USER_ID);
      alert("All of the user's exam results and essays have been removed from the system.");
      closeEssayMarkerWindowIfOpen();
      return;
    } else
    if(ACTION.equalsIgnoreCase("DELETE_TRIGGERED_MODULES")) {
      JCTable moduleTriggered = new JCTable("moduletriggered");
      // Deleting the user's moduletriggered rows is what clears the completed-sections history.
      moduleTriggered.delete("USER_ID", "=", USER_ID);
      alert("All triggered modules have been cleared. The user is now considered to have not visited any pages.");
      closeEssayMarkerWindowIfOpen();
      return;
    } else
    if(ACTION.equalsIgnoreCase("ALLOW_EXAMS_TO_BE_TAKEN")) {
      JCTable examResults = new JCTable("examresult");
      JCRow[] results = examResults.select("USER_ID", "=", USER_ID);
      int numberOfSavedExamsDeleted = 0;
      // For each result, any saved exam is deleted and counted. Results locked as A, S or T are
      // removed together with their essay results, while the rest are reset to LOCKED N. The count
      // appears in the message only when at least one saved exam was deleted.
      for(int i = 0; i < results.length; i++) {
        String locked = results[i].getString("LOCKED");
        int examResultID = results[i].getInt("ID");
        numberOfSavedExamsDeleted += ExamWindow.deleteSavedExam(examResultID);
        if(locked.equalsIgnoreCase("A") || locked.equalsIgnoreCase("S") || locked.equalsIgnoreCase("T")) {
          ExamWindow.deleteExamAndEssayResults(examResultID);
        } else {
          examResults.update("LOCKED", "N", "ID", "=", results[i].getInt("ID"));
        }
      }
      String message =
        "The user is now permitted to take all exams from the beginning.";
      if(numberOfSavedExamsDeleted > 0) {
        message += " " + numberOfSavedExamsDeleted + " saved exam(s) were restarted.";
      }
      alert(message);
    }

      // Builds one report for both viewing and printing; the formatting tokens start as HTML and
      // are swapped for plain-text equivalents when printing.
      if(ACTION.equalsIgnoreCase("VIEW_EXAM_RESULTS") || ACTION.equalsIgnoreCase("PRINT_EXAM_RESULTS")) {

        String startBOLD = "<b>";
        String endBOLD = "</b>";
        String startITALIC = "<i>";
        String endITALIC = "</i>";
        String startEXAM = "<h1>";
        String endEXAM = "</h1>";
        String EOL = "<br>";
        String TAB = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
 
        if(ACTION.equalsIgnoreCase("PRINT_EXAM_RESULTS")) {
          startBOLD = "";
          endBOLD = "";
          startITALIC = "";
          endITALIC = "";
          EOL = "\n";
          // startEXAM becomes a newline, and endEXAM is set on the next line to a newline, a rule
          // and a newline.
          startEXAM = endEXAM = "\n";
          endEXAM = "\n----------------------------------------------------------------------\n";
          TAB = "      ";
        }
 
        String bodyText = "";
        JCRow[] examResults = new JCTable("examresult").select("USER_ID", "=", USER_ID);

        String index = "";
        String examResultCode = "";
        GroupedExam groupedExam;
        // all examination results are stored in the following
        // container:
        // (and grouped by RESULT_CODE)
        Vector groupedExams = new Vector();

        // loop through all examination results in 
        // order to assemble examResultCodes:
        for(int i = 0; i < examResults.length; i++) {
          JCRow examResult = (JCRow) examResults[i];
          examResultCode = examResult.getString("RESULT_CODE");
          // Results without a RESULT_CODE, stored as the text null or as an empty string, are
          // grouped under their NAME instead.
          if(examResultCode.equalsIgnoreCase("null") || examResultCode.equalsIgnoreCase("")) {
            examResultCode = examResult.getString("NAME");
          }
          boolean examResultAcceptedIntoExistingGroup = false;

          // Group matching ignores case, so the codes MATH and math share one group, which is
          // named by the first result seen.
          for(int j = 0; j < groupedExams.size(); j++) {
            groupedExam = ((GroupedExam) groupedExams.elementAt(j));
            if(examResultCode.equalsIgnoreCase(groupedExam.resultCode)) {
              groupedExam.examResults.add(examResult);
              examResultAcceptedIntoExistingGroup = true;
              break;
            }
          }
          if(!examResultAcceptedIntoExistingGroup) {
            groupedExam = new GroupedExam(examResultCode);
            groupedExam.examResults.add(examResult);
            groupedExams.add(groupedExam);
          }
        }
        // now that examinations are all grouped, print out the results for
        // each grouped exam:
        int finalTotalScore = 0;
        for(int k = 0; k < groupedExams.size(); k++) {
          // writeBodyText stays true only if no result in the group is locked as S, T or A. For S
          // and A a status note is written straight into bodyText, T writes nothing, and in all
          // three cases the section scores are left out.
          boolean writeBodyText = true;
          groupedExam = (GroupedExam) groupedExams.elementAt(k);
          int groupTotalScore = 0;
          int groupMaximumScore = 0;
          String headerText = "";
          String groupText = "";
          for(int e = 0; e < groupedExam.examResults.size(); e++) {
            JCRow examResult = (JCRow) groupedExam.examResults.elementAt(e);
            // headerText is reset on each pass, so after the loop it holds the heading used in the
            // unscored case.
            headerText = startEXAM + "Practice Test Name: " + groupedExam.resultCode + endEXAM;
            headerText += EOL;
            int examResultID = examResult.getInt("ID");

            if(examResult.getString("LOCKED").equalsIgnoreCase("S")) {
              groupText +=
                TAB + "The exam was aborted and is able to be resumed."
                + EOL + EOL;
              bodyText += headerText + groupText;
              writeBodyText = false;
            } else
            if(examResult.getString("LOCKED").equalsIgnoreCase("T")) {
              writeBodyText = false;
            } else
            if(examResult.getString("LOCKED").equalsIgnoreCase("A")) {
              groupText +=
                TAB + "The exam was terminated abruptly."
                + EOL + EOL;
              bodyText += headerText + groupText;
              writeBodyText = false;
            }
          }
          // at this stage, groupedExam represents a distinct sequence of
          // sections...

          JCTable sectionResultsTable = new JCTable("sectionresult");
          // Gathers every section result of every exam in the group, so repeated attempts at a
          // section are summed together below.
          Vector sectionResults = new Vector();
          for(int e = 0; e < groupedExam.examResults.size(); e++) {
            JCRow examResult = (JCRow) groupedExam.examResults.elementAt(e);
            int examResultID = examResult.getInt("ID");
            JCRow[] results = sectionResultsTable.select("EXAM_RESULT_ID", "=", examResultID);
            for(int i = 0; i < results.length; i++) {
              sectionResults.add(results[i]);
            }
          }
          Vector groupedSections = new Vector();
          // Sections are grouped by SECTION_NAME ignoring case, keeping the order in which they
          // are first seen.
          for(int g = 0; g < sectionResults.size(); g++) {
            JCRow sectionResult = (JCRow) sectionResults.elementAt(g);
            String sectionName = sectionResult.getString("SECTION_NAME");
            boolean accepted = false;
            for(int i = 0; i < groupedSections.size(); i++) {
              GroupedSection groupedSection = (GroupedSection) groupedSections.elementAt(i);
              if(sectionName.equalsIgnoreCase(groupedSection.sectionGroupCode)) {
                groupedSection.sectionResults.add(sectionResult);
                accepted = true;
                break;
              }
            }
            if(!accepted) {
              GroupedSection groupedSection = new GroupedSection(sectionName);
              groupedSection.sectionResults.add(sectionResult);
              groupedSections.add(groupedSection);
            }
          }
          for(int sg = 0; sg < groupedSections.size(); sg++) {
            GroupedSection groupedSection = (GroupedSection) groupedSections.elementAt(sg);
            int totalScore = 0;
            int maximumScore = 0;
            int nonEssayScore = 0;
            int essayScore = 0;
            boolean sectionHasEssay = false;
            boolean essayIsUngraded = false;

            System.out.println("About to loop through individual sections to calculate total scores");
            // Adds each result's non-essay score, its maximum (which already counts essays) and
            // its graded essay scores. For example, a non-essay score of 8 plus essays graded 3
            // and -1 gives a result of 11 and flags an ungraded essay.
            for(int s = 0; s < groupedSection.sectionResults.size(); s++) {

              JCRow sectionResult = (JCRow) groupedSection.sectionResults.elementAt(s);
              int sectionResultID = sectionResult.getInt("ID");
              int localNonEssayScore = sectionResult.getInt("RESULT_NON_ESSAY_QUESTIONS");
              // NB: max score includes essays:
              int localMaximumScore = sectionResult.getInt("MAX_SCORE_INCLUDING_ESSAYS");
              JCTable essaysTable = new JCTable("essay");
              JCRow[] essays = essaysTable.select("SECTION_RESULT_ID", "=", sectionResultID);
              int localEssayScore = 0;
              
              System.out.println("About to loop through essays");

              for(int e = 0; e < essays.length; e++) {
                int score = 0;
                try {
                  // A grade that does not parse counts as 0.
                  score = Integer.parseInt(essays[e].getString("GRADE"));
                } catch (Exception exception) {}
                // a grade of -1 marks an essay that is still awaiting a grade
                if(score == -1) {
                  essayIsUngraded = true;
                } else {
                  localEssayScore += score;
                }
              }
              totalScore += localNonEssayScore + localEssayScore;
              maximumScore += localMaximumScore;
              nonEssayScore += localNonEssayScore;
              essayScore += localEssayScore;
              // The essay breakdown is shown when any result of the section has an essay row,
              // graded or not.
              if(essays.length > 0) {
                sectionHasEssay = true;
              }
            }

            String sectionNameText = TAB + startBOLD + "Section: " + groupedSection.sectionGroupCode + endBOLD + EOL;

            groupText += sectionNameText;

            if(sectionHasEssay) {
              groupText += TAB + "Score, Non-Essay Question(s): " + nonEssayScore + EOL;
              groupText += TAB + "Score, Essay Question(s): " + essayScore + EOL;
            } 

            groupText += TAB + startBOLD + "Result: " + (nonEssayScore + essayScore);
            groupText += " out of " + maximumScore + endBOLD + EOL;

            if(essayIsUngraded) {
              groupText += TAB + startBOLD + startITALIC + "Section contains an unmarked essay" + endITALIC + endBOLD + EOL;
            } 
            groupText += EOL;
            // Section totals roll up into the group's total and maximum, which feed the percentage
            // below.
            groupTotalScore += nonEssayScore + essayScore;
            groupMaximumScore += maximumScore;

          }
          if(writeBodyText) {
            // The percentage uses integer division after scaling, so 45 out of 60 gives 4500 / 60
            // = 75, and 2 out of 3 gives 66. A zero maximum skips the division and marks the test
            // as unscored.
            if(groupMaximumScore > 0) {
              bodyText += startEXAM + "Practice Test Name: " + groupedExam.resultCode + endEXAM + EOL
                + startBOLD + "Total Score: " + groupTotalScore + " out of " + groupMaximumScore
                + " (" + (100 * groupTotalScore / groupMaximumScore) + "%)" + endBOLD + EOL + EOL
                + groupText;
            } else {
              bodyText += headerText + "This examination is not scored." + EOL;
            }
            // An extra line break separates written groups, except after the last one.
            if(k < groupedExams.size() - 1) {
              bodyText += EOL;
            }
          }
        }

      // Printing sends the plain-text report, and a failure is shown as an alert rather than
      // thrown.
      if(ACTION.equalsIgnoreCase("PRINT_EXAM_RESULTS")) {
        try {
          PageableText.printString(bodyText);
        } catch(Exception ex) {
          Reference.alertManager.message("An error occured while trying to print: " + ex);
        }
      } else {
        browserText(bodyText);
      }
    } else
    if(ACTION.equalsIgnoreCase("VIEW_TRIGGERED_MODULES")) {
      // The completed-sections page is a URL taken from WASLConfig.txt and opened in the shared
      // browser window, which is created on first use.
      if(Reference.browserWindow == null) {
        Reference.browserWindow = new BrowserWindow("BRO");
      }
      String url = (new JCHashtable("WASLConfig.txt")).get("VIEW_COMPLETED_SECTIONS");
      Reference.browserWindow.loadPage(HTMLParser.HTML_FILE, url);
    }

  }

  /**
   * Destroys the essay-marking window and clears the shared reference, so later checks see no
   * window.
   */
  public void closeEssayMarkerWindowIfOpen() {
    if(Reference.essayMarkerWindow != null) {
      Reference.essayMarkerWindow.window.destroy();
      Reference.essayMarkerWindow = null;
    }
  }

  public void alert(String message) {
    Reference.alertManager.message(message);
  }

  /**
   * String.valueOf turns a null into the text null before escaping, and each of the five
   * HTML-special characters becomes an entity, so a<b becomes a&lt;b.
   */
  private static String escapeHtml(String text) {
    String value = String.valueOf(text);
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * Creates the shared browser window on first use and shows the text as a general message with a
   * Home link appended.
   */
  public void browserText(String bodyText) {
    if(Reference.browserWindow == null) {
      Reference.browserWindow = new BrowserWindow("BRO");
    }
    Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE, bodyText + "<br><a href=index.html>Home</a>");
  }

  /**
   * Returns the first row with this ID; if no row matches, indexing the empty array throws
   * ArrayIndexOutOfBoundsException.
   */
  public JCRow getSelectedUser(int userID) {

    JCTable eaUsers = new JCTable("eauser");
    JCRow[] users = eaUsers.select("ID", "=", userID);
    JCRow user = (JCRow) users[0];
    return user;
  }
}
