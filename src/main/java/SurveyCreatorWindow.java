/*
 * Provides a survey editor window that tracks three selections (survey, question and option ids)
 * and rebuilds every widget from the survey, surveyquestion and surveyoption tables each time draw
 * runs. Pulldown changes set one id, reset the ids below it, and redraw. The add, update, delete,
 * duplicate and clear methods read the text areas, write the tables, adjust the ids, show an alert
 * and redraw. Negative sentinel ids mark "nothing selected" and "new item" states, and draw turns
 * them into blank forms. Users with access 2 also see locked surveys and get a template checkbox.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.util.Vector;

class SurveyCreatorWindow
{
	JCWindow window;
	
	/**
	 * These ids are the only state that draw reads to decide which forms and buttons to show. Each
	 * one holds either a table row id or one of the sentinels below.
	 */
	int selectedSurveyID, selectedQuestionID, selectedOptionID;
	
	static final int NOT_SELECTED = -1;
	/**
	 * This shares -1 with NOT_SELECTED, so a reset question selection is drawn as the blank
	 * number-scale form, which is pulldown entry 0.
	 */
	static final int NEW_NUMBER_SCALE_QUESTION = -1;
	static final int NEW_MULTIPLE_CHOICE_QUESTION = -2;
	/**
	 * This also equals NOT_SELECTED, so a reset option selection shows the "< New Option >" entry
	 * and the save-as-new button.
	 */
	static final int NEW_OPTION = -1;
	
	/**
	 * These values are stored in and compared against the question TYPE column.
	 */
	static final int NUMBER_SCALE = 0;
	static final int MULTIPLE_CHOICE = 1;
	
	public SurveyCreatorWindow()
	{
		JCFont serif8_font = Reference.virtualScreen.serif8_font;
      	int width = 412, height = 522;

		// The window is centred with integer division; for example, a 1024-wide screen gives x =
		// (1024 - 412) / 2 = 306.
		window = Reference.gui.addWindow("SUR", 3, "Survey Editor", (Global.screenResolutionX-width)/2, (Global.screenResolutionY-height)/2, width, height, true);
		window.changeBackgroundColor(new JCColor(90, 90, 120, 190));
		
		selectedSurveyID = NOT_SELECTED;
		selectedQuestionID = NOT_SELECTED;
		selectedOptionID = NOT_SELECTED;
		
		// The selections must be set before this call, because draw reads them.
		draw();
	}
	
	/**
	 * Destroys every element and re-adds them top to bottom: the survey pulldown and form, then
	 * the question section if a survey is selected, then the options section for a saved
	 * multiple-choice question. All of it is queried fresh from the tables.
	 */
	public void draw()
	{
		JCFont serif8_font = Reference.virtualScreen.serif8_font;
		JCColor color = new JCColor(255, 255, 255, 255);
		
		// destroy all the elements in the window so they can be redrawn:
		window.destroyAllElements();
		
		// see if there are any surveys to display:
		int selectedSurveyIndex = 0;
      	// Entry 0 is the "new survey" choice with value -1, so a table row at index i appears at
      	// pulldown index i + 1. If the selected id is not found, the index stays 0.
      	Vector<StringPair> surveyChoices = new Vector<StringPair>();
      	surveyChoices.addElement(new StringPair("< New Survey >", ""+NOT_SELECTED));
      	JCTable surveys = new JCTable("survey");
      	JCRow[] surveyRows;
      	// Only access 2 sees every survey; others see only rows whose LOCKED matches "N".
      	if (Reference.surveyUser.access == 2)
      		surveyRows =  surveys.select();
      	else
      		surveyRows =  surveys.select("LOCKED", "like", "N");
      	
      	for (int surveyIndex=0; surveyIndex<surveyRows.length; surveyIndex++)
      	{
      		String surveyName = surveyRows[surveyIndex].getString("NAME");
      		int surveyId = surveyRows[surveyIndex].getInt("ID");
      		surveyChoices.addElement(new StringPair(surveyName, ""+surveyId));
      		
      		// For example, the third row (index 2) becomes pulldown option 3 because of the
      		// leading "new" entry.
      		if (selectedSurveyID==surveyId)
      			selectedSurveyIndex = surveyIndex+1;
      	}
      	JCPulldown surveysPulldown = window.addPulldown("SURVEYS", surveyChoices, 9, 12, 393, 17);
      	// The value of each choice is the id as a string, which surveyChanged parses back.
      	surveysPulldown.selectedOption = selectedSurveyIndex;
      	surveysPulldown.objectContainingPulldownChangedMethod = this;
      	
      	String surveyNameText=null, surveyDescription=null, surveyLocked=null;
      	int selectedQuestionIndex=0;
      	
		if (selectedSurveyID==NOT_SELECTED)
		{
			surveyNameText = "";
			surveyDescription = "";
			surveyLocked = "";
		}
		else
		{
			// getSurvey takes element 0 of the select, so the selected id must still match a row.
			JCRow survey = getSurvey(selectedSurveyID);
			surveyNameText = survey.getString("NAME");
			surveyDescription = survey.getString("DESCRIPTION");
			surveyLocked = survey.getString("LOCKED");
		}
	
		window.addTextBlock("", "Name", 15, 60, serif8_font, color, 999);
		window.addTextBlock("", "Description", 15, 85, serif8_font, color, 999);
	
		window.addTextArea("SURVEY_NAME", 101, 35, 300, 1, serif8_font, surveyNameText).endMark = "";
		window.addTextArea("SURVEY_DESCRIPTION", 101, 60, 300, 4, serif8_font, surveyDescription).endMark = "";
		
		// A stored survey gets Update, Clear Results, Delete and Duplicate buttons; an unsaved one
		// gets only Save As New.
		if (selectedSurveyID != NOT_SELECTED)
		{
			window.addButton("SURVEY_UPDATE", 12, 128, 55, 17, "Update", 9, 0);
			window.addButton("SURVEY_CLEAR_RESULTS", 80, 128, 80, 17, "Clear Results", 9, 0);
			window.addButton("SURVEY_DELETE", 175, 128, 85, 17, "Delete Survey", 9, 0);
			window.addButton("SURVEY_DUPLICATE", 274, 128, 125, 17, "Duplicate Survey", 9, 0);
		}
		else
			window.addButton("SURVEY_NEW", 264, 128, 135, 17, "Save As New Survey", 9, 0);

		// LOCKED "Y" ticks the box. A new survey has an empty LOCKED value, so the box starts
		// unticked.
		if (Reference.surveyUser.access == 2)
		{
			boolean isTemplate = false;
			if (surveyLocked.equalsIgnoreCase("Y"))
				isTemplate = true;
			
			window.addTextBlock("", "Save As Template", 150, 180, serif8_font, color, 999);
			window.addCheckBox("SURVEY_IS_TEMPLATE", 250, 159, isTemplate).setStyle(1);
		}
		
		// set the name of the currently selected survey question if not already done:
		JCRow question;
		int questionType;
		String maximumScoreText, questionText;
		
		// Questions exist only under a chosen survey, so this whole section is skipped when no
		// survey is selected.
		if (selectedSurveyID != NOT_SELECTED)
		{
			// see if there are any questions to display:
	      	Vector<StringPair> questionChoices = new Vector<StringPair>();
	      	JCTable questions = new JCTable("surveyquestion");
	      	JCRow[] questionRows = questions.select("SURVEY_ID", "=", selectedSurveyID);
      		
	      	int questionOffset = 0;
      		// The two "new" entries appear only while the survey has fewer than 30 questions. At
      		// 30 or more, no new question can be picked and the offset is 0.
      		if (questionRows.length < 30)
	        {
	      		questionChoices.addElement(new StringPair("< New Number Scale Question >", ""+NEW_NUMBER_SCALE_QUESTION));
      			questionChoices.addElement(new StringPair("< New Multiple Choice Question >", ""+NEW_MULTIPLE_CHOICE_QUESTION));
      		  	questionOffset = 2;
	        }
      		
      		for (int questionRowIndex=0; questionRowIndex<questionRows.length; questionRowIndex++)
      		{
      			String questionLabel = StringTools.shortenString(questionRows[questionRowIndex].getString("QUESTION"), 50);
      			int questionId = questionRows[questionRowIndex].getInt("ID");
      			questionChoices.addElement(new StringPair(questionLabel, ""+questionId));
      			
      			// For example, with 5 questions the offset is 2, so the question at row 3 sits at
      			// pulldown index 5.
      			if (selectedQuestionID==questionId)
      				selectedQuestionIndex = questionRowIndex+questionOffset;
      		}
			
			question = null;
			
			// Because NOT_SELECTED equals NEW_NUMBER_SCALE_QUESTION, this branch covers both cases
			// and points at entry 0.
			if (selectedQuestionID==NOT_SELECTED)
			{
				questionType = NUMBER_SCALE;
				selectedQuestionIndex = 0;
			}
			else if (selectedQuestionID==NEW_MULTIPLE_CHOICE_QUESTION)
			{
				questionType = MULTIPLE_CHOICE;
				selectedQuestionIndex = 1;
			}
			else
			{
				// For a stored question, its TYPE column decides which form is drawn.
				question = getQuestion(selectedQuestionID);
				questionType = question.getInt("TYPE");
			}
				
			JCPulldown questionsPulldown = window.addPulldown("SURVEY_QUESTIONS", questionChoices, 9, 192, 393, 17);
			questionsPulldown.selectedOption = selectedQuestionIndex;
			questionsPulldown.objectContainingPulldownChangedMethod = this;

			if (questionType == NUMBER_SCALE)
			{
				maximumScoreText = null;
				questionText = null;
				
				// The -1 case, whether new or unselected, leaves question null and takes the blank
				// branch, so null is never dereferenced here.
				if (selectedQuestionID==NEW_NUMBER_SCALE_QUESTION)
				{
					maximumScoreText = "";
					questionText = "";
				}
				else
				{
					maximumScoreText = question.getString("NUMBER_SCALE_MAX_SCORE");
					questionText = question.getString("QUESTION");
				}
				
				window.addTextBlock("", "Options", 15, 240, serif8_font, color, 999);
				window.addTextBlock("", "Question", 15, 265, serif8_font, color, 999);
	
				window.addTextArea("QUESTION_MAXIMUM_SCORE", 101, 215, 20, 1, serif8_font, maximumScoreText).endMark = "";
				window.addTextArea("QUESTION_TEXT", 101, 240, 300, 9, serif8_font, questionText).endMark = "";
				
				if (selectedQuestionID != NEW_NUMBER_SCALE_QUESTION)
				{
					window.addButton("QUESTION_UPDATE", 12, 373, 55, 17, "Update", 9, 0);
					window.addButton("QUESTION_DELETE", 115, 373, 105, 17, "Delete Question", 9, 0);
				}
				
				if (selectedQuestionID==NEW_NUMBER_SCALE_QUESTION)
					window.addButton("QUESTION_NEW", 264, 373, 135, 17, "Save As New Question", 9, 0);
			}
			else
			{
				// The multiple-choice form has no max-score field, so its text area and buttons
				// sit higher than in the number-scale form.
				questionText = null;
				
				if(selectedQuestionID==NEW_MULTIPLE_CHOICE_QUESTION)
					questionText = "";
				else
					questionText = question.getString("QUESTION");
					
				window.addTextBlock("", "Question", 15, 265, serif8_font, color, 999);
	
				window.addTextArea("QUESTION_TEXT", 101, 220, 300, 9, serif8_font, questionText).endMark = "";
				if (selectedQuestionID != NEW_MULTIPLE_CHOICE_QUESTION)
				{
					window.addButton("QUESTION_UPDATE", 12, 353, 55, 17, "Update", 9, 0);
					window.addButton("QUESTION_DELETE", 115, 353, 105, 17, "Delete Question", 9, 0);
				}
				
				if(selectedQuestionID==NEW_MULTIPLE_CHOICE_QUESTION)
					window.addButton("QUESTION_NEW", 264, 353, 135, 17, "Save As New Question", 9, 0);
				
				// Options are only listed for a saved question, since a new one has no id that
				// option rows could reference.
				if (selectedQuestionID != NEW_MULTIPLE_CHOICE_QUESTION)
				{
					String optionText;
					
					// check question options:
      				int selectedOptionIndex = 0;
		      		Vector<StringPair> optionChoices = new Vector<StringPair>();
      				// This entry takes index 0, so the option at row i shows at index i + 1.
      				optionChoices.addElement(new StringPair("< New Option >", ""+NEW_OPTION));
      				
      				JCTable options = new JCTable("surveyoption");
      				JCRow[] optionRows = options.select("SURVEY_QUESTION_ID", "=", selectedQuestionID);
      				optionText = "";
      		  		for (int optionRowIndex=0; optionRowIndex<optionRows.length; optionRowIndex++)
      				{
      					String optionLabel = StringTools.shortenString(optionRows[optionRowIndex].getString("OPTION"), 50);
      					int optionId = optionRows[optionRowIndex].getInt("ID");
      					optionChoices.addElement(new StringPair(optionLabel, ""+optionId));
      				  	
      					// If the option is not matched, the index stays 0 and the text box stays
      					// blank.
      					if (selectedOptionID==optionId)
      					{
      						selectedOptionIndex = optionRowIndex+1;
      						// Holds the full stored option text, not the label cut to 50 characters.
      						optionText = optionRows[optionRowIndex].getString("OPTION");
      					}
      				}
		      		
      				JCPulldown optionsPulldown = window.addPulldown("SURVEY_OPTIONS", optionChoices, 9, 397, 393, 17);
      				optionsPulldown.selectedOption = selectedOptionIndex;
      				optionsPulldown.objectContainingPulldownChangedMethod = this;
					
      		  		window.addTextBlock("", "Option", 15, 220, serif8_font, color, 999);
					
      				window.addTextArea("OPTION_TEXT", 101, 425, 300, 4, serif8_font, optionText).endMark = "";
      				
      				// A reset option id (-1) draws the add form rather than the edit buttons.
      				if (selectedOptionID != NEW_OPTION)
			      	{
      					window.addButton("OPTION_UPDATE", 12, 493, 55, 17, "Update", 9, 0);
      					window.addButton("OPTION_DELETE", 115, 493, 105, 17, "Delete Option", 9, 0);
			      	}
      				else
      					window.addButton("OPTION_NEW", 264, 493, 135, 17, "Save As New Option", 9, 0);
				}
			}
		}
	}
	
	/**
	 * Returns null only for -1. Otherwise it takes element 0 of the select, which throws an index
	 * exception if no row has that id.
	 */
	public JCRow getSurvey(int id)
	{
		if (id==NOT_SELECTED)
			return null;
		else
		{
			JCTable surveys = new JCTable("survey");
			return surveys.select("ID", "=", id)[0];
		}
	}
	
	/**
	 * Only -1 short-circuits to null; any other id, including -2, is looked up and must match a
	 * row.
	 */
	public JCRow getQuestion(int id)
	{
		if (id==NOT_SELECTED)
			return null;
		else
		{
			JCTable questions = new JCTable("surveyquestion");
			return questions.select("ID", "=", id)[0];
		}
	}
	
	/**
	 * Dispatches on the pulldown's name; names other than these three are ignored.
	 */
	public void pulldownChanged(JCPulldown pulldown)
	{
		if (pulldown.name.equals("SURVEYS")) surveyChanged(pulldown);
		else if (pulldown.name.equals("SURVEY_QUESTIONS")) questionChanged(pulldown);
		else if (pulldown.name.equals("SURVEY_OPTIONS")) optionChanged(pulldown);
	}

	/**
	 * Picking "< New Survey >" parses "-1". Resetting the question and option ids makes the next
	 * draw show the blank number-scale form.
	 */
	public void surveyChanged(JCPulldown pulldown)
	{
		selectedSurveyID = Integer.parseInt(pulldown.selectedValue());
		selectedQuestionID = NOT_SELECTED;
		selectedOptionID = NOT_SELECTED;
		
		draw();
	}
	
	/**
	 * The parsed value may be -1 or -2 for the two "new" entries. The option is reset because it
	 * belonged to the previous question.
	 */
	public void questionChanged(JCPulldown pulldown)
	{
		selectedQuestionID = Integer.parseInt(pulldown.selectedValue());
		selectedOptionID = NOT_SELECTED;
		
		draw();
	}
	
	public void optionChanged(JCPulldown pulldown)
	{
		selectedOptionID = Integer.parseInt(pulldown.selectedValue());
			
		draw();
	}
	
	/**
	 * Writes three separate column updates keyed by the selected id, then redraws so the pulldown
	 * shows the new name.
	 */
	public void updateSurvey()
	{
		String surveyNameValue = window.getTextArea("SURVEY_NAME").getText();
		String surveyDescriptionValue = window.getTextArea("SURVEY_DESCRIPTION").getText();
			
		String locked = "N";
		// Users without access 2 always write "N"; they can only reach surveys whose LOCKED
		// already matches "N".
		if (Reference.surveyUser.access == 2)
		{
			if (window.getCheckBox("SURVEY_IS_TEMPLATE").selected())
				locked = "Y";
		}
		
		JCTable surveys = new JCTable("survey");
		surveys.update("NAME", surveyNameValue, "ID", "=", ""+selectedSurveyID);
		surveys.update("DESCRIPTION", surveyDescriptionValue, "ID", "=", ""+selectedSurveyID);
		surveys.update("LOCKED", locked, "ID", "=", ""+selectedSurveyID);
		
		Reference.alertManager.message("The survey has been updated.");
		
		draw();
	}
	
	/**
	 * Zeroes the selection counts for every option of each question in the survey and the score
	 * and response totals of its questions. It then deletes the surveycompleted rows for the
	 * survey.
	 */
	public void clearResults()
	{
		JCTable questions = new JCTable("surveyquestion");
		JCTable options = new JCTable("surveyoption");
		
		// clear the responses and scores from options and questions:
		JCRow[] questionRows = questions.select("SURVEY_ID", "=", selectedSurveyID);
		// Options are reset per question id because the update is keyed on SURVEY_QUESTION_ID.
		for (int questionRowIndex=0; questionRowIndex<questionRows.length; questionRowIndex++)
		{
			int questionId = questionRows[questionRowIndex].getInt("ID");
			options.update("NUMBER_OF_TIMES_SELECTED", 0, "SURVEY_QUESTION_ID", "=", ""+questionId);
		}
		
		questions.update("NUMBER_SCALE_SCORE", 0, "SURVEY_ID", "=", ""+selectedSurveyID);
		questions.update("RESPONSES", 0, "SURVEY_ID", "=", ""+selectedSurveyID);
		
		// mark all users as new to the survey:
		JCTable surveyCompleted = new JCTable("surveycompleted");
		// Removing these rows is what lets users take the survey again.
		surveyCompleted.delete("SURVEY_ID", "=", selectedSurveyID);
		
		Reference.alertManager.message("The results have been cleared for this survey and all users are permitted to take the survey.");
		
		draw();
	}
	
	/**
	 * Removes the survey row, its questions, and every option carrying its SURVEY_ID, then resets
	 * all three selections so draw shows the blank new-survey form.
	 */
	public void deleteSurvey()
	{
		// delete the selected survey, all its questions and all their options:
		JCTable surveys = new JCTable("survey");
		JCTable questions = new JCTable("surveyquestion");
		JCTable options = new JCTable("surveyoption");

		surveys.delete("ID", "=", selectedSurveyID);
		questions.delete("SURVEY_ID", "=", selectedSurveyID);
		// This depends on each option row storing SURVEY_ID, which addOption and duplicateSurvey
		// both set.
		options.delete("SURVEY_ID", "=", selectedSurveyID);
		
		selectedSurveyID = NOT_SELECTED;
		
		selectedQuestionID = NOT_SELECTED;
		selectedOptionID = NOT_SELECTED;
		Reference.alertManager.message("The survey has been deleted.");
		
		draw();
	}
	
	/**
	 * Inserts a new survey from the form fields.
	 */
	public void addSurvey()
	{
		String surveyNameValue = window.getTextArea("SURVEY_NAME").getText();
		String surveyDescriptionValue = window.getTextArea("SURVEY_DESCRIPTION").getText();
		
		String locked = "N";
		if (Reference.surveyUser.access == 2)
		{
			if (window.getCheckBox("SURVEY_IS_TEMPLATE").selected())
				locked = "Y";
		}
		
		JCTable surveys = new JCTable("survey");
		JCRow survey = new JCRow(surveys);
		survey.setString("NAME", surveyNameValue);
		survey.setString("DESCRIPTION", surveyDescriptionValue);
		survey.setString("LOCKED", locked);
		// The id returned by insert becomes the selection, so the redraw shows the saved survey
		// with its edit buttons and question section.
		selectedSurveyID = surveys.insert(survey);
		
		Reference.alertManager.message("The survey has been added.");
		
		draw();
	}
	
	/**
	 * Copies the selected survey and all its questions and options under new ids, then selects the
	 * copy with no question or option chosen.
	 */
	public void duplicateSurvey()
	{
		if (selectedSurveyID == NOT_SELECTED)
			Reference.alertManager.message("A survey needs to be selected to be duplicated.");
		else
		{
			String surveyNameValue = window.getTextArea("SURVEY_NAME").getText();
			String surveyDescriptionValue = window.getTextArea("SURVEY_DESCRIPTION").getText();
			
			String locked = "N";
			if (Reference.surveyUser.access == 2)
			{
				if (window.getCheckBox("SURVEY_IS_TEMPLATE").selected())
					locked = "Y";
			}
			
			JCTable surveys = new JCTable("survey");
			JCRow survey = new JCRow(surveys);
			// The copy takes its name and description from the form fields, not from the stored
			// row, so unsaved edits go into the copy.
			survey.setString("NAME", surveyNameValue+" (copy)");
			survey.setString("DESCRIPTION", surveyDescriptionValue);
			survey.setString("LOCKED", locked);
			int newSurveyId = surveys.insert(survey);
			
			// This reloads the row and reads its ID, which equals selectedSurveyID.
			int originalSurveyId = getSurvey(selectedSurveyID).getInt("ID");
			
			JCTable questions = new JCTable("surveyquestion");
			JCRow[] questionRows = questions.select("SURVEY_ID", "=", originalSurveyId);
			for (int questionRowIndex=0; questionRowIndex<questionRows.length; questionRowIndex++)
			{
				questionRows[questionRowIndex].setInt("SURVEY_ID", newSurveyId);
				
				// The old id is read before insert, while the row still carries the id it was
				// selected with, so its options can be looked up.
				int originalQuestionId = questionRows[questionRowIndex].getInt("ID");
				
				// The same row object is reused with SURVEY_ID changed; the id returned by insert
				// becomes the parent of the copied options.
				int newQuestionId = questions.insert(questionRows[questionRowIndex]);
				
				JCTable options = new JCTable("surveyoption");
				JCRow[] optionRows = options.select("SURVEY_QUESTION_ID", "=", originalQuestionId);
				for (int optionRowIndex=0; optionRowIndex<optionRows.length; optionRowIndex++)
				{
					optionRows[optionRowIndex].setInt("SURVEY_QUESTION_ID", newQuestionId);
					optionRows[optionRowIndex].setInt("SURVEY_ID", newSurveyId);
					
					options.insert(optionRows[optionRowIndex]);
				}
			}
			
			selectedSurveyID = newSurveyId;
			
			selectedQuestionID = NOT_SELECTED;
			selectedOptionID = NOT_SELECTED;
			Reference.alertManager.message("The survey has been duplicated.");
			
			draw();
		}
	}
	
	/**
	 * Validates and saves the question text and max score. needsMaxScore is 1 for the -1 sentinel
	 * or a stored question of type NUMBER_SCALE.
	 */
	public void updateQuestion()
	{
		String questionText = window.getTextArea("QUESTION_TEXT").getText();
		
		// -2 and stored multiple-choice questions skip validation and write a max score of 0.
		int needsMaxScore = 0;
		if (selectedQuestionID==NEW_NUMBER_SCALE_QUESTION)
			needsMaxScore = 1;
		else if (selectedQuestionID!=NEW_MULTIPLE_CHOICE_QUESTION)
		{
			JCRow question = getQuestion(selectedQuestionID);
			int type = question.getInt("TYPE");
			if (type==NUMBER_SCALE)
				needsMaxScore = 1;
		}
		
		int maximumScore = 0;
		if (needsMaxScore==1)
		{
			String maximumScoreText = window.getTextArea("QUESTION_MAXIMUM_SCORE").getText();
			
			try
			{
				maximumScore = Integer.parseInt(maximumScoreText);
			}
			catch (Exception e)
			{
				Reference.alertManager.message("Please enter a valid number for the maximum score.");
				return;
			}
			
			// Only 2 to 10 is accepted; for example, "11" is rejected here, and "abc" already
			// failed in parseInt above.
			if (maximumScore<2 || maximumScore>10)
			{
				Reference.alertManager.message("Please select a number between 2 and 10 for maximum score.");
				return;
			}
		}
		
		JCTable questions = new JCTable("surveyquestion");
		questions.update("QUESTION", questionText, "ID", "=", ""+selectedQuestionID);
		// The update is keyed by the selected id, so both writes need a stored question.
		questions.update("NUMBER_SCALE_MAX_SCORE", maximumScore, "ID", "=", ""+selectedQuestionID);
		
		Reference.alertManager.message("The question has been updated.");
		
		draw();
	}
	
	/**
	 * Deletes the selected question's options first, then the question itself, and resets the
	 * question selection so draw shows the blank number-scale form.
	 */
	public void deleteQuestion()
	{
		JCTable questions = new JCTable("surveyquestion");
		JCTable options = new JCTable("surveyoption");
		
		// Options are matched on SURVEY_QUESTION_ID, which links each option to its question.
		options.delete("SURVEY_QUESTION_ID", "=", ""+selectedQuestionID);
		questions.delete("ID", "=", selectedQuestionID);
		
		selectedQuestionID = NOT_SELECTED;
		
		Reference.alertManager.message("The question has been deleted.");
		
		draw();
	}
	
	/**
	 * Requires a selected survey and validates the max score only for -1. It inserts a question
	 * with RESPONSES and NUMBER_SCALE_SCORE at 0 and selects the new row.
	 */
	public void addQuestion()
	{
		if (selectedSurveyID == NOT_SELECTED)
		{
			Reference.alertManager.message("You need to select a survey to which the question can be added.");
			return;
		}
		
		String questionText = window.getTextArea("QUESTION_TEXT").getText();
		
		int maximumScore = 0;
		if (selectedQuestionID==NEW_NUMBER_SCALE_QUESTION)
		{
			String maximumScoreText = window.getTextArea("QUESTION_MAXIMUM_SCORE").getText();
			
			try
			{
				maximumScore = Integer.parseInt(maximumScoreText);
			}
			catch (Exception e)
			{
				Reference.alertManager.message("Please enter a valid number for the maximum score.");
				return;
			}
			
			if (maximumScore<2 || maximumScore>10)
			{
				Reference.alertManager.message("Please select a number between 2 and 10 for maximum score.");
				return;
			}
		}
		
		JCTable questions = new JCTable("surveyquestion");
		JCRow question = new JCRow(questions);
		question.setInt("SURVEY_ID", selectedSurveyID);
		// Any sentinel other than -1 is stored as MULTIPLE_CHOICE, with max score 0.
		if (selectedQuestionID==NEW_NUMBER_SCALE_QUESTION)
			question.setInt("TYPE", NUMBER_SCALE);
		else
			question.setInt("TYPE", MULTIPLE_CHOICE);
		question.setInt("NUMBER_SCALE_MAX_SCORE", maximumScore);
		question.setString("QUESTION", questionText);
		question.setInt("RESPONSES", 0);
		question.setInt("NUMBER_SCALE_SCORE", 0);
		// Selecting the inserted id makes the redraw show Update/Delete, and for multiple choice,
		// the options section.
		selectedQuestionID = questions.insert(question);

		Reference.alertManager.message("The question has been added.");
			
		draw();
	}
	
	/**
	 * Overwrites the OPTION text of the selected option row, matched by id.
	 */
	public void updateOption()
	{
		String optionText = window.getTextArea("OPTION_TEXT").getText();
		
		JCTable options = new JCTable("surveyoption");
		options.update("OPTION", optionText, "ID", "=", ""+selectedOptionID);
		
		Reference.alertManager.message("The option has been updated.");
		
		draw();
	}
	
	/**
	 * Deletes the selected option row.
	 */
	public void deleteOption()
	{
		JCTable options = new JCTable("surveyoption");
		options.delete("ID", "=", selectedOptionID);
		
		// Since this also equals NEW_OPTION, the redraw shows the blank add-option form.
		selectedOptionID = NOT_SELECTED;
		
		Reference.alertManager.message("The option has been deleted.");
		
		draw();
	}
	
	/**
	 * Adds an option to the selected question, starting its selection count at 0, and selects the
	 * new option.
	 */
	public void addOption()
	{
		if (selectedQuestionID==NOT_SELECTED || selectedQuestionID==NEW_MULTIPLE_CHOICE_QUESTION)
		{
			Reference.alertManager.message("You need to select a question to which the option can be added.");
			return;
		}
		
		String optionText = window.getTextArea("OPTION_TEXT").getText();
		
		JCTable options = new JCTable("surveyoption");
		JCRow option = new JCRow(options);
		option.setInt("SURVEY_QUESTION_ID", selectedQuestionID);
		// SURVEY_ID is stored alongside the question id so deleteSurvey can remove options by
		// survey.
		option.setInt("SURVEY_ID", selectedSurveyID);
		option.setString("OPTION", optionText);
		option.setInt("NUMBER_OF_TIMES_SELECTED",0);
		selectedOptionID = options.insert(option);
		
		Reference.alertManager.message("The option has been added.");
		
		draw();
	}
}
