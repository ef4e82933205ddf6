import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.calbemex.jcdatabase.JCTable;

/** The exam model: the parser's rules and error reports, and saving and restoring an exam in progress. */
public class ExamTest {

	@BeforeClass
	public static void startProgram() {
		TestHost.start();
	}

	private static String write(String text) throws Exception {
		File f = new File(TestHost.folder("exam"), "exam.txt");
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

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
		ExamParser p = parse(new String(java.nio.file.Files.readAllBytes(new File("maths.txt").toPath())), out);
		assertEquals("", p.errorReport);
		Examination e = p.examination;
		assertEquals("Mathematics", e.subject);
		assertEquals(2, e.numberOfSections());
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
		assertTrue(out.toString().contains("--------- Section Writing"));
	}

	@Test
	public void aMistakeIsReportedWithItsLine() throws Exception {
		ExamParser p = parse("[section One]\n[question-type=multiple-choice-text]\n[question]Pick\n[correct]a:yes\n[correct]b:also\n[section Two]\n", new ByteArrayOutputStream());
		assertTrue(p.errorReport, p.errorReport.contains("line 6"));
		assertTrue(p.errorReport, p.errorReport.contains("More than one correct answer"));
		p = parse("[section One]\n[question-type=multiple-choice-text points=lots]\n", new ByteArrayOutputStream());
		assertTrue(p.errorReport, p.errorReport.contains("line 2") && p.errorReport.contains("points=lots"));
		p = parse("[section One]\n\n[whatever]\n", new ByteArrayOutputStream());
		assertTrue(p.errorReport, p.errorReport.contains("line 3") && p.errorReport.contains("Unsupported tag"));
	}

	@Test
	public void anExamInProgressIsSavedAndRestored() throws Exception {
		JCTable.databaseDirectory = TestHost.folder("examdb").getPath();
		Examination e = parse(new String(java.nio.file.Files.readAllBytes(new File("maths.txt").toPath())), new ByteArrayOutputStream()).examination;
		e.name = "Mathematics";
		e.currentSection = 1;
		e.section(0).score = 3;
		e.section(0).examQuestion(0).chancesRemaining = 1;
		Reference.eaUser = null;
		ExamWindow window = new ExamWindow(null); // nobody logged in: it opens no window, but carries the result IDs
		window.examResultID = 41;
		window.sectionResultID = 42;
		ExamSaver.save(e, 7, window);
		Examination r = ExamSaver.restore("Mathematics", 7, window);
		assertEquals(1, r.currentSection);
		assertEquals(41, window.examResultID);
		assertEquals(3, r.section(0).score);
		assertEquals(2, r.numberOfSections());
		ExamQuestion q = r.section(0).examQuestion(0);
		assertEquals(1, q.chancesRemaining);
		assertEquals("What is 2 + 2?", q.question.trim());
		assertEquals("4", q.correctAnswer.name);
		assertEquals(r.section(0).examQuestion(1).correctShortAnswer(0).name, "five");
		assertNull("a missing value stays missing", r.section(1).examQuestion(1).shortAnswerDefault);
	}
}
