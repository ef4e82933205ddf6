/*
 * Holds one exam question as its maker fills it in: text and image options for the choice types,
 * and three lists of short answers. Each option and answer is a StringPair kept in the order it
 * was added, and the exam window finds options again by their index. The exam window compares a
 * picked option with correctAnswer by identity, so correctAnswer only counts as right when it is
 * one of the stored pairs itself.
 */
import java.util.Vector;

/**
 * One question: type 1 multiple choice of texts, 2 multiple choice of images, 4 short answer
 * (answers marked correct, incorrect or neutral), 5 essay.
 */
class ExamQuestion
	{
	/**
	 * The exam window takes one from chancesRemaining on each wrong answer.
	 */
	public int questionType, points, chancesRemaining;
	public boolean compulsory, imageCentered;
	public String question, image, shortAnswerDefault, allChancesUsed;
	public Vector textOptions=new Vector(), imageOptions=new Vector();
	/**
	 * The exam window searches these in the order correct, incorrect, neutral.
	 */
	private Vector correct=new Vector(), incorrect=new Vector(), neutral=new Vector();
	public StringPair correctAnswer;

	public void addTextAnswer(String name, String value) { textOptions.add(new StringPair(name,value)); }
	public void addImage(String name, String value) { imageOptions.add(new StringPair(name,value)); }
	public void addShortAnswerCorrect(String name, String value) { correct.add(new StringPair(name,value)); }
	public void addShortAnswerIncorrect(String name, String value) { incorrect.add(new StringPair(name,value)); }
	public void addShortAnswerNeutral(String name, String value) { neutral.add(new StringPair(name,value)); }

	/**
	 * lastElement throws NoSuchElementException on an empty list, so an entry must be added before
	 * these are called.
	 */
	public StringPair lastTextOption() { return (StringPair)textOptions.lastElement(); }
	public StringPair lastImageOption() { return (StringPair)imageOptions.lastElement(); }
	public StringPair lastCorrectShortAnswer() { return (StringPair)correct.lastElement(); }

	public StringPair textOption(int i) { return (StringPair)textOptions.elementAt(i); }
	public StringPair imageOption(int i) { return (StringPair)imageOptions.elementAt(i); }
	public StringPair correctShortAnswer(int i) { return (StringPair)correct.elementAt(i); }
	public StringPair incorrectShortAnswer(int i) { return (StringPair)incorrect.elementAt(i); }
	public StringPair neutralShortAnswer(int i) { return (StringPair)neutral.elementAt(i); }

	public int numberOfTextOptions() { return textOptions.size(); }
	public int numberOfImageOptions() { return imageOptions.size(); }
	public int numberOfCorrectShortAnswers() { return correct.size(); }
	public int numberOfIncorrectShortAnswers() { return incorrect.size(); }
	public int numberOfNeutralShortAnswers() { return neutral.size(); }

	/** Where correctAnswer stands among the options of this question's type, or -1. */
	public int indexOfCorrectAnswer()
		{
		// Type 2 uses the image options, type 4 the correct short answers, and every other type, 1
		// and 5 included, the text options.
		Vector options=questionType==2 ? imageOptions : (questionType==4 ? correct : textOptions);
		return options.indexOf(correctAnswer);
		}
	}
