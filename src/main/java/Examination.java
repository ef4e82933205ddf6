/*
 * Holds an exam's sections in order, with currentSection as the index of the one being taken,
 * which the exam window advances. New sections are added at the end and filled in through
 * lastSection.
 */
import java.util.Vector;

/** An exam: its sections, in order, and where the student is in it. */
class Examination
	{
	public String name, resultCode, message, subject;
	public int orderWithinGroup, currentSection;
	public Vector sections=new Vector();

	public void createNewSection(String name, String audioFileToPlay) { sections.add(new ExamSection(name,audioFileToPlay)); }
	public ExamSection lastSection() { return (ExamSection)sections.lastElement(); }
	public int numberOfSections() { return sections.size(); }
	public ExamSection section(int i) { return (ExamSection)sections.elementAt(i); }

	public ExamSection sectionWithName(String name)
		{
		// The first section whose name matches while ignoring case, or null.
		for (Object s : sections) if (((ExamSection)s).name.equalsIgnoreCase(name)) return (ExamSection)s;
		return null;
		}
	}
