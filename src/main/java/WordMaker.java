/*
 * Builds a name from two or three syllables, each a start followed by a vowel picked by one Random
 * per instance, then an ending that is empty in two of nine draws. capitalized upper-cases only
 * the first character and returns null or empty input unchanged.
 */
import java.util.Random;

/** Makes pronounceable random names from syllables. */
class WordMaker
	{
	private static final String[] START={"b","c","d","f","g","k","l","m","n","p","r","s","t","v","z","br","cr","dr","gl","kr","pl","st","th","tr","v"};
	private static final String[] VOWEL={"a","e","i","o","u","ae","ai","ou","y"};
	private static final String[] END={"","","n","r","s","th","x","l","m"};
	private Random random=new Random();

	public String randomPlaceName()
		{
		StringBuilder word=new StringBuilder();
		int syllables=2+random.nextInt(2);
		for (int i=0; i<syllables; i++)
			word.append(START[random.nextInt(START.length)]).append(VOWEL[random.nextInt(VOWEL.length)]);
		return word.append(END[random.nextInt(END.length)]).toString();
		}

	public static String capitalized(String word)
		{
		return word==null || word.length()==0 ? word : Character.toUpperCase(word.charAt(0))+word.substring(1);
		}
	}
