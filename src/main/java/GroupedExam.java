import java.util.Vector;

/** The results of one exam, gathered by its result code. */
class GroupedExam
	{
	public String resultCode;
	public Vector examResults=new Vector();

	/**
	 * Each grouped exam gets its own empty list; no two instances share one.
	 */
	public GroupedExam(String aResultCode) { resultCode=aResultCode; }
	}
