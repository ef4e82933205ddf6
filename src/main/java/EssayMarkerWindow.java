/*
 * Shows a window for grading one user's written responses, backed by the eauser, essay,
 * sectionresult and examresult tables. draw wipes and rebuilds the window each time: it reads the
 * user's name, can rebuild the "ESSAYS" pulldown, and for a chosen essay adds a grade box and
 * shows the question and response in the browser window. Each pulldown option carries an essay ID
 * as text, which selectedEssayID parses back. updateGrade and print work from that selection;
 * updateGrade writes the grade and redraws with the same essay selected.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.util.Vector;

class EssayMarkerWindow
{
	JCWindow window;
	int userID;
	String firstName,lastName;
	
	public EssayMarkerWindow(int userIDForMarking)
	{
		userID=userIDForMarking;

		JCFont serif8_font=Reference.virtualScreen.serif8_font;
		window=Reference.gui.addWindow("ESS",3,"Grade Written Responses",20,370,480,100,true);
		window.loadPosition("windows.txt");
		window.changeBackgroundColor(new JCColor(90,90,120,190));
		// The first draw builds the pulldown and passes 0, so the placeholder stays selected
		// unless an essay row has ID 0.
		draw(true,0);
	}
			
	/** Another essay was chosen: show it. */
	public void pulldownChanged(JCPulldown pulldown)
	{
		// Passing false keeps the current pulldown and its selection, so only the rest of the
		// window is rebuilt around the chosen essay.
		draw(false,0);
	}

	public void draw(boolean redrawPulldown,int essayIDSelected)
	{
		// Pulldown lists survive this wipe, which is what lets a draw with redrawPulldown false
		// reuse the existing "ESSAYS" list.
		window.destroyAllElementsExceptPulldownLists();	
		JCTable userTable=new JCTable("eauser");
		JCRow[] rows=userTable.select("ID","=",userID);
		// With no matching user the window is left cleared, with no buttons or pulldown added.
		if(rows.length==0)
		{
			Debug.error("Error: User not found in EssayMarkerWindow.draw()");
			return;
		}
		firstName=rows[0].getString("FIRST_NAME");
		lastName=rows[0].getString("LAST_NAME");
	
		JCFont serif8_font=Reference.virtualScreen.serif8_font;
		JCColor whiteColor=new JCColor(255,255,255,255);
		String buttonText="";
		window.addTextBlock("","Written responses by "+firstName+" "+lastName+".",15,39,serif8_font,whiteColor,999);
		window.addButton("ESSAY_MARKER_PRINT",412,14,55,17,"Print",9,0);
		if(redrawPulldown)
		{
			Vector options=new Vector();
			options.addElement(new StringPair("< Select written response to grade >","NOT_SELECTED"));
			JCTable essayTable=new JCTable("essay");
			JCRow[] essayRows=essayTable.select("USER_ID","=",userID);
			// Option 0 is the placeholder, so the essay at row i is option i+1; if essayIDSelected
			// matches no row the placeholder stays selected.
			int defaultSelection=0;
			for(int i=0;i<essayRows.length;i++)
			{
				int sectionResultID=essayRows[i].getInt("SECTION_RESULT_ID");			
				String question=essayRows[i].getString("QUESTION");
				int essayID=essayRows[i].getInt("ID");
				if(essayID==essayIDSelected)
				{
					defaultSelection=i+1;
				}

				JCTable examResultTable=new JCTable("examresult");
				JCRow[] sectionResultRows=new JCTable("sectionresult").select("ID","=",sectionResultID);
				JCRow sectionResultRow=sectionResultRows[0];
				String examSectionName=sectionResultRow.getString("SECTION_NAME");
				int examResultID=sectionResultRow.getInt("EXAM_RESULT_ID");
				JCRow[] examRows=examResultTable.select("ID","=",examResultID);
				String examName=examRows[0].getString("RESULT_CODE");
				// A missing code comes back as "" (or the text "null"), in which case the exam's NAME
				// is used instead.
				if(examName.equals("null") || examName.equals(""))
					examName=examResultTable.select("ID","=",examResultID)[0].getString("NAME");
				examName=StringTools.messagePreceedingCharacter(examName,'(');
				examName=StringTools.shortenString(examName,30);
				examSectionName=StringTools.shortenString(examSectionName,20);
				String buttonName=examName+"/"+examSectionName+" ";
				int grade=essayRows[i].getInt("GRADE");
				// A grade of -1 marks an unmarked essay, whose question gets 10 fewer characters
				// to fit the " [unmarked]" tag: with a 12-character section name it is capped at
				// 28 instead of 38.
				if(grade==-1)
				{
					question=StringTools.shortenString(question,40-examSectionName.length());
					buttonName+="("+question+") [unmarked]";
				}
				else
				{
					question=StringTools.shortenString(question,50-examSectionName.length());
					buttonName+="("+question+")";
				}
				// The essay ID is stored as the option's value, to be parsed back by
				// selectedEssayID.
				options.addElement(new StringPair(buttonName,""+essayID));
			}	
			// The old list is removed first so the rebuilt one replaces it rather than adding a
			// second "ESSAYS" pulldown.
			window.removePulldown("ESSAYS");
			JCPulldown essays=window.addPulldown("ESSAYS",options,9,42,460,17);
			essays.selectedOption=defaultSelection;
			essays.objectContainingPulldownChangedMethod=this;
		}
		JCRow selected=selectedEssay();
		if(selected!=null)
		{
			window.addTextBlock("","Grade",15,97,serif8_font,whiteColor,999);
			window.addTextBlock("","out of "+selected.getInt("MAX_SCORE"),118,97,serif8_font,whiteColor,999);
			String grade=selected.getString("GRADE");
			// An unmarked essay shows 0 in the grade box instead of -1.
			if(grade.equals("-1")) grade="0";
			window.addTextArea("ESSAY_GRADE",50,67,55,1,serif8_font,grade).endMark="";
			window.addButton("UPDATE_ESSAY_GRADE",185,69,90,17,"Update grade",9,0);
			// Newlines in the response become <br> so the HTML page keeps its line breaks.
			String text=StringTools.stringReplaceCaseInsensitive(selected.getString("TEXT"),"\n","<br>");
			String content="Before grading this response, please review the WASL 4 Answer Key which can be found in the WASL 4 Folder.<br><br><b>Question:</b> "+selected.getString("QUESTION")+"<br><br><b>Response:</b> "+text;
			
			if(selected.getString("GRADE").equals("-1"))
				content+="<br><br><b>Essay not marked</b>";
			
			content+="<br><br><a href=index.html>Home</a>";
			if(Reference.browserWindow==null) Reference.browserWindow=new BrowserWindow("BRO");
			Reference.browserWindow.loadPage(HTMLParser.GENERAL_MESSAGE,content);
		}
		window.addButton("ESSAY_MARKER_CLOSE",412,69,55,17,"Cancel",9,0);
	}
		
	public JCRow selectedEssay()
	{
		int ID=selectedEssayID();
		// The placeholder has no numeric value, so selecting it yields -1 and no row.
		if(ID==-1) return null;
		JCTable essayTable=new JCTable("essay");
		JCRow[] rows=essayTable.select("ID","=",selectedEssayID());
		return rows[0];
	}

	public int selectedEssayID()
	{
		String essayIDText=window.getPulldown("ESSAYS").selectedValue();
		int essayID=-1;
		try
		{
			// Any value that does not parse as an integer, such as the placeholder's
			// "NOT_SELECTED", falls back to -1.
			essayID=Integer.parseInt(essayIDText);
		}	
		catch(Exception e)
		{
			essayID=-1;
		}
		return essayID;
	}
	
	public void updateGrade()
	{
		JCRow essay=selectedEssay();
		if(essay==null)
		{
			Reference.alertManager.message("Please select an essay to mark.");
			return;
		}
		String gradeText=window.getTextArea("ESSAY_GRADE").getText();
		int grade=-1;		
		try
		{
			grade=Integer.parseInt(gradeText);
		}
		catch(Exception e)
		{
			Reference.alertManager.message("Please enter a valid number for the grade.");
			return;
		}
		int maxScore=essay.getInt("MAX_SCORE");
		// Both bounds are inclusive: with a maximum score of 10, grades 0 to 10 are accepted.
		if((grade<0) || (grade>maxScore))
		{
			Reference.alertManager.message("Please enter an essay grade between 0 and "+maxScore+".");
			return;
		}
		new JCTable("essay").update("GRADE",grade,"ID","=",essay.getInt("ID"));
		// Rebuilding the pulldown refreshes its labels, so an essay graded here loses its "
		// [unmarked]" tag, and passing its ID keeps it selected.
		draw(true,selectedEssayID());	
	}
	
	public void print()
	{
		String line=StringTools.stringRepeated("_",PageableText.lineWidthInCharacters);
		if(selectedEssayID()==-1)
			Reference.alertManager.message("Please select an essay to print.");
		else
		{
			String text=selectedEssay().getString("TEXT");
			String question=selectedEssay().getString("QUESTION");
			String textToPrint="Question: "+question+"\n"+line+"\n\nResponse by "+firstName+" "+lastName+":\n\n"+text;
			System.out.println(textToPrint);
			try{PageableText.printString(textToPrint);}
			catch(Exception e){Reference.alertManager.message("An error occured while trying to print: "+e);}
		}
	}
	
	
	public void close()
	{
		window.destroy();
		// Clearing the shared reference lets the next request create a fresh window.
		Reference.essayMarkerWindow=null;
	}
}
