/*
 * Persists an Examination with its sections, questions and answer options to database tables
 * through JCTable and JCRow, and rebuilds it from them. save writes one exam row, then one row per
 * section keyed by the exam row's insert ID, one row per question keyed by its section row's ID,
 * and one string-pair row per answer option keyed by its question row's ID, each with a SORT_ORDER
 * giving its position. restore walks the same chain in the same order, selecting children by
 * parent ID and sorting by SORT_ORDER so sections, questions and options are re-added in their
 * saved order. The two ExamWindow result IDs travel with the exam row in both directions.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

class ExamSaver {
	/**
	 * Codes written to the TYPE column of each string-pair row to tell which option list it came
	 * from; restore switches on the same codes, so changing a value would make rows already saved
	 * land in the wrong list or abort the restore.
	 */
	private final static int TEXT_OPTIONS           = 0;
	private final static int IMAGE_OPTIONS          = 1;
	private final static int SHORT_ANSWER_CORRECT   = 2;
	private final static int SHORT_ANSWER_INCORRECT = 3;
	private final static int SHORT_ANSWER_NEUTRAL   = 4;
	  
	/**
	 * Inserts rows top-down so each child can carry the ID its parent's insert returned; for
	 * example an exam with two sections of three questions each produces one exam row, two section
	 * rows and six question rows, plus one string-pair row per answer option. Booleans are stored
	 * as "T" or "F" through booleanToString.
	 */
	public static void save(Examination examination, int userID, ExamWindow examWindow) {
		// Numbered progress markers are printed without newlines, so they run together on one
		// console line.
		System.out.print("1");
		JCTable examResultTable = new JCTable("examResult");
		JCTable savedExamTable  = new JCTable("easavedexam");
		JCTable savedSectionTable  = new JCTable("easavedsection");
		JCTable savedQuestionTable  = new JCTable("easavedquestion");

		System.out.print("2");
		//Save the exam
		JCRow savedExamRow                    = new JCRow(savedExamTable);
		savedExamRow.setInt("USER_ID",                userID);
		savedExamRow.setString("NAME",                examination.name);
		savedExamRow.setString("RESULT_CODE",         examination.resultCode);
		savedExamRow.setString("MESSAGE",             examination.message);
		savedExamRow.setInt("ORDER_WITHIN_GROUP",     examination.orderWithinGroup);
		savedExamRow.setString("SUBJECT",             examination.subject);
		savedExamRow.setInt("CURRENT_SECTION",        examination.currentSection);
		savedExamRow.setInt("EXAM_RESULT_ID",         examWindow.examResultID);
		savedExamRow.setInt("SECTION_RESULT_ID",      examWindow.sectionResultID);
		// The returned ID links every section row to this exam and is what restore matches
		// SAVED_EXAM_ID against.
		int savedExamID = savedExamTable.insert(savedExamRow);

		System.out.print("3 - examinationID = " + savedExamID);
		//Save each section
		for(int s = 0; s < examination.numberOfSections(); s++) {
			ExamSection section = examination.section(s);
			JCRow savedSectionRow                      = new JCRow(savedSectionTable);
			savedSectionRow.setInt("USER_ID",                   userID);
			savedSectionRow.setInt("SAVED_EXAM_ID",             savedExamID);
			savedSectionRow.setInt("SCORE",                     section.score);
			savedSectionRow.setString("NAME",                   section.name);
			savedSectionRow.setString("AUDIO_FILE_TO_PLAY",     section.audioFileToPlay);
			savedSectionRow.setInt("CURRENT_QUESTION",          section.currentQuestion);
			// The loop index records the section's position so restore can sort sections back into
			// this order.
			savedSectionRow.setInt("SORT_ORDER",                s);
			int savedSectionID = savedSectionTable.insert(savedSectionRow);

			System.out.print("4 - sectionID = " + savedSectionID);
			//Save each question
			for(int q = 0; q < section.numberOfQuestions(); q++) {
				ExamQuestion question = section.examQuestion(q);
				JCRow savedQuestionRow                       = new JCRow(savedQuestionTable);
				savedQuestionRow.setInt("USER_ID",                    userID);
				savedQuestionRow.setInt("SAVED_SECTION_ID",           savedSectionID);
				savedQuestionRow.setInt("QUESTION_TYPE",              question.questionType);
				savedQuestionRow.setInt("CHANCES_REMAINING",          question.chancesRemaining);
				savedQuestionRow.setInt("POINTS",                     question.points);		
				savedQuestionRow.setString("COMPULSORY",              booleanToString(question.compulsory));
				savedQuestionRow.setString("QUESTION",                question.question);
				savedQuestionRow.setString("IMAGE",                   question.image);
				savedQuestionRow.setString("IMAGE_CENTERED",          booleanToString(question.imageCentered));
				savedQuestionRow.setString("SHORT_ANSWER_DEFAULT",    question.shortAnswerDefault);
				savedQuestionRow.setString("ALL_CHANCES_USED",        question.allChancesUsed);
				// Only the index is stored, not the answer itself; restore resolves it against the
				// option list it rebuilds in the same order.
				savedQuestionRow.setInt("CORRECT_ANSWER_INDEX",       question.indexOfCorrectAnswer());
				savedQuestionRow.setInt("SORT_ORDER",                 q);
				int savedQuestionID = savedQuestionTable.insert(savedQuestionRow);

				System.out.print("5 - questionID = " + savedQuestionID);
				//Save all answer options contained within this question
				int sortOrderCount=0;
				for(int t = 0; t < question.numberOfTextOptions(); t++) {
					saveStringPair(userID, savedQuestionID, TEXT_OPTIONS, question.textOption(t).name, question.textOption(t).value, sortOrderCount++);
				}//next t
				
				for(int i = 0; i < question.numberOfImageOptions(); i++) {
					saveStringPair(userID, savedQuestionID, IMAGE_OPTIONS, question.imageOption(i).name, question.imageOption(i).value, sortOrderCount++);
				}//next i

				for(int i = 0; i < question.numberOfCorrectShortAnswers(); i++) {
					saveStringPair(userID, savedQuestionID, SHORT_ANSWER_CORRECT, question.correctShortAnswer(i).name, question.correctShortAnswer(i).value, sortOrderCount++);
				}//next i

				for(int i = 0; i < question.numberOfIncorrectShortAnswers(); i++) {
					saveStringPair(userID, savedQuestionID, SHORT_ANSWER_INCORRECT, question.incorrectShortAnswer(i).name, question.incorrectShortAnswer(i).value, sortOrderCount++);
				}//next i

				for(int i = 0; i < question.numberOfNeutralShortAnswers(); i++) {
					saveStringPair(userID, savedQuestionID, SHORT_ANSWER_NEUTRAL, question.neutralShortAnswer(i).name, question.neutralShortAnswer(i).value, sortOrderCount++);
				}//next i
			}//next q
		}//next s
	}//end function save

	/**
	 * Writes one answer option as a name/value row tagged with its list type and its position,
	 * making a new table handle on every call. The position goes into SORT_ORDER as a decimal
	 * string rather than through setInt.
	 */
	private static void saveStringPair(int userID, int savedQuestionID, int type, String name, String value, int sortOrderCount) {
		JCTable savedStringPairTable  = new JCTable("easavedstringpair");
		JCRow   savedStringPairRow    = new JCRow(savedStringPairTable); 
		savedStringPairRow.setInt("USER_ID",               userID);
		savedStringPairRow.setInt("SAVED_QUESTION_ID",     savedQuestionID);
		savedStringPairRow.setInt("TYPE",                  type);
		savedStringPairRow.setString("NAME",               name);
		savedStringPairRow.setString("VALUE",              value);
		savedStringPairRow.setString("SORT_ORDER",         ""+sortOrderCount);
		savedStringPairTable.insert(savedStringPairRow);
	}//end function 'saveStringPair'
	
	/**
	 * Rebuilds an exam for the given user and exam name, or returns null after showing an alert
	 * when no saved exam matches or an option row has an unknown type. The saved exam and section
	 * result IDs are written onto examWindow before the options are read, so those window fields
	 * change even when a bad option row later makes this return null.
	 */
	public static Examination restore(String examName, int userID, ExamWindow examWindow) {
		Debug.println("[Restoring exam "+examName+" from user "+userID+"].");
		// This is a static field, so the value stays set on JCTable after this method returns.
		JCTable.defaultSortMethodForSelectStatements = 0;
		//Open the tables holding the saved exam
		JCTable savedExamTable     = new JCTable("easavedexam");			
		JCTable savedSectionTable  = new JCTable("easavedsection");
		JCTable savedQuestionTable = new JCTable("easavedquestion");
		JCTable savedStringPairTable = new JCTable("easavedstringpair");			

		//Retrieve the exam from the database
		JCRow[] restoredExamRows=savedExamTable.select("USER_ID", "=", ""+userID, "AND", "NAME", "like", examName);
		// A missing row is reported to the user through the alert manager as well as the debug log
		// before giving up.
		if(restoredExamRows.length==0) {
			Debug.println("[ERROR: No saved exam found].");
			Reference.alertManager.message("An error has occured. This exam was indicated as having been saved, but the record could not be found.");
			return null;
		}//endif
		// When several rows match the user and name, only the first one returned is restored.
		JCRow savedExamRow = restoredExamRows[0];

		//Restore the exam
		Examination examination = new Examination();
		examination.name							 = savedExamRow.getString("NAME");                                // {String} name
		examination.resultCode				 = savedExamRow.getString("RESULT_CODE");                         // {String} resultCode
		examination.message						 = savedExamRow.getString("MESSAGE");                             // {String} message
		examination.orderWithinGroup	 = savedExamRow.getInt("ORDER_WITHIN_GROUP");
		examination.subject                    = savedExamRow.getString("SUBJECT");                             // {String} subject
		// Position fields are copied back exactly as saved, not recomputed from the restored
		// content.
		examination.currentSection    = savedExamRow.getInt("CURRENT_SECTION");                        // {int}    currentSection	
		System.out.println("currentSection = "+examination.currentSection);
		// These IDs go onto the window rather than the Examination, mirroring where save read them
		// from.
		examWindow.examResultID       = savedExamRow.getInt("EXAM_RESULT_ID");                         // {int}    result ID on exam records table	
		examWindow.sectionResultID    = savedExamRow.getInt("SECTION_RESULT_ID");                      // {int}    result ID on section records table	

		//Restore sections contained within this exam ordered as desired		
		JCRow[] restoredSectionRows=savedSectionTable.sortBy(savedSectionTable.select("SAVED_EXAM_ID", "=", savedExamRow.getInt("ID")), "SORT_ORDER");
		Debug.println("Restoring "+restoredSectionRows.length+" sections.");
		//for each section restored do...
		for(int s=0; s<restoredSectionRows.length; s++) {
			int    sectionID          = restoredSectionRows[s].getInt("ID");                                // {int}    result ID
			int    score              = restoredSectionRows[s].getInt("SCORE");                             // {int}    score
			String sectionName        = restoredSectionRows[s].getString("NAME");                           // {String} name
			String audioFileToPlay    = restoredSectionRows[s].getString("AUDIO_FILE_TO_PLAY");             // {String} audioFileToPlay
			int    currentQuestion    = restoredSectionRows[s].getInt("CURRENT_QUESTION");                  // {int}    currentQuestion
			//Restore section properties preserving answers already supplied
			examination.createNewSection(sectionName, audioFileToPlay);
			ExamSection section     = examination.lastSection();
			section.score           = score;
			section.currentQuestion = currentQuestion;
			System.out.println("section.currentQuestion = "+section.currentQuestion);
			
			//Restore questions contained within this section ordered as desired		
			JCRow[] restoredQuestionRows=savedQuestionTable.sortBy(savedQuestionTable.select("SAVED_SECTION_ID", "=", restoredSectionRows[s].getInt("ID")), "SORT_ORDER");
			Debug.println("Restoring "+restoredQuestionRows.length+" questions.");
			//for each question restored do...
			for(int q=0; q<restoredQuestionRows.length; q++) {
				int     questionID          = restoredQuestionRows[q].getInt("ID");                                // {int}         result ID
				int     questionType        = restoredQuestionRows[q].getInt("QUESTION_TYPE");                     // {int}         questionType
				int     chancesRemaining    = restoredQuestionRows[q].getInt("CHANCES_REMAINING");                 // {int}         chancesRemaining
				int     points              = restoredQuestionRows[q].getInt("POINTS");                            // {int}         points
				boolean compulsory          = stringToBoolean(restoredQuestionRows[q].getString("COMPULSORY"));    // {boolean}     compulsory
				String  question           = restoredQuestionRows[q].getString("QUESTION");                       // {String}      question
				String  image                     = restoredQuestionRows[q].getString("IMAGE");                    // {String}      image
				boolean imageCentered       = stringToBoolean(restoredQuestionRows[q].getString("IMAGE_CENTERED")); // {boolean}     imageCentered
				String  shortAnswerDefault  = restoredQuestionRows[q].getString("SHORT_ANSWER_DEFAULT");           // {String}      shortAnswerDefault
				// A missing value comes back from the database as "" (a null is stored as "").
				if(shortAnswerDefault.equals("null") || shortAnswerDefault.equals("")) shortAnswerDefault=null;
				String  allChancesUsed      = restoredQuestionRows[q].getString("ALL_CHANCES_USED");               // {String}      allChancesUsed
				// allChancesUsed gets the same treatment as shortAnswerDefault: both "" and the
				// text "null" become null.
				if(allChancesUsed.equals("null") || allChancesUsed.equals("")) allChancesUsed=null;
				int     correctAnswerIndex  = restoredQuestionRows[q].getInt("CORRECT_ANSWER_INDEX");             // {int}         correctAnswerIndex
				// chancesRemaining is passed where the parser passes the chances parameter, so the
				// rebuilt question is created from the remaining count rather than the original
				// allowance.
				section.createNewQuestion(questionType, points, chancesRemaining, compulsory);
				ExamQuestion newQuestion   = section.lastQuestion();
				newQuestion.question            = question;
				newQuestion.image               = image;
				newQuestion.imageCentered       = imageCentered;
				newQuestion.shortAnswerDefault  = shortAnswerDefault;
				newQuestion.allChancesUsed      = allChancesUsed;

				//Restore text and image options ordered as desired		
				JCRow[] restoredStringPairRows=savedStringPairTable.sortBy(savedStringPairTable.select("SAVED_QUESTION_ID", "=", questionID), "SORT_ORDER");
				//Restore all answer options contained within this question
				for(int i=0; i<restoredStringPairRows.length; i++) {
					int    type=restoredStringPairRows[i].getInt("type");
					String name=restoredStringPairRows[i].getString("name");
					String value=restoredStringPairRows[i].getString("value");
					// Options arrive in SORT_ORDER order, so within each list they keep their
					// saved positions, which the correct-answer index below depends on.
					switch(type) {
						case TEXT_OPTIONS:
							newQuestion.addTextAnswer(name, value);
							break;
						case IMAGE_OPTIONS:
							newQuestion.addImage(name, value);
							break;
						case SHORT_ANSWER_CORRECT:
							newQuestion.addShortAnswerCorrect(name, value);
							break;
						case SHORT_ANSWER_INCORRECT:
							newQuestion.addShortAnswerIncorrect(name, value);
							break;
						case SHORT_ANSWER_NEUTRAL:
							newQuestion.addShortAnswerNeutral(name, value);
							break;
						// An unknown type abandons the whole restore; the partly built Examination
						// is dropped and null is returned.
						default:
							Reference.alertManager.message("Invalid 'type="+type+"' when retrieving question options.");
							return null;
					}//end switch
				}//next i

				//Restore correct answers of multiple-choice-text (1) and multiple-choice-images (2) questions
				if(questionType==1) {
					// Only types 1 and 2 get correctAnswer set here; the stored index picks the
					// option at that position in the list just rebuilt.
					newQuestion.correctAnswer = newQuestion.textOption(correctAnswerIndex);
				} else if(questionType==2) {
					newQuestion.correctAnswer = newQuestion.imageOption(correctAnswerIndex);
				}
			}//next q
		}//next s
		return examination;
	}//end restore function

	/**
	 * Encodes booleans as "T" or "F" for the COMPULSORY and IMAGE_CENTERED columns.
	 */
	private static String booleanToString(boolean b) {
		if(b==true) {
			return "T";
		} else {
			return "F";
		}//endif
	}//end function 'booleanToString'
	
	/**
	 * Accepts "T" or "Y" in either case as true and anything else, including "", as false; s must
	 * not be null, since equalsIgnoreCase is called on it.
	 */
	private static boolean stringToBoolean(String s) {
		if(s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("T")) {
			return true;
		} else {
			return false;
		}//endif
	}//end function 'stringToBoolean'
}//end class
