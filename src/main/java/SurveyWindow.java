/*
 * Presents one survey one question at a time and adds each answer to counters held in database
 * tables. The constructor caches every question and option row for the survey. If the user already
 * has a completion record, it closes the window. Otherwise it records completion at once and calls
 * draw for the first question. draw rebuilds the window for currentQuestion with radio-style check
 * boxes that share MAIN_GROUP. process reads the checked box through selectedOption, updates the
 * question or option counters, moves currentQuestion on, and then either redraws or closes the
 * window.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.util.Vector;

class SurveyWindow
{
    public JCWindow window;

    /**
     * Zero-based index into surveyQuestions of the question on screen; draw and process both read
     * it, and only process advances it.
     */
    public int currentQuestion;

    /**
     * Rows from surveyquestion and surveyoption for this survey, filled once by
     * loadQuestionsAndOptions and read from here instead of querying again.
     */
    public Vector surveyQuestions;
    public Vector surveyOptions;
    /**
     * Kept so that process can write updated counters back to the same tables the rows came from.
     */
    public JCTable questionTable;
    public JCTable optionTable;

    public int surveyID;

    public SurveyWindow(int surveyToTake)
    {
        int windowWidth = 550;
        int windowHeight = 410;

        // Centres the window on screen: with a 1024-pixel-wide screen the left edge is
        // (1024-550)/2 = 237.
        window = Reference.gui.addWindow("SURVEY",3,"Survey",
                (Global.screenResolutionX-windowWidth) / 2, (Global.screenResolutionY-windowHeight) / 2,
                windowWidth, windowHeight,true);

        window.changeBackgroundColor(new JCColor(255,255,255,255));

        // Set before loading, because loadQuestionsAndOptions selects rows by surveyID.
        surveyID = surveyToTake;

        //cache the questions and options
        loadQuestionsAndOptions();

        //prevent user from re-taking the same survey
        if (userHasTakenSurvey(Reference.surveyUser.id,surveyToTake))
        {
            window.destroy();
            Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE,"This survey has already been taken.<br><br><a href=index.html>Home</a>");
            return;
        }
        else
            recordSurveyAsTaken(Reference.surveyUser.id,surveyToTake);

        if (surveyQuestions.size() == 0)
        {
            window.destroy();
            Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE,"This survey has no questions defined.<br><br><a href=index.html>Home</a>");
        }
        else
            draw();
    }

    public boolean userHasTakenSurvey(int userID, int surveyID)
    {
        // Counts completion rows that match both the user and the survey; any match, including
        // duplicates, counts as taken.
        int matches = new JCTable("surveycompleted").select("USER_ID","=",userID+"","AND","SURVEY_ID","=",surveyID+"").length;
        if (matches > 0)
            return true;
        return false;
    }

    public void recordSurveyAsTaken(int userID, int surveyID)
    {
        JCTable surveyCompletedTable = new JCTable("surveycompleted");
        // The insert takes space-separated COLUMN=value pairs in one string.
        surveyCompletedTable.insert("USER_ID="+userID+" SURVEY_ID="+surveyID);
    }

    public void loadQuestionsAndOptions()
    {
        //cache questions
        surveyQuestions = new Vector();
        questionTable = new JCTable("surveyquestion");
        // The order in which select returns rows sets the question order and the numbering shown
        // by draw.
        JCRow[] allRows = questionTable.select("SURVEY_ID","=",surveyID);
        for (int index = 0; index < allRows.length; index++)
        {
            surveyQuestions.addElement(allRows[index]);
        }

        //cache options
        surveyOptions = new Vector();
        optionTable = new JCTable("surveyoption");
        // All options of the survey are cached together; getCachedOptionsFromQuestionID later
        // splits them by SURVEY_QUESTION_ID.
        allRows = optionTable.select("SURVEY_ID","=",surveyID);
        for (int index = 0; index < allRows.length; index++)
        {
            surveyOptions.addElement(allRows[index]);
        }
    }

    /********************GUI Routines**********************/

    public final int MAIN_GROUP = 1;

    final JCFont font = Reference.virtualScreen.serif8_font;
    public void draw()
    {
        // Clears the previous question's elements, including its check boxes, so selectedOption
        // sees only the boxes for the question now shown.
        window.destroyAllElements();

        JCRow currentRow = (JCRow)(surveyQuestions.elementAt(currentQuestion));

        int rightMargin = 40;
        int texWidth = window.w-rightMargin;

        JCColor blackColor = new JCColor(0,0,0,255);

        int yPos = 20;
        // Example: currentQuestion 0 with 5 cached questions shows "Question 1 of 5".
        String currentQuestionText = "Question " + (currentQuestion+1) + " of " + surveyQuestions.size();
        window.addTextBlock("",currentQuestionText,20,yPos+14,font, blackColor,texWidth);

        yPos += 24;
        window.addTextBlock("",currentRow.getString("QUESTION"),20, yPos+14,font, blackColor,texWidth).bold = true;

        // The question text can wrap, so its measured height at texWidth, plus a 10-pixel gap,
        // moves the options below it.
        int paragraphHeight = JCFontTools.heightOfParagraph(currentRow.getString("QUESTION"), font, texWidth, true);
        yPos += (paragraphHeight+10);

        int type = currentRow.getInt("TYPE");
        int questionID = currentRow.getInt("ID");
        //type 0 is a number-scale question, anything else is multiple choice
        if (type != 0)
        {
            //get the options for this question
            Vector cachedOptions = getCachedOptionsFromQuestionID(questionID);
            int numberOfOptions = cachedOptions.size();

            yPos += 5;
            for (int index = 0; index < numberOfOptions; index++)
            {
                currentRow = (JCRow)cachedOptions.elementAt(index);

                // At most 8 options are drawn. On the ninth, the previous pass has already added
                // 35, so subtracting it puts yPos back on the last drawn row before the button is
                // placed.
                if (index >= 8)
                {
                    Reference.alertManager.message("This question contains more than 8 options. Multiple-choice question " +
                    "currently only support 8 options; please edit the survey question to reduce the number of options.");
                    yPos -=35;
                    break;
                }

                window.addTextBlock("",currentRow.getString("OPTION"),50,yPos+14,font, new JCColor(0,0,0,255),texWidth-30);

                // The check box y subtracts the border width and title height, which the text
                // block positions do not, so the box lines up with its label.
                JCCheckBox checkBox = window.addCheckBox("SURVEY_OPTION",20,yPos+3-window.borderWidth-window.titleHeight,false);

                // Spacing is added only between options, so after the loop yPos is the top of the
                // last option row.
                if (index < numberOfOptions - 1)
                    yPos += 35;

                checkBox.radioID = MAIN_GROUP;
                // For multiple choice the box carries the option row ID, which process looks up in
                // the cached options.
                checkBox.intValue = currentRow.getInt("ID");
                checkBox.setStyle(2);
            }
        }
        else
        {
            //is analog question
            int scaleDepth = currentRow.getInt("NUMBER_SCALE_MAX_SCORE");
            // Centres the row of 50-pixel cells: with a window width of 550 and a 5-point scale,
            // the first box starts at (550-250)/2 = 150.
            int xStartingPosition = (window.w-(50*scaleDepth))/2;
            for (int index = 0; index < scaleDepth; index++)
            {
                window.addTextBlock("",(index+1)+"",xStartingPosition+15+(index*50),yPos+14,font, new JCColor(0,0,0,255),texWidth-30);

                JCCheckBox checkBox = window.addCheckBox("SURVEY_OPTION",xStartingPosition-window.borderWidth+(index*50),
                                                         yPos+3-window.borderWidth-window.titleHeight,false);

                checkBox.radioID = MAIN_GROUP;
                // Scale boxes carry a zero-based index; the label shows index+1, and process adds
                // index+1 to the score.
                checkBox.intValue = index;
                checkBox.setStyle(2);
            }
        }

        int yPosButton = yPos+15;
        // The button sits 15 pixels below the last row and is centred horizontally.
        window.addButton("SUBMIT_SURVEY_QUESTION",(window.w-135)/2,yPosButton,135,17,"Submit Response",9,0);
    }

    public Vector getCachedOptionsFromQuestionID(int questionID)
    {
        // Keeps cached options whose SURVEY_QUESTION_ID matches, in cached order; the vector is
        // empty if none match.
        Vector returnVector = new Vector();
        JCRow currentRow;
        for (int index = 0; index < surveyOptions.size(); index++)
        {
            currentRow = (JCRow)surveyOptions.elementAt(index);

            if (currentRow.getInt("SURVEY_QUESTION_ID") == questionID)
                returnVector.add(currentRow);
        }
        return returnVector;
    }

    /**
     * Linear search of the cached options by ID; returns null when no cached option has that ID.
     */
    public JCRow getCachedOptionFromOptionID(int optionID)
    {
        JCRow currentRow;
        for (int index = 0; index < surveyOptions.size(); index++)
        {
            currentRow = (JCRow)surveyOptions.elementAt(index);

            if (currentRow.getInt("ID") == optionID)
                return currentRow;
        }
        return null;
    }

    public void process()
    {
        // With no box checked, the answer is skipped but the survey still moves on to the next
        // question.
        int selectedoption = selectedOption();
        if (selectedoption != -1)
        {
            JCRow currentRow = (JCRow)surveyQuestions.elementAt(currentQuestion);

            int type = currentRow.getInt("TYPE");
            int questionID = currentRow.getInt("ID");

            // Counters are incremented from the values in the cached row and written to the table
            // row with this question's ID.
            int questionOldNumberOfResponses = currentRow.getInt("RESPONSES");
            questionTable.update("RESPONSES",questionOldNumberOfResponses+1,"ID","=",questionID);

            if (type == 0)
            {

                int oldScoreTotal = currentRow.getInt("NUMBER_SCALE_SCORE");
                // Example: choosing the box labelled 4 gives selectedoption 3, so the score total
                // rises by 4.
                int newScoreTotal = oldScoreTotal+(selectedoption+1);
                questionTable.update("NUMBER_SCALE_SCORE",newScoreTotal,"ID","=",questionID);
            }
            else
            {
                int selectedoptionid = selectedOption();
                int timesSelected = getCachedOptionFromOptionID(selectedoptionid).getInt("NUMBER_OF_TIMES_SELECTED");
                optionTable.update("NUMBER_OF_TIMES_SELECTED",timesSelected+1,"ID","=",selectedoptionid);
            }
        }

        currentQuestion++;
        // After the last question the window is closed and the shared survey window reference is
        // cleared.
        if (currentQuestion > surveyQuestions.size()-1)
        {
            window.destroy();
            Reference.surveyWindow = null;
            Reference.alertManager.message("Thanks for taking this survey, your feedback is important to us. Please log out now.");
        }
        else
            draw();
    }

    public int selectedOption()
    {
        int returnVal = -1;
        JCCheckBox currentBox;
        // Returns the intValue of the first checked box in MAIN_GROUP, in check-box array order,
        // or -1 if none is checked.
        for (int index = 0; index < window.numberOfCheckBoxes; index++)
        {
            //look for boxes with ID='MAIN_GROUP', and find the one with its checked=true, return its intValue
            currentBox = window.checkBox[index];
            if (currentBox.radioID == MAIN_GROUP)
            {
                if (currentBox.selected())
                    return currentBox.intValue;
            }
        }

        return returnVal;
    }

}
