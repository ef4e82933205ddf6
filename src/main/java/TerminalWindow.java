class TerminalWindow
{
	JCWindow window;
	String[] text;
	String lastMessagePrinted="";
	int numberOfParagraphs;
	final int maximumNumberOfParagraphs=100;
	private String windowID;
	final int lowerBorder=5;
	final int paragraphSeparationWidth=7;
	final int lineSpacing=10;
	final int leftBorder=10;
	final int rightBorder=5;
	final int upperBorder=10;
	final String paragraphPrefix=">";
	
	/**The next two flags are used to prevent the flooding of the terminalWindow
	 * in case there is a problem with the program and it executes the same print
	 * instruction many thousands of times - as the window gets destroyed and redrawn
	 * each time this can be very slow indeed.
	 */
	final static boolean terminalWindowDisabled=true;
	private boolean messagesBlocked=false;

	public TerminalWindow() {
		text=new String[maximumNumberOfParagraphs];
		text[0]=paragraphPrefix;
	}

	public boolean isCreated() {
		return window!=null;
	}

	public void toggleCreated() {
	}

	public void create() {
		drawWindow();
		restorePosition();
	}


	public void destroy() {
		if (window!=null) {
			savedX=window.xPosition;
			savedY=window.yPosition;
			savedW=window.w;
			savedH=window.h;
			window.destroy();
			window=null;
		}
	}

	/**
	 * -1 marks a dimension that was never saved and stays untouched on restore.
	 */
	private int savedX=-1, savedY=-1, savedW=-1, savedH=-1;

	private void restorePosition() {
		if (savedX!=-1) window.xPosition=savedX;
		if (savedY!=-1) window.yPosition=savedY;
		if (savedW!=-1) window.w=savedW;
		if (savedH!=-1) window.h=savedH;
	}

	public void drawWindow() {	
	}


	public void blockMessages() {
		messagesBlocked=true;
	}

	public void unblockMessages() {
		messagesBlocked=false;
	}

	public void print(String m) {
	}

	public void println(String m) {
	}

	public void printlnIncludingRepeated(String m) {
		if (messagesBlocked) return;
		// text is allocated in the constructor, so slot 0 already holds a prompt here.
		text[0]=text[0]+m;
		moveParagraphsUp();
		drawWindow();
		lastMessagePrinted=m;
	}

	public void printIncludingRepeated(String m) {	
	}

	public void printlnEnforce(String m) {
	}

	public void printEnforce(String m) {
	}


	public void printlnHelp(String m) {
	}

	public void newParagraph() {
	}

	private void moveParagraphsUp() {
		// Shifts every paragraph up one slot so slot 0 holds a fresh prompt.
		for (int j=numberOfParagraphs; j>0; j--)
		{
			text[j]=text[j-1];
		}
		text[0]=">";
		numberOfParagraphs++;
		// Caps the count at 99 so shifting never writes past slot 99.
		if (numberOfParagraphs>99) numberOfParagraphs=99;
	}
	
	public void setVisibility(boolean visibility)
	{
		window.setVisibility(visibility);
		drawWindow();
	}
	
	private int paragraphLines(String text) {
		// Usable width is the window width less both side borders.
		int textWidth=window.w-rightBorder-leftBorder;
		return Reference.virtualScreen.drawString(textWidth, text, leftBorder, 0);
	}

	private void writeParagraphAtPointer(String text, int pointer) {
		int textWidth=window.w-rightBorder-leftBorder;
		Reference.virtualScreen.drawString(window.window, textWidth, text, leftBorder, pointer, false);
	}

}
