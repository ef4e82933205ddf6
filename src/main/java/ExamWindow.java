/*
 * Runs one attempt at an exam for the logged-in user and records it in the examresult,
 * sectionresult and essay tables. The constructor closes any attempt still in progress as ended
 * abruptly and refuses an exam already completed. It then either restores a saved attempt or
 * parses the exam file, reduces it through the clickable region and inserts a new result row. Each
 * submit marks the shown question, and once the question is done next moves through questions and
 * sections, writing each section's score as it ends; the last one sets the attempt to Y. Save &
 * exit stores the state through ExamSaver and sets S, and a resume deletes that saved copy and
 * sets T again.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

/**
 * An exam being taken, opened from an exam link of a browser page. It shows one question at a time
 * and marks it: a right answer gains its points, a wrong one costs a chance, an essay is stored for
 * marking. The examresult row's LOCKED code tells the attempt's state: T in progress, A ended
 * abruptly, S saved, Y completed.
 */
class ExamWindow
	{
	JCWindow window;
	/**
	 * Keys of the examresult row and of the current section's sectionresult row, used by every
	 * later update.
	 */
	int examResultID, sectionResultID;
	private Examination examination;
	private ClickableRegion region;
	private int userID;
	private static final int WIDTH=520, HEIGHT=360;

	public ExamWindow(ClickableRegion r)
		{
		region=r;
		// Without a logged-in user the constructor returns early, leaving window and examination
		// null.
		if (Reference.eaUser==null) { Reference.alertManager.message("Please log in before taking an exam."); return; }
		userID=Reference.eaUser.id;
		JCTable results=new JCTable("examresult");
		JCRow[] earlier=results.select("USER_ID","=",userID,"AND","NAME","=",r.examName);
		boolean resume=false;
		// Every earlier row for this user and exam is visited: a T is closed as A, a Y stops at
		// once, and an S makes this attempt resume.
		for (JCRow row : earlier)
			{
			String locked=row.getString("LOCKED");
			if (locked.equals("T")) results.update("LOCKED","A","ID","=",row.getInt("ID"));
			else if (locked.equals("Y")) { Reference.alertManager.message("You have already completed this exam."); return; }
			else if (locked.equals("S")) resume=true;
			}
		if (resume)
			{
			// On a null restore the constructor returns before any window is made.
			examination=ExamSaver.restore(r.examName,userID,this);
			if (examination==null) return;
			// The saved copy goes once it is loaded, so a later save writes a fresh one, and the
			// row is marked as in progress again.
			deleteSavedExam(examResultID);
			results.update("LOCKED","T","ID","=",examResultID);
			}
		else
			{
			ExamParser parser=new ExamParser(r.examFilename,r.examName,r.resultCode,r.message,r.orderWithinGroup);
			// Any parse error text is shown, and no result row is made.
			if (parser.errorReport.length()>0) { Reference.alertManager.message(parser.errorReport); return; }
			examination=r.reduceExamination(parser.examination);
			// An exam left empty by the reduction also stops here, before any row is inserted.
			if (examination==null || examination.numberOfSections()==0) return;
			JCRow row=new JCRow(results);
			row.setInt("USER_ID",userID);
			row.setString("NAME",examination.name);
			row.setString("RESULT_CODE",examination.resultCode);
			row.setString("MESSAGE",examination.message);
			row.setInt("ORDER_WITHIN_GROUP",examination.orderWithinGroup);
			row.setString("LOCKED","T");
			// insert returns the new row's key, which every later update of this attempt uses.
			examResultID=results.insert(row);
			// Only a new attempt opens its first section result here; a resumed one does not call
			// startSection.
			startSection();
			}
		// The window is centred on the full screen: with a full width of 1024 its left edge is
		// (1024-520)/2=252.
		window=Reference.gui.addWindow("EXAM",3,examination.name,(Global.fullX-WIDTH)/2,(Global.fullY-HEIGHT)/2,WIDTH,HEIGHT,true);
		window.changeBackgroundColor(new JCColor(235,235,245,255));
		showQuestion();
		}

	private ExamSection section() { return examination.section(examination.currentSection); }
	private ExamQuestion question() { return section().examQuestion(section().currentQuestion); }
	private static boolean given(String s) { return s!=null && s.length()>0; }

	/** The section's result row, and its audio. */
	private void startSection()
		{
		ExamSection s=section();
		int maxScore=0;
		// The maximum counts the points of every question, essays included, while the result
		// column starts at 0 and is written only when the section ends.
		for (int q=0; q<s.numberOfQuestions(); q++) maxScore+=s.examQuestion(q).points;
		JCTable table=new JCTable("sectionresult");
		JCRow row=new JCRow(table);
		row.setInt("USER_ID",userID);
		row.setInt("EXAM_RESULT_ID",examResultID);
		row.setString("SECTION_NAME",s.name);
		row.setInt("RESULT_NON_ESSAY_QUESTIONS",0);
		row.setInt("MAX_SCORE_INCLUDING_ESSAYS",maxScore);
		sectionResultID=table.insert(row);
		// Audio plays only when a file name is given.
		if (given(s.audioFileToPlay)) Reference.jcSound.playSound(s.audioFileToPlay,1);
		}

	private void showQuestion()
		{
		// Clears the previous question's elements before this one is laid out.
		window.destroyAllElementsExceptPulldownLists();
		JCFont font=Reference.virtualScreen.serif8_font;
		JCColor black=new JCColor(0,0,0,255);
		ExamQuestion q=question();
		int y=20;
		// The header counts from 1, so currentQuestion 2 in a five-question section reads
		// "question 3 of 5".
		window.addTextBlock("",section().name+" - question "+(section().currentQuestion+1)+" of "+section().numberOfQuestions(),10,y,font,black,WIDTH-20);
		y+=20;
		window.addTextBlock("",q.question==null ? "" : q.question,10,y,font,black,WIDTH-20);
		// y moves below the wrapped question text by its height plus 10.
		y+=JCFontTools.heightOfParagraph(q.question==null ? "" : q.question,font,WIDTH-20,false)+10;
		// An image takes 110 pixels of height; centred, it starts 50 left of the middle, at x=210.
		if (given(q.image)) { window.addImageElement("",q.image,q.imageCentered ? WIDTH/2-50 : 10,y); y+=110; }
		// The choice types list their options as boxes; types 4 and 5 get one answer area instead,
		// eight lines high for an essay and one for a short answer.
		if (q.questionType==1 || q.questionType==2)
			{
			int n=q.questionType==1 ? q.numberOfTextOptions() : q.numberOfImageOptions();
			for (int i=0; i<n; i++)
				{
				StringPair option=q.questionType==1 ? q.textOption(i) : q.imageOption(i);
				JCCheckBox box=window.addCheckBox("EXAM_OPTION",12,y-window.borderWidth-window.titleHeight,false);
				// intValue keeps the option's index, which answerGiven reads back to find the
				// picked pair.
				box.radioID=1; box.intValue=i; box.setStyle(2);
				// An image option takes 90 pixels more than the 22 every row takes.
				if (q.questionType==1) window.addTextBlock("",option.name,34,y+11,font,black,WIDTH-50);
				else { window.addImageElement("",option.name,34,y); y+=90; }
				y+=22;
				}
			}
		else window.addTextArea("EXAM_ANSWER",10,y,WIDTH-20,q.questionType==5 ? 8 : 1,font,"").endMark="";
		addButton("EXAM_SUBMIT","Submit",WIDTH-180,"submitPressed");
		addButton("EXAM_SAVE","Save & exit",WIDTH-95,"savePressed");
		window.updated=false;
		}

	private void addButton(String name, String text, int x, String method)
		{
		JCButton b=window.addButton(name,x,HEIGHT-25,85,17,text,9,0);
		b.objectContainingButtonPressedMethod=this;
		b.buttonPressedMethodName=method;
		}

	/** Marks the shown question and moves on when it is done. */
	public void submitPressed(JCButton button)
		{
		ExamQuestion q=question();
		String feedback=null;
		boolean done=true;
		// An essay is stored with GRADE -1 to be marked later; it gains no points now and always
		// counts as done.
		if (q.questionType==5)
			{
			JCTable essays=new JCTable("essay");
			JCRow row=new JCRow(essays);
			row.setInt("USER_ID",userID);
			row.setInt("SECTION_RESULT_ID",sectionResultID);
			row.setString("QUESTION",q.question);
			row.setString("TEXT",window.getTextArea("EXAM_ANSWER").getText());
			row.setInt("GRADE",-1);
			row.setInt("MAX_SCORE",q.points);
			essays.insert(row);
			}
		else
			{
			StringPair answer=answerGiven(q);
			// An empty answer keeps the question on screen without spending a chance.
			if (answer==null) { Reference.alertManager.message("Please answer the question first."); return; }
			// A short answer is right only when it is a pair of the correct list itself, and a
			// choice only when it is the correctAnswer pair itself.
			boolean right=q.questionType==4 ? q.numberOfCorrectShortAnswers()>0 && matches(q,answer,0) : answer==q.correctAnswer;
			// The matched pair's value is the feedback for that answer; an unmatched short answer
			// has an empty value.
			feedback=answer.value;
			if (right) section().score+=q.points;
			else if (q.questionType==4 && !matches(q,answer,1) && !matches(q,answer,2)) feedback=q.shortAnswerDefault;
			// A chance is spent only on a wrong answer: with 3 chances the first two wrong answers
			// keep the question shown and the third moves on. A question that starts with 0
			// chances moves on at its first wrong answer.
			if (!right && --q.chancesRemaining>0) done=false;
			else if (!right && given(q.allChancesUsed)) feedback=q.allChancesUsed;
			}
		// Feedback is shown only when it is not empty.
		if (given(feedback)) Reference.alertManager.messageQueued(feedback);
		if (done) next();
		}

	/** The option picked, or for a short answer the list entry it matches (a new pair when it matches none). */
	private StringPair answerGiven(ExamQuestion q)
		{
		if (q.questionType==4)
			{
			// The trimmed text is compared, ignoring case, with the trimmed names of the three
			// lists in order, so a name found in two lists gives the pair from the first.
			String text=window.getTextArea("EXAM_ANSWER").getText().trim();
			if (text.length()==0) return null;
			for (int list=0; list<3; list++)
				{
				int n=list==0 ? q.numberOfCorrectShortAnswers() : (list==1 ? q.numberOfIncorrectShortAnswers() : q.numberOfNeutralShortAnswers());
				for (int i=0; i<n; i++)
					{
					StringPair p=list==0 ? q.correctShortAnswer(i) : (list==1 ? q.incorrectShortAnswer(i) : q.neutralShortAnswer(i));
					if (p.name.trim().equalsIgnoreCase(text)) return p;
					}
				}
			// A new pair is in no list, so matches finds nothing and the default feedback applies.
			return new StringPair(text,"");
			}
		// The first selected box gives the answer; with none selected the result is null.
		for (int i=0; i<window.numberOfCheckBoxes; i++)
			if (window.checkBox[i].selected())
				return q.questionType==1 ? q.textOption(window.checkBox[i].intValue) : q.imageOption(window.checkBox[i].intValue);
		return null;
		}

	/** Whether the answer is one of the correct (0), incorrect (1) or neutral (2) short answers. */
	private static boolean matches(ExamQuestion q, StringPair answer, int list)
		{
		int n=list==0 ? q.numberOfCorrectShortAnswers() : (list==1 ? q.numberOfIncorrectShortAnswers() : q.numberOfNeutralShortAnswers());
		// Compares by identity, which works because answerGiven returns the stored pair itself.
		for (int i=0; i<n; i++)
			if ((list==0 ? q.correctShortAnswer(i) : (list==1 ? q.incorrectShortAnswer(i) : q.neutralShortAnswer(i)))==answer) return true;
		return false;
		}

	private void next()
		{
		ExamSection s=section();
		// currentQuestion moves on before the test, so after the last question it equals the
		// count.
		if (++s.currentQuestion<s.numberOfQuestions()) { showQuestion(); return; }
		new JCTable("sectionresult").update("RESULT_NON_ESSAY_QUESTIONS",s.score,"ID","=",sectionResultID);
		// The next section gets its own result row before its first question shows.
		if (++examination.currentSection<examination.numberOfSections()) { startSection(); showQuestion(); return; }
		finish();
		}

	private void finish()
		{
		// Y makes the constructor refuse any later attempt at this exam.
		new JCTable("examresult").update("LOCKED","Y","ID","=",examResultID);
		close();
		if (given(examination.message)) Reference.alertManager.message(examination.message);
		// The return page loads only when one is given and a browser window is open.
		if (given(region.returnPage) && Reference.browserWindow!=null) Reference.browserWindow.loadPage(HTMLParser.HTML_FILE,region.returnPage);
		}

	public void savePressed(JCButton button)
		{
		// The exam state is saved before the row is set to S, so a resume finds both.
		ExamSaver.save(examination,userID,this);
		new JCTable("examresult").update("LOCKED","S","ID","=",examResultID);
		close();
		Reference.alertManager.message("Your exam has been saved. Open it again from its link to carry on.");
		}

	private void close()
		{
		window.destroy();
		// Clears the shared handle to this window.
		Reference.examWindow=null;
		}

	/** Deletes the saved copy of an exam result with its sections, questions and options; returns how many saved exams went. */
	public static int deleteSavedExam(int examResultID)
		{
		// A saved exam lies in four tables linked by ID, and each level is deleted before the one
		// it hangs from: pairs, then questions, then sections, then exams.
		JCTable exams=new JCTable("easavedexam"), sections=new JCTable("easavedsection"), questions=new JCTable("easavedquestion"), pairs=new JCTable("easavedstringpair");
		JCRow[] saved=exams.select("EXAM_RESULT_ID","=",examResultID);
		for (JCRow exam : saved)
			{
			for (JCRow section : sections.select("SAVED_EXAM_ID","=",exam.getInt("ID")))
				{
				for (JCRow question : questions.select("SAVED_SECTION_ID","=",section.getInt("ID")))
					pairs.delete("SAVED_QUESTION_ID","=",question.getInt("ID"));
				questions.delete("SAVED_SECTION_ID","=",section.getInt("ID"));
				}
			sections.delete("SAVED_EXAM_ID","=",exam.getInt("ID"));
			}
		exams.delete("EXAM_RESULT_ID","=",examResultID);
		// The count of saved exam rows found before deleting, 0 when there were none.
		return saved.length;
		}

	/** Deletes an exam result, its section results and their essays. */
	public static void deleteExamAndEssayResults(int examResultID)
		{
		// Essays go first, as they are reached through the section result IDs deleted next.
		JCTable sections=new JCTable("sectionresult");
		for (JCRow section : sections.select("EXAM_RESULT_ID","=",examResultID))
			new JCTable("essay").delete("SECTION_RESULT_ID","=",section.getInt("ID"));
		sections.delete("EXAM_RESULT_ID","=",examResultID);
		new JCTable("examresult").delete("ID","=",examResultID);
		}
	}
