/*
 * Keeps a section's questions in order, with the running score and the index of the shown
 * question, both of which the exam window advances.
 */
import java.util.Vector;

/** A section of an exam: its questions and the score gained in it. */
class ExamSection
	{
	public String name, audioFileToPlay;
	public int score, currentQuestion;
	public Vector examQuestions=new Vector();

	public ExamSection(String aName, String anAudioFileToPlay) { name=aName; audioFileToPlay=anAudioFileToPlay; }

	/**
	 * The question starts with only these four values; its text, options and answers are set
	 * afterwards through lastQuestion.
	 */
	public void createNewQuestion(int questionType, int points, int chances, boolean compulsory)
		{
		ExamQuestion q=new ExamQuestion();
		q.questionType=questionType; q.points=points; q.chancesRemaining=chances; q.compulsory=compulsory;
		examQuestions.add(q);
		}

	public ExamQuestion examQuestion(int i) { return (ExamQuestion)examQuestions.elementAt(i); }
	public ExamQuestion lastQuestion() { return (ExamQuestion)examQuestions.lastElement(); }
	public int numberOfQuestions() { return examQuestions.size(); }
	}
