import java.util.Vector;

/** The results of one section, gathered by its section group code. */
class GroupedSection
	{
	public String sectionGroupCode;
	public Vector sectionResults=new Vector();

	/**
	 * Each grouped section gets its own empty list; no two instances share one.
	 */
	public GroupedSection(String aSectionGroupCode) { sectionGroupCode=aSectionGroupCode; }
	}
