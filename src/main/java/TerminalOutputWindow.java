/*
 * Shows the latest messages as an HTML page in a browser window, followed by a ">" prompt. The
 * messages live in this object rather than the window, so they survive destroy and create. destroy
 * saves the window's position and size, which the next drawWindow applies to a new browser window.
 */
import java.util.Vector;

class TerminalOutputWindow
{
    public BrowserWindow browser;

    private String pageContent;

    private Vector messages;
    
    private final int MAXIMUM_MESSAGES = 100;

    public TerminalOutputWindow() {
        messages = new Vector();
        create();
    }

    public boolean isCreated() {
        // browser is built by the constructor's create call, so after destroy only its window
        // becomes null.
        return browser.window != null;
    }

    public void toggleCreated() {
        if (isCreated())
            destroy();
        else
            create();
    }

    public void create() {
        drawWindow();
    }

    public void createAndFetch() {
        create();
        Reference.gui.changeWindowPosition("TERMINAL-OUTPUT",
                Environment.mouseXLastClicked, Environment.mouseYLastClicked, -1, -1, true);
        browser.window.moveToTop();
    }

    public void destroy() {
        if (browser.window != null) {
            savedX = browser.window.xPosition;
            savedY = browser.window.yPosition;
            savedW = browser.window.w;
            savedH = browser.window.h;
            browser.window.destroy();
            browser.window = null;
        }
    }

    private int savedX = 25, savedY = 25, savedW = 300, savedH = 100;

    public void drawWindow() {
        // An open window is only refreshed; a new BrowserWindow is built only when none is shown.
        if (browser != null && browser.window != null) {
            browser.refresh();
            return;
        }
        String defaultContent = " ";
        browser = new BrowserWindow("TERMINAL-OUTPUT",
                HTMLParser.STRING, defaultContent);
        browser.windowTitle = "Terminal Output";
        browser.window.xPosition = savedX;
        browser.window.yPosition = savedY;
        browser.window.w = savedW;
        browser.window.h = savedH;
        browser.window.minWidth = 260;
        JCPopupMenu popup = new JCPopupMenu(browser.window,
                "TERMINAL_OUTPUT_POPUP");
        popup.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close",
                null, null, null, this,
                JCReflect.getMethod(this, "destroy"), null);

        update();
    }

    // Update the terminal in the window when something is printed
    public void update()
    {
        if (isCreated())
        {
            fillTerminalOutput();
            browser.loadPage(HTMLParser.STRING, pageContent);
        }
    }

    private void fillTerminalOutput() {
        // Rebuilt in full on every update: messages "a" and "b" give "a<br>b<br>>".
        pageContent = "";
        for (int i = 0; i < messages.size(); i++)
        {
            pageContent += (String) messages.elementAt(i) + "<br>";
        }
        pageContent += ">";
    }
    
    public void addMessage(String message)
    {
    	messages.add(message);
    	// Adding the 101st message drops the oldest, so at most 100 are kept.
    	if (messages.size() > MAXIMUM_MESSAGES)
    		messages.removeElementAt(0);
        // Needs the window to be open, since browser.window is used directly. This scrolls to the
        // end before the page is reloaded.
        this.browser.window.scrollbar.positionPercent = 1.0f;
    	update();
    }

}
