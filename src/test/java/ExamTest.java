/*
 * JUnit tests for the exam and survey tools, run through the same static Reference state as the
 * rest of the program. Exam text is written to a file in a TestHost folder and parsed while
 * System.out is captured, so both the parsed Examination and the parser's printed progress can be
 * checked. The database tests first point JCTable.databaseDirectory at a new folder seeded with
 * the shipped user tables. They then log users in by setting Reference.eaUser or
 * Reference.surveyUser directly, call window handlers in place of clicks, and read results back
 * from JCTable rows. The HTML tests parse a written page and join the characters of its objects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

/** The exam system: the parser's rules and error reports, logging in, marking, saving and restoring an exam in progress; and the survey tool. */
public class ExamTest {

	@BeforeClass
	public static void startProgram() {
		TestHost.start();
	}

	/**
	 * Writes text to exam.txt in the exam folder, overwriting it on each call, and returns the
	 * file's path.
	 */
	private static String write(String text) throws Exception {
		File f = new File(TestHost.folder("exam"), "exam.txt");
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	/**
	 * Parses text as an exam while System.out goes to out; the old stream is restored in finally
	 * even if the parser throws, so later output still reaches the console.
	 */
	private static ExamParser parse(String text, ByteArrayOutputStream out) throws Exception {
		String file = write(text);
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			return new ExamParser(file, "Test", "CODE", null, 0);
		} finally {
			System.setOut(old);
		}
	}

	@Test
	public void theShippedExamParsesIntoSectionsAndQuestionsOfEveryType() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// maths.txt is read from the working directory.
		ExamParser p = parse(new String(java.nio.file.Files.readAllBytes(new File("maths.txt").toPath())), out);
		// An empty errorReport means the parser found nothing to report.
		assertEquals("", p.errorReport);
		Examination e = p.examination;
		assertEquals("Mathematics", e.subject);
		assertEquals(2, e.numberOfSections());
		// In section 0, question 0 is the multiple-choice one and question 1 the short-answer one;
		// their questionType codes are compared as numbers.
		ExamQuestion choice = e.section(0).examQuestion(0), shortAnswer = e.section(0).examQuestion(1);
		assertEquals(1, choice.questionType);
		assertEquals(2, choice.points);
		assertEquals(2, choice.chancesRemaining);
		assertEquals(3, choice.numberOfTextOptions());
		assertEquals(0, choice.indexOfCorrectAnswer());
		assertEquals(4, shortAnswer.questionType);
		assertEquals("five", shortAnswer.correctShortAnswer(0).name);
		assertEquals(1, shortAnswer.numberOfNeutralShortAnswers());
		assertEquals(2, e.section(1).examQuestion(0).questionType);
		assertEquals(5, e.section(1).examQuestion(1).questionType);
		// The parser prints a heading line for each section it reads.
		assertTrue(out.toString().contains("--------- Section Writing"));
	}

	@Test
	public void aMistakeIsReportedWithItsLine() throws Exception {
		ExamParser p = parse("[section One]\n[question-type=multiple-choice-text]\n[question]Pick\n[correct]a:yes\n[correct]b:also\n[section Two]\n", new ByteArrayOutputStream());
		assertTrue(p.errorReport, p.errorReport.contains("line 6"));
		assertTrue(p.errorReport, p.errorReport.contains("More than one correct answer"));
		// A points value that is not a number is reported with its line and the offending text.
		p = parse("[section One]\n[question-type=multiple-choice-text points=lots]\n", new ByteArrayOutputStream());
		assertTrue(p.errorReport, p.errorReport.contains("line 2") && p.errorReport.contains("points=lots"));
		p = parse("[section One]\n\n[whatever]\n", new ByteArrayOutputStream());
		assertTrue(p.errorReport, p.errorReport.contains("line 3") && p.errorReport.contains("Unsupported tag"));
	}

	@Test
	public void anExamInProgressIsSavedAndRestored() throws Exception {
		// This test's results go to their own database folder.
		JCTable.databaseDirectory = TestHost.folder("examdb").getPath();
		Examination e = parse(new String(java.nio.file.Files.readAllBytes(new File("maths.txt").toPath())), new ByteArrayOutputStream()).examination;
		e.name = "Mathematics";
		// Each of these values differs from what a fresh parse gives (section 0 current, score 0,
		// 2 chances), so only a real restore can produce them.
		e.currentSection = 1;
		e.section(0).score = 3;
		e.section(0).examQuestion(0).chancesRemaining = 1;
		Reference.eaUser = null;
		ExamWindow window = new ExamWindow(null); // nobody logged in: it opens no window, but carries the result IDs
		// The result IDs are set by hand, and after restore examResultID must still read 41.
		window.examResultID = 41;
		window.sectionResultID = 42;
		// Save and restore use the same exam name and the same 7.
		ExamSaver.save(e, 7, window);
		Examination r = ExamSaver.restore("Mathematics", 7, window);
		assertEquals(1, r.currentSection);
		assertEquals(41, window.examResultID);
		assertEquals(3, r.section(0).score);
		assertEquals(2, r.numberOfSections());
		ExamQuestion q = r.section(0).examQuestion(0);
		assertEquals(1, q.chancesRemaining);
		// The question text is compared trimmed, so whitespace kept around it does not matter.
		assertEquals("What is 2 + 2?", q.question.trim());
		assertEquals("4", q.correctAnswer.name);
		assertEquals(r.section(0).examQuestion(1).correctShortAnswer(0).name, "five");
		assertNull("a missing value stays missing", r.section(1).examQuestion(1).shortAnswerDefault);
	}

	/** A fresh database folder holding the shipped first administrators. */
	private static void shippedDatabase() throws Exception {
		File folder = TestHost.folder("shipped");
		// Both shipped user tables are copied from config/database; Files.copy without a replace
		// option throws if the target already exists, so the folder must be new.
		for (String table : new String[] {"eauser.jct", "surveyuser.jct"})
			java.nio.file.Files.copy(new File("config/database", table).toPath(), new File(folder, table).toPath());
		JCTable.databaseDirectory = folder.getPath();
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheAdministratorLogsIn() throws Exception {
		shippedDatabase();
		Reference.eaUser = null;
		// Each attempt fills the two text areas and calls goPressed directly.
		LoginWindow login = new LoginWindow();
		try {
			login.window.getTextArea("LOGIN_NAME").setText("admin");
			login.window.getTextArea("LOGIN_PASSWORD").setText("wrong");
			login.goPressed(null);
			assertNull(Reference.eaUser);
			// % is a wildcard in SQL LIKE patterns, and the login must not treat it as one when
			// matching admin.
			login.window.getTextArea("LOGIN_NAME").setText("%");
			login.window.getTextArea("LOGIN_PASSWORD").setText("admin");
			login.goPressed(null);
			assertNull("a name is not a pattern", Reference.eaUser);
			login.window.getTextArea("LOGIN_NAME").setText("admin");
			login.goPressed(null);
			assertEquals("admin", Reference.eaUser.loginName);
			// A successful login also leaves a browser window in Reference.
			assertTrue(Reference.browserWindow != null);
		} finally {
			// Logout and destroy run even if an assertion fails, so admin is not left logged in
			// for later tests.
			login.logout();
			login.window.destroy();
		}
	}

	/**
	 * Ticks only the check box whose intValue equals option, clears the others, then submits.
	 * Option 0 is the correct answer to the first question, as the parser test shows.
	 */
	private static void answer(ExamWindow exam, int option) {
		for (int i = 0; i < exam.window.numberOfCheckBoxes; i++) exam.window.checkBox[i].selected(exam.window.checkBox[i].intValue == option);
		exam.submitPressed(null);
	}

	@Test
	public void anExamIsMarkedAndItsEssayGraded() throws Exception {
		shippedDatabase();
		// Sam is inserted with ACCESS 0, and the ID returned by insert becomes the user's ID.
		int sam = new JCTable("eauser").insert("FIRST_NAME=Sam LAST_NAME=Student LOGIN_NAME=sam LOGIN_PASSWORD=pw ACCESS=0");
		Reference.eaUser = new EAUser(sam, "Sam", "Student", "sam", "pw", 0);
		// The exam opens from a region naming maths.txt and its two sections.
		ExamWindow exam = new ExamWindow(new ClickableRegion("maths.txt", "Mathematics", new String[] {"Arithmetic", "Writing"}, new int[] {-1, -1}, null, null, null, 0));
		// Option 1 is wrong: the score stays 0 and the question's 2 chances drop to 1.
		answer(exam, 1);
		assertEquals(0, sectionScore(exam));
		assertEquals("a wrong answer costs a chance", 1, examination(exam).section(0).examQuestion(0).chancesRemaining);
		// The correct option, 0, then earns the question's 2 points.
		answer(exam, 0);
		assertEquals("the right answer scores its points", 2, sectionScore(exam));
		// The short answer "five" adds 1 point, making 3.
		exam.window.getTextArea("EXAM_ANSWER").setText("five");
		exam.submitPressed(null);
		assertEquals(3, sectionScore(exam));
		// In the Writing section, option 0 answers its first question, and the text that follows
		// is submitted as the essay.
		answer(exam, 0);
		exam.window.getTextArea("EXAM_ANSWER").setText("Tanks met at dawn.");
		exam.submitPressed(null);
		// After the last submit, Sam's exam result row is locked.
		JCRow[] results = new JCTable("examresult").select("USER_ID", "=", sam);
		assertEquals("Y", results[0].getString("LOCKED"));
		// The Arithmetic section row stores the 3 non-essay points.
		assertEquals(3, new JCTable("sectionresult").select("SECTION_NAME", "=", "Arithmetic")[0].getInt("RESULT_NON_ESSAY_QUESTIONS"));
		JCRow essay = new JCTable("essay").select("USER_ID", "=", sam)[0];
		// A GRADE of -1 is how the stored essay shows it is unmarked.
		assertEquals("stored unmarked", -1, essay.getInt("GRADE"));
		// Marking is done as user 1 with ACCESS 1.
		Reference.eaUser = new EAUser(1, "Ada", "Admin", "admin", "admin", 1);
		EssayMarkerWindow marker = new EssayMarkerWindow(sam);
		try {
			// Option 1 of the ESSAYS pulldown is chosen and the window redrawn before the grade is
			// entered.
			marker.window.getPulldown("ESSAYS").selectedOption = 1;
			marker.draw(false, 0);
			marker.window.getTextArea("ESSAY_GRADE").setText("4");
			marker.updateGrade();
		} finally {
			marker.window.destroy();
			Reference.eaUser = null;
		}
		// The grade is read back through the essay row's ID.
		assertEquals(4, new JCTable("essay").select("ID", "=", essay.getInt("ID"))[0].getInt("GRADE"));
	}

	/**
	 * Reads ExamWindow's private examination field by reflection.
	 */
	private static Examination examination(ExamWindow exam) throws Exception {
		java.lang.reflect.Field f = ExamWindow.class.getDeclaredField("examination");
		f.setAccessible(true);
		return (Examination) f.get(exam);
	}

	private static int sectionScore(ExamWindow exam) throws Exception {
		return examination(exam).section(0).score;
	}

	/**
	 * Writes html to page.html and parses it against its folder's URL. Only objects with a nonzero
	 * character add to the text, and the joined result is trimmed.
	 */
	private static String pageText(String html) throws Exception {
		File page = new File(TestHost.folder("html"), "page.html");
		FileWriter w = new FileWriter(page);
		w.write(html);
		w.close();
		StringBuilder text = new StringBuilder();
		// Only objects whose character is nonzero are kept.
		for (Object o : new HTMLParser(page.getParentFile().toURI().toURL(), "page.html", null).htmlObjects)
			if (((HTMLObject) o).character != 0) text.append(((HTMLObject) o).character);
		return text.toString().trim();
	}

	@Test
	public void aPageKeepsItsLinesApartAndTheTextAfterABareAmpersand() throws Exception {
		// A bare & stays as text together with what follows it, and the newline becomes a space.
		assertEquals("Tom & Jerry run", pageText("<html><body>Tom & Jerry\nrun</body></html>\n"));
	}

	@Test
	public void adminOnlyTextIsShownToAnAdministratorAlone() throws Exception {
		String html = "<html><body>All<admin-only> Key</admin-only> end</body></html>";
		Reference.eaUser = new EAUser(2, "Sam", "Student", "sam", "pw", 0);
		try {
			// For a student the admin-only text is dropped. Runs of spaces are collapsed before
			// comparing, since the gap left behind may add spaces.
			assertEquals("All end", pageText(html).replaceAll(" +", " "));
			Reference.eaUser = new EAUser(1, "Ada", "Admin", "admin", "admin", 1);
			// An administrator sees the text, and no collapsing is needed.
			assertEquals("All Key end", pageText(html));
		} finally {
			Reference.eaUser = null;
		}
	}

	@Test
	public void aSurveyIsTakenOnceAndItsResultsCounted() throws Exception {
		shippedDatabase();
		// The survey is created as user 1 with access level 2.
		Reference.surveyUser = new SurveyUser(1, "Ada", "Admin", "admin", "admin", 2);
		SurveyCreatorWindow creator = new SurveyCreatorWindow();
		creator.window.getTextArea("SURVEY_NAME").setText("Feedback");
		creator.addSurvey();
		// The question's scale runs up to 5.
		creator.window.getTextArea("QUESTION_MAXIMUM_SCORE").setText("5");
		creator.window.getTextArea("QUESTION_TEXT").setText("How good?");
		creator.addQuestion();
		// The new survey's ID is read from the creator before its window is destroyed.
		int survey = creator.selectedSurveyID;
		creator.window.destroy();
		Reference.surveyUser = new SurveyUser(2, "Sam", "Student", "sam", "pw", 0);
		// A browser window is placed in Reference before the survey is taken, and removed again
		// afterwards.
		Reference.browserWindow = new BrowserWindow("BRO");
		SurveyWindow taking = new SurveyWindow(survey);
		// Check box 3 stores a score of 4, as NUMBER_SCALE_SCORE then shows.
		taking.window.checkBox[3].selected(true);
		taking.process();
		JCRow question = new JCTable("surveyquestion").select("SURVEY_ID", "=", survey)[0];
		assertEquals(1, question.getInt("RESPONSES"));
		assertEquals(4, question.getInt("NUMBER_SCALE_SCORE"));
		// A second SurveyWindow for the same user and survey must not open the SURVEY window.
		new SurveyWindow(survey);
		assertNull("a second attempt is refused", Reference.gui.getWindow("SURVEY"));
		Reference.browserWindow.window.destroy();
		Reference.browserWindow = null;
		// The results page is written to results/index.html in the working directory; one response
		// of 4 out of 5 is reported as 80%.
		new SurveyResults().printSurveyResults(survey);
		String page = new String(java.nio.file.Files.readAllBytes(new File("results/index.html").toPath()));
		assertTrue(page, page.contains("one response with a score of 4.0 out of 5, or 80%"));
		Reference.surveyUser = null;
	}
}
