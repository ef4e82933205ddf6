/*
 * Provides a one-line input window. Its submitted text is split into instructions, and each is run
 * by an MUniverse and echoed with its result in the terminal output window. The window is rebuilt
 * on every draw at its previous position, and destroy saves that position so a later create
 * restores it.
 */
import java.util.Vector;

class TerminalInputWindow
{
	JCWindow window;

	/**
	 * Created for each window object, but executeProgramme always uses the one held by
	 * Reference.terminalInputWindow.
	 */
	MUniverse mUniverse;

	public TerminalInputWindow() {
		mUniverse=new MUniverse();
		create();
	}

	public boolean isCreated() {
		return window!=null;
	}

	public void toggleCreated() {
		if (isCreated())
			destroy();
		else
			create();
	}

	public void create() {
		drawWindow();
		restorePosition();
	}

	public void createAndFetch() {
		create();
		Reference.gui.changeWindowPosition("TERMINAL-INPUT",
				Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
		window.moveToTop();
	}

	public void destroy() {
		if (window!=null) {
			savedX=window.xPosition;
			savedY=window.yPosition;
			window.destroy();
			window=null;
		}
	}

	/**
	 * -1 means no position has been saved yet, which leaves the 25,25 default from drawWindow.
	 */
	private int savedX=-1, savedY=-1;

	private void restorePosition() {
		if (savedX!=-1) window.xPosition=savedX;
		if (savedY!=-1) window.yPosition=savedY;
	}

	public void update() {
		if (isCreated())
		{
			drawWindow();
		}
	}
	
	private int windowWidth = 400;

	public void drawWindow() {
		int windowX, windowY;
		// An existing window is torn down and added again at the same place, with a fresh text
		// area and popup menu.
		if (window!=null) {
			windowX=window.xPosition;
			windowY=window.yPosition;
			Reference.gui.destroyWindow("TERMINAL-INPUT");
		}
		else {
			windowX=25;
			windowY=25;
		}
		JCFont font=Reference.virtualScreen.serif8_font;
		window=Reference.gui.addWindow(
				"TERMINAL-INPUT", 3,
				"Terminal Input", windowX, windowY, windowWidth, 40, true);
		
		window.addTextArea("TERMINAL_INPUT", 0, 5,
				windowWidth-0, 2,  font, "").endMark="";
		JCTextArea textArea=window.getTextArea("TERMINAL_INPUT");
		textArea.returnKeyCausesSubmit=true;
		textArea.objectContainingTextAreaSubmittedMethod=this;

		window.drawWindow();

		JCPopupMenu popup=new JCPopupMenu(window, "terminalInputWindowPopup");
		popup.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null,
				null, this,
				JCReflect.getMethod(this, "destroy"), null);
		Environment.windowColors.restoreWindowColor("TERMINAL-INPUT");
	}

	public void textAreaSubmitted(JCTextArea textArea) {
		String programme=textArea.getText();
		// Empty input is ignored; otherwise the text is cleared only after every instruction has
		// run.
		if (!programme.equals(""))
		{
			executeProgramme(programme);
			textArea.resetText();
			textArea.select(0, 0);
		}
	}

	public static void executeProgramme(String programme) {
		// Newlines become semicolons, and anything after // in an item is dropped, so "a=1 // set"
		// followed by a line "b" runs "a=1" then "b". Blank items are skipped.
		programme=StringTools.stringReplaceCaseInsensitive(programme, "\n", ";");
		Vector items=StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(programme, ";");
		for (int i=0; i<items.size(); i++)
		{
			String instruction=((String)StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(((String)items.elementAt(i)), "//").elementAt(0)).trim();
			if (instruction.equals("")) continue;
			if (!Reference.terminalOutputWindow.isCreated()) Reference.terminalOutputWindow.create();
            String result=null;
            try
            {
                result=Reference.terminalInputWindow.mUniverse.execute(instruction);
			}
			catch (Exception e)
			{
				// A failing instruction shows its exception text as the result, and the remaining
				// instructions still run.
				result=e.toString();
			}

            if (!Reference.terminalOutputWindow.isCreated()) Reference.terminalOutputWindow.create();
			Reference.terminalOutputWindow
					.addMessage(">"+instruction);
			Reference.terminalOutputWindow
					.addMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>"+result+"</b>");			
		}
	}
	
}
