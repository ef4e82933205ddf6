import java.util.Vector;

/**
 * An instance of this class stores an examination hyperlink, the software
 * resource to which the hyperlink links to, and the position of the
 * hyperlink within a scrollable text panel.
 */
class ClickableRegion {
    public static final int HTML_PAGE = 0;
    public static final int EXAM_LAUNCHER = 1;
    public static final int SURVEY_LAUNCHER = 2;
    public static final int SURVEY_PRINTER = 3;
    public static final int PLAY_SOUND = 4;
    public static final int STOP_SOUND = 5;
    public static final int INTERNAL_INSTRUCTION = 6;

    /**
     * Holds one of the constants above and selects which of the fields below are set.
     */
    int typeOfLink; 
    String HTMLFilename;
    String examFilename, returnPage, resultCode, message;
    String examName, soundFile;
    InternalInstructionHyperlink internalInstructionHyperlink;
    
    /** The sections named in the <b>eref</b> tag. */
    String[] section;
    /**
     * The maximum score per section defined with the <b>eref</b> tag, or -1
     * to use the complete section.
     */
    int[] maxScore;
    /**
     * Hyperlink bounds within the panel, set by setPosition; they stay 0 until that is called.
     */
    int orderWithinGroup, x1, y1, x2, y2, surveyID;

    /**
     * Creates the ClickableRegion object for a hyperlink to an HTML page.
     *
     * @param fn filename of the HTML page.
     */
    public ClickableRegion(String fn) {
        typeOfLink = HTML_PAGE;
        HTMLFilename = fn;
    }

    /**
     * Creates the ClickableRegion object for a hyperlink to a survey activity.
     *
     * @param surveyID the ID of the survey.
     */
    public ClickableRegion(int surveyID) {
        typeOfLink = SURVEY_LAUNCHER;
        this.surveyID = surveyID;
    }

    /**
     * Creates the ClickableRegion object for a hyperlink to an examination.
     *
     * @param examFilename filename of the examination definition text file.
     * @param examName the name of the examination.
     * @param section the sections named within the <b>eref</b> tag.
     * @param maxScore the maximum scores defined within the <b>eref</b> tag.
     * @param returnPage the page to return to upon finishing the examination.
     * @param resultCode the result code of the examination.
     * @param message the message associated with the examination result.
     * @param orderWithinGroup the order of the examination within its group.
     */
    public ClickableRegion(String examFilename, String examName, String[] section, int[] maxScore,
                                   String returnPage, String resultCode, String message, int orderWithinGroup) {
        typeOfLink = EXAM_LAUNCHER;
        this.examFilename = examFilename;
        this.examName = examName;
        this.section = section;
        this.maxScore = maxScore;
        this.returnPage = returnPage;
        this.resultCode = resultCode;
        this.message = message;
        this.orderWithinGroup = orderWithinGroup;
    }

    /**
     * Creates the ClickableRegion object for a hyperlink that prints a survey.
     *
     * @param surveyID the ID of the survey.
     * @param mode SURVEY_PRINTER
     */
    public ClickableRegion(int surveyID, int mode) {
        // Any mode other than SURVEY_PRINTER ends the whole program.
        if (mode == SURVEY_PRINTER) {
            typeOfLink = SURVEY_PRINTER;
            this.surveyID = surveyID;
        }
        else {
            System.out.println("Invalid mode within constructor "
                + "ClickableRegion(int, int)");
            System.exit(0);
        }
    }
    
    /**
     * Creates the ClickableRegion object for a hyperlink to a sound instruction.
     *
     * @param soundFile the sound file.
     * @param mode PLAY_SOUND or STOP_SOUND.
     */
    public ClickableRegion(String soundFile, int mode) {
        // typeOfLink takes the mode directly, so it must be PLAY_SOUND or STOP_SOUND; anything
        // else exits the process.
        if (mode == PLAY_SOUND || mode == STOP_SOUND) {
            typeOfLink = mode;
            this.soundFile = soundFile;
        }
        else {
            System.out.println("Invalid mode within constructor "
                + "ClickableRegion(String, int)");
            System.exit(0);
        }
    }
    
    /**
     * Creates the ClickableRegion object for a hyperlink to an internal
     * instruction.
     *
     * @param instruction the instruction.
     * @param arguments   the string of arguments to the instruction.
     * @param mode INTERNAL_INSTRUCTION.
     * @see InternalInstructionHyperlink
     */
    public ClickableRegion(String instruction, String arguments, int mode) {
        if (mode == INTERNAL_INSTRUCTION) {
            typeOfLink = mode;
            internalInstructionHyperlink =
                new InternalInstructionHyperlink(instruction, arguments);
        }
        else {
            System.out.println("Invalid mode " + mode + " within constructor "
                + "ClickableRegion(String, String, int)");
            System.exit(0);
        }
    }
    
    /**
     * Sets the position of the hyperlink within its panel.
     */
    public void setPosition(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
    
    /**
     * Reduces the examination to the sections named in the hyperlink; for
     * sections with a maximum score, random questions are chosen whose
     * points do not exceed it.
     */
    public Examination reduceExamination(Examination exam) {
        int i, totalPoints;
        ExamSection section;
        ExamQuestion examQuestion;
        Vector v = new Vector(), chosen;

        // Runs through the sections in the order given in the tag; section and maxScore must have
        // the same length.
        for (i = 0; i < this.section.length; i++) {
            section = exam.sectionWithName(this.section[i]);
            if (section == null) {
                Reference.alertManager.message("The examination text file is "
                    + "valid but there was an error with the <a eref=...> tag. "
                    + "The section '" + this.section[i] + "' does not exist "
                    + "within the examination text file.");
                return null;
            }
            if (maxScore[i] != -1) {
                chosen = new Vector();
                totalPoints = 0;
                int mp = maxScore[i], safety;
                // Random draws with replacement, capped at 100000 tries; the loop ends early once
                // the points reach exactly mp.
                for (safety = 0; safety < 100000; safety++) {
                    examQuestion = section.examQuestion((int) (Math.random()
                                                * section.numberOfQuestions()));
                    // In 99 of every 100 draws only compulsory questions are accepted; a
                    // non-compulsory one gets through only when safety is a multiple of 100.
                    if (!examQuestion.compulsory && (safety % 100 > 0))
                        continue;
                    // Skips any question that would push the sum past the cap, so the chosen
                    // points never exceed mp.
                    if (totalPoints + examQuestion.points > mp)
                        // would exceed
                        continue;
                    boolean alreadyChosen = false;
                    for (int j = 0; j < chosen.size(); j++)
                        if (examQuestion == chosen.elementAt(j)) {
                            alreadyChosen = true;
                            break;
                        }
                    if (alreadyChosen)
                        continue;
                    chosen.add(examQuestion);
                    totalPoints += examQuestion.points;
                    if (totalPoints == mp)
                        break;
                }
                
                // An empty result is an error only when every try was used; an early break with
                // questions chosen always continues.
                if (safety == 100000 && chosen.size() == 0) {
                    Reference.alertManager.message("The examination text file "
                        + "is valid but there was an error with the <a eref="
                        + "...> tag. The section '" + this.section[i] + "' "
                        + "requires random questions with the total number of "
                        + "points not exceeding " + mp + ", however no "
                        + "questions in the section could be found with " + mp
                        + " points or less. Please adjust the examination text "
                        + "file or use a smaller value for the point parameter "
                        + "within the <a eref=...> tag.");
                    return null;
                }
                // Replaces the section's question list in place, which changes the ExamSection
                // returned by exam.
                section.examQuestions = chosen;
                v.add(section);
            }
            else // so add a complete section to the examination
                v.add(section);
        }
        // Sections left out of the tag are dropped from the exam, and it keeps the tag's order.
        exam.sections = v;
        if (v.size() == 0) {
            Reference.alertManager.message("For some reason there were no "
                + "sections defined in the 'eref' tag. "
                + "This should have been caught by the EMLParser.");
            return null;
        }
        return exam;
    }
}
