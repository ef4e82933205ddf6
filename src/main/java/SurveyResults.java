/*
 * Reports survey results in two ways, drawing on the survey, surveyquestion and surveyoption
 * tables. printSurveyResults builds one HTML page as a string and renders a JPEG bar chart for
 * each choice question. It writes these under a results folder in the working directory and asks
 * the desktop browser to open the page. displaySurveyResults instead feeds text and images to an
 * HTMLParser, using its font, bold, italics and centered fields as running state, with drawGraph
 * and horizontalLine adding image-based bars and rules. Number-scale questions (type 0) report an
 * average score; every other type reports per-option counts.
 */
import com.Talvilin.util.Browser;
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Vector;

class SurveyResults
{
	public SurveyResults()
	{
	}
	
	/**
	 * The survey ID must exist, because the lookup below takes element 0 of the select result and
	 * an empty result throws. Each run overwrites index.html and any graphN.jpg files left by
	 * earlier runs.
	 */
	public void printSurveyResults(int surveyID)
	{
		// Creates the folder if it is missing; an existing folder is left as it is.
		new java.io.File("results").mkdirs();
		// Seven bar colours, cycled by option index, so the eighth option (index 7) reuses the
		// first colour.
		Vector colors = new Vector();
		colors.add(new Integer(FastColorUtilities.color(255, 110, 110)));
		colors.add(new Integer(FastColorUtilities.color(110, 110, 255)));
		colors.add(new Integer(FastColorUtilities.color(110, 255, 110)));
		colors.add(new Integer(FastColorUtilities.color(255, 255, 90)));
		colors.add(new Integer(FastColorUtilities.color(90, 255, 255)));
		colors.add(new Integer(FastColorUtilities.color(255, 90, 255)));
		colors.add(new Integer(FastColorUtilities.color(255, 255, 255)));
		
		JCTable surveyTable = new JCTable("survey");
		JCTable questionTable = new JCTable("surveyquestion");
		JCRow row = surveyTable.select("ID", "=", surveyID)[0];
		String surveyName = row.getString("NAME");
		String surveyDescription = row.getString("DESCRIPTION");
		
		String contents = "<html><title>Mind Matters Survey Results - " + surveyName + "</title>";
		contents += "<hr>";
		contents += "<p align=center><font size=+1><b>MIND MATTERS SURVEY RESULTS</b></font></p>";
		contents += "<p align=center><b>" + surveyName + "</b></p>";
		contents += "<p align=center><table cellpadding=0 cellspacing=0 width=300><tr><td><p align=center>" + surveyDescription + "</p></td></tr></table></p>";
		contents += "<hr>";
		
		JCRow rows[] = questionTable.select("SURVEY_ID", "=", surveyID);
		
		// With no required integer digit, 3.5 formats as 3.5 and 0.5 formats as .5.
		DecimalFormat df2 = new DecimalFormat("####.0");
		for(int i=0; i<rows.length; i++)
		{
			String question = rows[i].getString("QUESTION");
			int maxScore = rows[i].getInt("NUMBER_SCALE_MAX_SCORE");
			int questionID = rows[i].getInt("ID");
			int type = rows[i].getInt("TYPE");
			int numberScaleUserResponses = rows[i].getInt("RESPONSES");
			int numberScaleScore = rows[i].getInt("NUMBER_SCALE_SCORE");
			
			contents += "<table cellpadding=0 cellspacing=0 width=100%><tr><td width=40 valign=top nowrap>";
			contents += "<font size=+2><b>" + (i + 1) + "&nbsp;</b></font></td><td><b>" + question + "</b><br><br>";
			if(type == 0)
			{
				// Checking for responses first keeps the average from dividing by zero.
				if(numberScaleUserResponses > 0)
				{
					// Example: a NUMBER_SCALE_SCORE of 14 over 4 responses averages 3.5, and with
					// a maximum of 5 that is 70%. The later (int) cast drops any fraction, so 66.7
					// prints as 66.
					float averageScore = (float)numberScaleScore / (float)numberScaleUserResponses;
					float percent = ((float)(averageScore * 100.0f) / ((float)maxScore));
					if(numberScaleUserResponses == 1)
						contents += "There has been one response with a score of " + df2.format(averageScore) + " out of " + maxScore + ", or " + (int)percent + "%.";
					else
						contents += "" + numberScaleUserResponses + " responses with an average score of " + df2.format(averageScore) + " out of " + maxScore + ", or " + (int)percent + "%.";
					contents += "<br><br>";
				}
				else
					contents += "There have been no responses to this question.<br><br>";
			}
			else
			{
				JCRow optionRows[] = new JCTable("surveyoption").select("survey_question_id", "=", questionID);
				if(optionRows.length == 0)
					contents += "There have been no options defined for this question.";
				else
				{
					if(numberScaleUserResponses > 0)
					{
						JCGraphCreator gc = new JCGraphCreator();
						contents += "<table cellpadding=0 cellspacing=0><tr><td width=200>";
						contents += "<table cellpadding=0 cellspacing=0><tr><td colspan=3>" + numberScaleUserResponses + " responses.<br><br></td></tr>";
						for(int o=0; o<optionRows.length; o++)
						{
							String optionName = optionRows[o].getString("OPTION");
							int frequency = optionRows[o].getInt("NUMBER_OF_TIMES_SELECTED");
							float percent = ((float)(frequency * 100.0f) / ((float)numberScaleUserResponses));
							contents += "<tr><td valign=top><b>" + (o+1) + "</b></td><td nowrap>&nbsp;&nbsp;&nbsp;</td><td>" + optionName + "</td></tr>";
							// The modulo wraps the palette: with seven colours, option index 9
							// gets colour index 2, the blue one.
							int color = ((Integer)colors.elementAt(o % colors.size())).intValue();
							// Bars are labelled by option number, matching the numbered list
							// printed beside the graph, and each bar's value is the option's
							// selection count.
							gc.addValue("" + (o + 1), frequency);
							gc.setBarColor("" + (o + 1), FastColorUtilities.red(color), FastColorUtilities.green(color), FastColorUtilities.blue(color));
							gc.setBarWidth(20);
							gc.setBarCurvature(0);
						}
						contents += "</table><br>";
						// Graph files are named by question position, not ID, so graph3.jpg
						// belongs to the third question listed. The img src is relative because
						// the page sits in the same folder.
						gc.generateBarGraphAsJPEGFile("results/graph" + (i + 1) + ".jpg", 1.0f);
						contents += "</td><td><img src=graph" + (i + 1) + ".jpg></td></tr></table><br>";
					}
					else
						contents += "There have been no responses to this question.<br>";
				}
			}
			contents += "</td></tr></table>";
			contents += "<hr>";
		}
		
		contents += "</html>";
		
		//-------------------------------- Create the HTML file --------------------------------
		try
		{
			// setLength(0) truncates an older, longer index.html so none of its bytes remain after
			// the new content. writeBytes stores only the low eight bits of each char.
			RandomAccessFile raf = new RandomAccessFile("results/index.html", "rw");
			raf.setLength(0);
			raf.seek(0);
			raf.writeBytes(contents);
			raf.close();
		}
		catch(IOException ioe)
		{
			// Returning here skips opening the browser, since the file may not have been written.
			Reference.alertManager.message("An error occured while trying to create the survey results: " + ioe);
			return;
		}
		
		String userDirectory = System.getProperty("user.dir");
		String filePath = StringTools.stringReplaceCaseInsensitive("file:///" +
														   userDirectory +
														   File.separator +
														   "results" +
														   File.separator +
														   "index.html", "\\", "\\\\");
		
		try
		{
			// Any failure to open the browser falls through to the second message, which still
			// points to the written file.
			Browser.init();
			Browser.displayURL(filePath);
			Reference.alertManager.message("The survey results have been exported to " + filePath + ". This file should now automatically load in your default browser and while you view the results you can press CTRL-P to print. If the above HTML file has not been loaded by your web browser then you can load the HTML file manually by browsing your file system. If you are using Windows then you can go to the START menu at any time and select MindMatters Offline Survey and then the relevant Print Preview that you wish to view.");
		}
		catch(Exception e)
		{
			Reference.alertManager.message("The survey results have been exported to " + filePath + " as a web page and you can either browse your file system to locate and load this file manually, or if you are using Windows then you can go to the START menu and select MindMatters Offline Survey and then the relevant Print Preview that you wish to view.");
		}
	}
	
	//*******************************************************************
	//**************************** HTMLParser Related ***********************
	//*******************************************************************
	
	public void displaySurveyResults(HTMLParser p, int surveyID)
	{
		if(Reference.browserWindow != null)	Reference.browserWindow.window.minWidth = 400; //Browser window
		
		JCTable surveyTable = new JCTable("survey");
		JCTable questionTable = new JCTable("surveyquestion");
		// Same precondition as printSurveyResults: a survey ID with no row throws at [0].
		JCRow row = surveyTable.select("ID", "=", surveyID)[0];
		p.addCarriageReturn();
		// The formatting fields apply to strings added after them, so each is set before, and
		// reset after, the text it should affect.
		p.font = 3;
		p.bold = true;
		p.addString("Survey Results: " + row.getString("NAME"));
		p.bold = false;
		p.font = 2;
		p.addCarriageReturn();
		p.addCarriageReturn();
		p.addString(row.getString("DESCRIPTION"));
		p.addCarriageReturn();
		p.addCarriageReturn();
		JCRow rows[] = questionTable.select("SURVEY_ID", "=", surveyID);
		for(int i=0; i<rows.length; i++)
		{
			// BROWSER_WIDTH tells horizontalLine to size the rule from the browser window.
			horizontalLine(p, BROWSER_WIDTH);
			int number = rows[i].getInt("ID");
			int type = rows[i].getInt("TYPE");
			String question = rows[i].getString("QUESTION");
			int maxScore = rows[i].getInt("NUMBER_SCALE_MAX_SCORE");
			int numberScaleUserResponses = rows[i].getInt("RESPONSES");
			int numberScaleScore = rows[i].getInt("NUMBER_SCALE_SCORE");
			
			p.bold = true;
			p.addString("Question " + (i + 1) + ": ");
			// Multi-line questions are split on newlines and each piece ends with a carriage
			// return, so the first line follows the bold "Question N:" label.
			Vector lines = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(question, "\n");
			for(int a=0; a<lines.size(); a++)
			{
				p.addString((String)lines.elementAt(a));
				p.addCarriageReturn();
			}
			p.addCarriageReturn();
			p.bold = false;
			// Centered and italics stay on for the whole answer block and are switched off at the
			// end of the loop body, so the next question's heading starts uncentered.
			p.centered = true;
			
			DecimalFormat df2 = new DecimalFormat("####.0");
			if(type == 0)
			{
				p.italics = true;
				if(numberScaleUserResponses > 0)
				{
					float averageScore = (float)numberScaleScore / (float)numberScaleUserResponses;
					float percent = ((float)(averageScore * 100.0f) / ((float)maxScore));
					if(numberScaleUserResponses == 1)
						p.addString("There has been one response with a score of " + df2.format(averageScore) + " out of " + maxScore + ", or " + (int)percent + "%.");
					else
					{
						p.addString("" + numberScaleUserResponses + " responses with an average score of ");
						p.bold = true;
						p.addString(df2.format(averageScore) + " out of " + maxScore);
						p.bold = false;
						p.addString(", or " + (int)percent + "%.");
					}
					// The bar shows the average as a percent of the maximum score; DECIMAL_SCALE
					// picks the scaled bottom image.
					drawGraph(p, percent, DECIMAL_SCALE);
				}
				else
					p.addString("There have been no responses to this question.");
			}
			else
			{
				JCRow optionRows[] = new JCTable("surveyoption").select("survey_question_id", "=", number);
				p.italics = true;
				if(optionRows.length == 0)
					p.addString("There have been no options defined for this question.");
				else
				{
					if(numberScaleUserResponses > 0)
					{
						for(int o=0; o<optionRows.length; o++)
						{
							String optionName = optionRows[o].getString("OPTION");
							int frequency = optionRows[o].getInt("NUMBER_OF_TIMES_SELECTED");
							// Example: 3 of 12 responses gives 25.0 %, formatted with one decimal
							// place.
							float percent = ((float)(frequency * 100.0f) / ((float)numberScaleUserResponses));
							p.bold = true;
							p.addString(optionName + ": " + frequency);
							p.bold = false;
							p.addString(" responses out of " + numberScaleUserResponses + ", or " + df2.format(percent) + " %.");
							drawGraph(p, percent, PLAIN);
							// There is no return after the last option, because the end of the
							// question adds one.
							if(o < optionRows.length - 1)
								p.addCarriageReturn();
						}
					}
					else
						p.addString("There have been no responses to this question.");
				}
			}
			p.italics = false;
			p.addCarriageReturn();
			p.centered = false;
		}
	}
	
	/**
	 * Styles for drawGraph: PLAIN selects graph_bottom_plain.jpg, and any other value selects
	 * graph_bottom.jpg.
	 */
	final int PLAIN = 0;
	final int DECIMAL_SCALE = 1;
	
	/**
	 * Draws a bar between left and right end images. The blue part is twice the percent and the
	 * white part fills the rest, so the two total 200 pixels for percents from 0 to 100; 70% gives
	 * 140 blue and 60 white.
	 */
	public void drawGraph(HTMLParser p, float percent, int style)
	{
		p.addCarriageReturn();
		p.addImage("graph_top.jpg", -1, -1);
		p.addCarriageReturn();
		p.addImage("graph_left.jpg", -1, -1);
		p.addImage("graph_blue.jpg", (int)(2.0f * percent), -1);
		p.addImage("graph_white.jpg", (int)(200.0f - (2.0f * percent)), -1);
		p.addImage("graph_right.jpg", -1, -1);
		p.addCarriageReturn();
		if(style == PLAIN)
			p.addImage("graph_bottom_plain.jpg", -1, -1);
		else
			p.addImage("graph_bottom.jpg", -1, -1);
	}
	
	/**
	 * Sentinel width that tells horizontalLine to span the browser window.
	 */
	final int BROWSER_WIDTH = -2;
	public void horizontalLine(HTMLParser p, int width)
	{
		// With the sentinel and an open browser window, the rule is the window width less 30; any
		// other width is passed straight to addImage. Every call ends with a carriage return.
		if(width == BROWSER_WIDTH)
		{
			if(Reference.browserWindow != null)
				p.addImage("horizontal_line.jpg", Reference.browserWindow.window.w - 30, -1);
			else
				width = -1;
		}
		else
			p.addImage("horizontal_line.jpg", width, -1);
		p.addCarriageReturn();
	}
}
