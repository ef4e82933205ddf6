import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses an ETF exam file into an Examination. Tags are enclosed in square brackets, and the text
 * between tags is captured according to the mode set by the last tag. Parser state lives in
 * fields, so one instance parses one file.
 */
class ExamParser {
	StringTools stringTools;
	Examination examination;
	String returnError;
	String errorReport;
	
	private RandomAccessFile file;

	//Beginning of parsing constants
	public final static int TBT_NO_CAPTURE = 0;
	public final static int TBT_QUESTION = 1;
	public final static int TBT_CORRECT = 2;
	public final static int TBT_INCORRECT = 3;
	public final static int TBT_NEUTRAL = 4;
	public final static int TBT_DEFAULT = 5;
	public final static int TBT_ALL_CHANCES_USED = 6;
	/**
	 * Set by every call to processTag. Tags that carry no text (subject, section, question-type)
	 * reset it to TBT_NO_CAPTURE, so the text that follows them is ignored.
	 */
	int textBetweenTagsCaptureMode;

	//---------------------------------------------------------------------
	// Testing functions.
	//---------------------------------------------------------------------
	public static void main(String[] args) {
		new ExamParser("maths.txt", "test", null, null, 0);
	}

	//---------------------------------------------------------------------
	// Constructor.
	//---------------------------------------------------------------------
	public ExamParser (String fileName, String name, String resultCode, String message, int orderWithinGroup){
		stringTools		= new StringTools();
		// createExamination returns "" on success, so an empty errorReport means the examination
		// field is fully built.
		errorReport		= createExamination(fileName, name, resultCode, message, orderWithinGroup);
		if(!errorReport.equals("")) {
			System.out.println(errorReport);
		}
		else{
			//If exam parses with no errors then display the exam
			System.out.println("All questions of examination have been parsed\n\n");
			for(int s = 0; s < examination.numberOfSections(); s++) {
				ExamSection section = examination.section(s);
				System.out.println("--------- Section "+section.name+" -------------");
				for(int q = 0; q < section.numberOfQuestions(); q++) {
					ExamQuestion question = section.examQuestion(q);
					System.out.println("QUESTION "+q+":");
					System.out.println("questionType="+question.questionType);
					System.out.println("chancesRemaining="+question.chancesRemaining);
					System.out.println("points="+question.points);
					System.out.println("question="+question.question);
					System.out.println("compulsory="+question.compulsory);
					System.out.println("allChancesUsed="+question.allChancesUsed);
					for(int w=0; w < question.textOptions.size(); w++) {
						System.out.println("text "+w+" option="+question.textOption(w).name);
						System.out.println("text "+w+" response="+question.textOption(w).value);
					}//next w
					for(int w=0; w < question.imageOptions.size(); w++) {
						System.out.println("image "+w+" filename="+question.imageOption(w).name);
						System.out.println("image "+w+" response="+question.imageOption(w).value);
					}//next w
				}//next question
			}//next section
		}//endif
	}//end constructor 'ExamParser'
	//---------------------------------------------------------------------
	// Parse functions.
	//---------------------------------------------------------------------
	/* This function reads an ETF file, specified by 'fileName', and converts
	 * it to a character array which is then returned.
	 */
	public char[] readETFFile(String fileName) {
		Object arrayVoid=null;
		// openDataFile leaves 'file' unchanged when the open fails. A null check is therefore only
		// meaningful on the first read by this instance.
		openDataFile(fileName);
		if(file==null) return null;
		byte[] text = null;
		try{
			// The whole file is read into memory at once. The cast to int limits files to under 2
			// GB.
			text=new byte[(int)file.length()];
			file.readFully(text);
		}catch(Exception e){
			// On a read failure the method returns before closeDataFile, so the file stays open.
			return null;
		}//end catch
		closeDataFile();
		//Now convert text stored as byte array to character array
		String textString = new String(text);
		StringTools stringTools = new StringTools();
		//Replace tabs with spaces
		textString = stringTools.stringReplaceCaseInsensitive(textString, "\t", " ");
		return textString.toCharArray();
	}

	/* This function reads a text file, specified by 'fileName', and creates
	 * an examination given the information in the file. It parses the information
	 * and extracts the information into the examination structure, returning
	 * "" if successful and an error message if it fails.
	 */
	public String createExamination(String fileName, String name, String resultCode, String message, int orderWithinGroup){
		Object arrayVoid=null;
		char[] etf = readETFFile(fileName);
		if(etf==null){
			returnError = "ETF file not found";
			return "ETF file not found: '"+fileName+"'";	
		}
		String tagToProcess       = "";
		String txtBtwnTags        = "";

		// Must be cleared before parsing, because processTag and processQuestion only ever set it,
		// and the loop stops on any non-empty value.
		returnError = ""; //clear error message

		//Create examination object
		examination = new Examination();
		examination.name             = name;
		examination.resultCode       = resultCode;
		examination.message          = message;
		examination.orderWithinGroup = orderWithinGroup;

		//Step through all characters of ETF file and extract the information
		boolean insideTag  = false;
		int     lineNumber = 1;
		for (int i = 0; i < etf.length; i++){
			char c = etf[i];
			// Counted before the <CR> skip, so the error line number is right for both LF and CRLF
			// files.
			if(c=='\n'){
				lineNumber++;
			}//endif
			if(insideTag) {
				//we are currently processing a tag
				if(c==(char)93) {
					//end of tag, process it
					processTag(tagToProcess);
					insideTag=false;
					tagToProcess=""; //clear tag
					// Text seen while inside a tag is never added to txtBtwnTags. Clearing it here
					// makes the text after this tag start fresh.
					txtBtwnTags=""; //clear text 
				}
				else{
					//we are still inside the tag, so add new character to tag
					tagToProcess=tagToProcess + c;
				}//endif
			}
			else{
				//check if we have started processing a new tag
				if(c==(char)91) {
					//we have found start of tag, so process 'txtBtwnTags'
					processTextBetweenTag(txtBtwnTags);
					//set up 'tagToProcess'
					insideTag=true;
					tagToProcess="";
				}
				else{
					//skip <CR> characters
					if(c==(char)13) {
						continue;
					}//endif
					//convert <LF> to a space
					if(c==(char)10) {
						// Line feeds become spaces, so multi-line question text is joined into one
						// line.
						c=(char)32;
					}//endif
					//we must be in any old text, so add character to txtBtwnTags
					txtBtwnTags = txtBtwnTags+c;
				}//endif
			}//endif
			// The reference comparison works only because returnError is always assigned the
			// literal "" or a new message. A computed empty string would be treated as an error.
			if(returnError!="") {
				//if an error has been generated, enough said...
				return "Error reading "+fileName+", line "+lineNumber+". "+returnError;
			}//endif
		}//next i

		// When the file ends inside an unclosed tag, the trailing text and the final question
		// check are skipped, and no error is raised.
		if(!insideTag){
			//so ensure last question in 'txtBtwnTags' has been parsed correctly
			processTextBetweenTag(txtBtwnTags);
			// Validates the last question. Earlier questions are validated when the next
			// question-type or section tag arrives.
			processQuestion();
		}//endif
		if(returnError!="") {
			//if an error has been generated, enough said...
			return "Error reading "+fileName+", line "+lineNumber+". "+returnError;
		}//endif
		return "";
	}//end function 'createExamination' 

	private void processTag(String tagToProcess) {
		String tag = tagToProcess;
		tag = stringTools.stringWithTrailingCharactersTrimmed(tag,  (char)32);
		tag = stringTools.stringWithLeadingCharactersTrimmed(tag,   (char)32);
		tag = stringTools.removeRepeatedCharacters(tag, (char)32);
		Vector parameters=stringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(tag," ");
		// An empty tag "[]" yields no words here, and elementAt(0) would then throw.
		String keyword = (String) parameters.elementAt(0);
		String value   = "";
		if(parameters.size()>1) {
			value = (String) parameters.elementAt(1);
		}
		System.out.println("Tag: "+tag);
		textBetweenTagsCaptureMode=TBT_NO_CAPTURE; //default: no capture is required
		if (keyword.equalsIgnoreCase("subject")) {
			examination.subject = value;
		}	
		else if (keyword.equalsIgnoreCase("section")) {
			//Get the list of name=value parameters contained within the tag
			Hashtable namesAndValues=stringTools.getNameAndValueParametersFromLine(tag, (char)32, (char)61);
			// The parameters are parsed from the whole tag, so "audio=x" can appear anywhere after
			// the section name.
			String audioFileToPlay = (String) namesAndValues.get("audio");
			//Add the section
			examination.createNewSection(value, audioFileToPlay);
			// The previous question must be validated before questionType is cleared. Otherwise
			// its type-specific checks would be skipped.
			processQuestion();
			questionType=0;
		}
		else if (keyword.length() >= 13 && keyword.substring(0, 13).equalsIgnoreCase("question-type")) {
			Hashtable namesAndValues=stringTools.getNameAndValueParametersFromLine(tag, (char)32, (char)61);
			//check we have a question type as this is a requirement, i.e., question-type=value
			String typeOfQuestion=(String)namesAndValues.get("question-type");
			if(typeOfQuestion==null) {
				returnError = "Invalid tag ["+tag+"] - question-type not provided";
				return;
			}
			if(typeOfQuestion.equals("")) {
				returnError = "Invalid tag ["+tag+"] - question-type not provided";
				return;
			}
			// Validation of the previous question runs before the new question is created, so any
			// errors refer to the previous one.
			processQuestion();
			String stPoints = (String) namesAndValues.get("points");
			String stChances= (String) namesAndValues.get("chances");
			String stCompulsory   = (String) namesAndValues.get("compulsory");
			// Both default to 1 when absent. Negative and zero values are accepted as they parse.
			int points  = 1;
			int chances = 1;
			boolean compulsory   = false;
			if(stPoints!=null){
				//test points parameter can be converted into an integer
				try{
					points = Integer.parseInt(stPoints);
				}
				catch(Exception e){
					returnError = "Invalid format for 'points' parameter, 'points="+stPoints+"'";
					return;
				}//end try-catch
			}//endif
			if(stChances!=null) {
				//test chances parameter can be converted into an integer
				try{
					chances = Integer.parseInt(stChances);
				}
				catch(Exception e){
					returnError = "Invalid format for 'chances' parameter, 'chances="+stChances+"'";
					return;
				}//end try-catch 
			}//endif
			// The mere presence of the "compulsory" parameter sets the flag, whatever its value.
			if(stCompulsory!=null) {
				compulsory = true;
			}
			if(typeOfQuestion.equalsIgnoreCase("multiple-choice-text")) {
				questionType=1;
				// This requires that a section tag came earlier, because lastSection() is used
				// here.
				examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);	
			}		
			else if(typeOfQuestion.equalsIgnoreCase("multiple-choice-images")) {
				questionType=2;
				examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);			
			}		
			else if(typeOfQuestion.equalsIgnoreCase("short-answer")) {
				// Type 3 is never produced by the parser, and processQuestion has no checks for
				// it.
				questionType=4;
				examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);			
			}
			else if(typeOfQuestion.equalsIgnoreCase("essay")) {
				questionType=5;
				examination.lastSection().createNewQuestion(questionType, points, chances, compulsory);			
			}
			else{
				returnError = "Unsupported question type '"+typeOfQuestion+"'";
				return;
			}//endif
		}
		else if (keyword.equalsIgnoreCase("question")) {
			// Question text is only stored for types 1, 2, 4 and 5, as processTextBetweenTag
			// checks. Image options are still set here for any type.
			textBetweenTagsCaptureMode=TBT_QUESTION;
			//Get the list of name=value parameters contained within the tag
			Hashtable namesAndValues=stringTools.getNameAndValueParametersFromLine(tag, (char)32, (char)61);
			String image=(String)namesAndValues.get("image");
			if(image!=null) {
				examination.lastSection().lastQuestion().image = image;
			}//endif
			String imageCentered=(String)namesAndValues.get("centered");
			if(imageCentered!=null) {
				examination.lastSection().lastQuestion().imageCentered = true;
			}//endif
		}
		else if (keyword.equalsIgnoreCase("correct")) {
			textBetweenTagsCaptureMode=TBT_CORRECT;
		}	
		else if (keyword.equalsIgnoreCase("incorrect")) {
			textBetweenTagsCaptureMode=TBT_INCORRECT;
		}	
		else if (keyword.equalsIgnoreCase("neutral")) {
			textBetweenTagsCaptureMode=TBT_NEUTRAL;
		}	
		else if (keyword.equalsIgnoreCase("default")) {
			textBetweenTagsCaptureMode=TBT_DEFAULT;
		}	
		else if (keyword.equalsIgnoreCase("all-chances-used")) {
			textBetweenTagsCaptureMode=TBT_ALL_CHANCES_USED;
		}	
		else {
			// An unknown tag stops parsing. Capture mode has already been reset, so no text is
			// captured.
			returnError = "Unsupported tag found '"+tag+"'";
		}//endif
	}//end function 'processTag'

	public int    questionType=0;
	public int    numberOfCorrectAnswersSupplied;
	public int    numberOfAnswersSupplied;
	public int    questionStated;

	/**
	 * Checks the counts gathered for the question just finished, then resets them for the next
	 * one. Type 0 means no question is open yet, for example at the first question-type or after a
	 * section tag.
	 */
	private void processQuestion() {
		switch (questionType) {
			case 0:
				break;
			case 1:
				//multiple-choice-text
				if(numberOfCorrectAnswersSupplied>1) {
					returnError = "More than one correct answer ([correct] tag) was supplied for previous multiple-choice-text question.";					
				}	
				else if(numberOfCorrectAnswersSupplied==0) {
					returnError = "No correct answer ([correct] tag) was supplied for previous multiple-choice-text question.";					
				}
				else if(numberOfAnswersSupplied<2) {
					returnError = "At least two answers must be provided for previous multiple-choice-text question.";
				}
				else if(questionStated!=1) {
					returnError = "Each multiple-choice-text question must have exactly one [question] tag";
				}//endif
				break;
			case 2:
				//multiple-choice-images
				if(numberOfCorrectAnswersSupplied>1) {
					returnError = "More than one correct answer ([correct] tag) was supplied for previous multiple-choice-image question.";					
				}	
				else if(numberOfCorrectAnswersSupplied==0) {
					returnError = "No correct answer ([correct] tag) was supplied for previous multiple-choice-image question.";					
				}
				else if(numberOfAnswersSupplied<2) {
					returnError = "At least two answers must be provided for previous multiple-choice-image question.";
				}
				else if(questionStated!=1) {
					returnError = "Each multiple-choice-image question must have exactly one [question] tag";
				}//endif
				break;
			case 3:
				break;
			case 4:
				//short-answer
				if(numberOfCorrectAnswersSupplied==0) {
					returnError = "No correct short answer ([correct] tag) was supplied for previous short-answer question.";					
				}
				else if(questionStated!=1) {
					returnError = "Each short-answer question must have exactly one [question] tag";
				}//endif
				break;
			case 5:
				//essay
				if(questionStated!=1) {
					returnError = "The essay question must have exactly one [question] tag";
				}//endif
				break;
		}
		//Reset question parsing variables...
		numberOfCorrectAnswersSupplied = 0;
		numberOfAnswersSupplied        = 0;
		questionStated                 = 0;
	}

	private void processTextBetweenTag(String txtBtwnTags) {
		// Answer text has the form "name:value". Only the first two colon-separated pieces are
		// used, so a value containing ':' is truncated.
		Vector parameters=stringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(txtBtwnTags,":");
		String name = (String) parameters.elementAt(0);
		String value   = "";
		if(parameters.size()>1) {
			value = (String) parameters.elementAt(1);
		}
		name = stringTools.stringWithTrailingCharactersTrimmed(name,  (char)32);
		name = stringTools.stringWithLeadingCharactersTrimmed(name,   (char)32);
		value= stringTools.stringWithTrailingCharactersTrimmed(value, (char)32);
		value= stringTools.stringWithLeadingCharactersTrimmed(value,  (char)32);
		switch (textBetweenTagsCaptureMode) {
			case TBT_QUESTION:
				// The raw text, not the trimmed name, is stored as the question. It keeps the
				// spaces that were converted from line feeds.
				System.out.println("{Question}"+txtBtwnTags);
				//only multiple-choice-text, multiple-choice-images, short-answer and essay questions
				if(questionType==1
				|| questionType==2
				|| questionType==4
				|| questionType==5
				) {
					examination.lastSection().lastQuestion().question = txtBtwnTags;
					questionStated++;
				}//endif
				break;
			case TBT_CORRECT:
				if(questionType==1) {
					examination.lastSection().lastQuestion().addTextAnswer(name, value);
					//Have this answer marked as the correct answer
					examination.lastSection().lastQuestion().correctAnswer = examination.lastSection().lastQuestion().lastTextOption();				
					numberOfAnswersSupplied++;
					numberOfCorrectAnswersSupplied++;
				}//endif	
				if(questionType==2) {
					examination.lastSection().lastQuestion().addImage(name, value);
					//Have this answer marked as the correct answer
					examination.lastSection().lastQuestion().correctAnswer = examination.lastSection().lastQuestion().lastImageOption();				
					numberOfAnswersSupplied++;
					numberOfCorrectAnswersSupplied++;
				}//endif
				if(questionType==4) {
					examination.lastSection().lastQuestion().addShortAnswerCorrect(name, value);
					examination.lastSection().lastQuestion().correctAnswer = examination.lastSection().lastQuestion().lastCorrectShortAnswer();				
					numberOfAnswersSupplied++;
					numberOfCorrectAnswersSupplied++;
				}//endif
				break;
			case TBT_DEFAULT:
				// Applied to the last question whatever its type, and counted as an answer.
				examination.lastSection().lastQuestion().shortAnswerDefault = txtBtwnTags;
				numberOfAnswersSupplied++;
				break;
			case TBT_INCORRECT:
				if(questionType==1) {
					examination.lastSection().lastQuestion().addTextAnswer(name, value);
					numberOfAnswersSupplied++;
				}//endif	
				if(questionType==2) {
					examination.lastSection().lastQuestion().addImage(name, value);
					numberOfAnswersSupplied++;
				}//endif
				if(questionType==4) {
					examination.lastSection().lastQuestion().addShortAnswerIncorrect(name, value);
					numberOfAnswersSupplied++;
				}//endif
				break;
			case TBT_NEUTRAL:
				// Added for any question type, not only short-answer, and counted toward
				// numberOfAnswersSupplied.
				examination.lastSection().lastQuestion().addShortAnswerNeutral(name, value);
				numberOfAnswersSupplied++;
				break;
			case TBT_ALL_CHANCES_USED:
				examination.lastSection().lastQuestion().allChancesUsed = txtBtwnTags;
				break;
		}//endif
	}//end function 'processTextBetweenTag'	
	
	private void openDataFile(String theFileName){
		try {
			file = new RandomAccessFile(theFileName,"r");
		}catch (IOException io) {
			return;
		}
	}//end function 'openDataFile'

	private void closeDataFile(){
		try {
			file.close();
		}catch (IOException io) {
			return;
		}
	}//end function 'closeDataFile'

}//end class
