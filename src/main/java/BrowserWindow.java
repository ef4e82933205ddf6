/*
 * Hosts an HTML page in a scrollable window. loadPage builds an HTMLPage from an input mode and
 * message, resolved against the current URL, and hands the page bitmap to the window. The
 * constructors first create the window through initializeWindow. They then load either the given
 * content or index.html from the working directory. refresh re-renders the stored content at the
 * current width.
 */
import java.io.File;
import java.net.URL;

class BrowserWindow {

JCWindow window;

String message;

URL url, previousUrl;

int inputMode;

public HTMLPage htmlPage;

public String windowCode;
public String windowTitle;

public void initializeWindow(String windowCode)
        {
        this.windowCode = windowCode;
        window = Reference.gui.addWindow(130,30,600,600,windowCode,4,"",330,55,600,570,true);
        window.browserManager = this;
        window.loadPosition("windows.txt");
        window.addScrollbar();
        window.changeBackgroundColor(new JCColor(255,255,255,255));
        }


public BrowserWindow(String windowCode, String windowTitle, int inputMode, String message)
        {
        this.windowTitle = windowTitle;
        initializeWindow(windowCode);
        loadPage(inputMode, message);
        }

public BrowserWindow(String windowCode, int inputMode, String message)
        {
        initializeWindow(windowCode);
        loadPage(inputMode, message);
        }

public BrowserWindow(String windowCode)
        {
        initializeWindow(windowCode);
	String directory = System.getProperty("user.dir");
	String urlString = "file:///" + directory + File.separator + "index.html";
	loadPage(HTMLParser.HTML_FILE, urlString );
        }

public BrowserWindow(String windowCode, int inputMode, String message, String windowTitle, int xPosition, int yPosition, int w, int h)
        {
        this.windowTitle = windowTitle;
        initializeWindow(windowCode);
	// Set after loadPosition, so these values replace any position and size it loaded.
	window.xPosition = xPosition;
	window.yPosition = yPosition;
	window.w = w;
	window.h = h;

        loadPage(inputMode, message);
        }


public void refresh()
	{
	renderHTML();
	}

public void renderHTML()
        {
        htmlPage = new HTMLPage(inputMode,url,message,window.w,window.windowBGColor.color, this);
        window.scrollablePage = htmlPage.entirePageBitmap;
        window.updated = false;
        }

public void loadPage(int inputMode, String message)
        {
        this.inputMode = inputMode;
        this.message = message;

        previousUrl = url;
	// Base URL: the current one, or the working directory if there is none yet.
	URL URLtoTry = url;
	// With no current URL, the base becomes the working directory; if building that URL throws,
	// the base stays null.
	if (URLtoTry == null) 
		{
		try
			{
			URLtoTry = new URL("file:///" + System.getProperty("user.dir") + File.separator);
			}
		catch(Exception e)
			{}
		}

        htmlPage = new HTMLPage(inputMode,URLtoTry,message,window.w,window.windowBGColor.color, this);
        // The window's URL is taken from the page afterward, not from URLtoTry.
        url = htmlPage.url;
        window.scrollablePage = htmlPage.entirePageBitmap;

        // A title given to a constructor wins; otherwise HTML files show their URL in the title.
        if(windowTitle!=null) window.title = windowTitle;
        else{
            if(inputMode==HTMLParser.HTML_FILE) window.title = "Browser: " + url;
            else window.title = "Browser";
            }
        window.updated = false;
        }


}
