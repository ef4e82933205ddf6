import java.util.Vector;

class AlertManager {

Vector messageQueue = new Vector();

public static AlertWindow alertWindow;
public static JCColor backgroundColor;
public static JCColor textColor;

public AlertManager()
	{}

public void message(String message)
	{
	// Replacing the queue drops every message still waiting, so the new one is shown at once
	// instead of after the queued ones.
	messageQueue = new Vector();
	messageQueued(message);
	}

public void messageQueued(String message)
	{
	messageQueue.add(message);
	// Only the first message opens a window; later ones wait until processContinue removes the
	// head of the queue.
	if(messageQueue.size()==1) displayFirstMessageInQueue();
	}

public void displayFirstMessageInQueue()
	{
	if(messageQueue.size() > 0)
		{
		String message = (String) messageQueue.elementAt(0);
		alertWindow = new AlertWindow(message);
		}
	else{
		alertWindow = null;
	    }
	}

/**
 * Call only while a message is on screen, since removeElementAt(0) throws on an empty queue.
 */
public void processContinue()
	{
	// Close the alert window that was just acknowledged
	Reference.gui.destroyWindow("ALE");

	// Remove the message that was just displayed
	messageQueue.removeElementAt(0);

	// Display the next one (if there are any)
	displayFirstMessageInQueue();

	// A null alertWindow here means the queue is now empty.
	if(alertWindow == null)
		{
		// No more alerts: bring back the windows that belong on screen,
		// the exam window during an exam, otherwise the browser and
		// user administration windows.

		if (Reference.examWindow != null)
			{
			if(Reference.examWindow.window != null)
				Reference.examWindow.window.setVisibility(true);
			}
		else{
	            if(Reference.browserWindow!=null && !Reference.browserWindow.window.windowVisible)
		        Reference.browserWindow.window.setVisibility(true);
		   
	            if (Reference.userAdministrationWindow != null)
			if (Reference.userAdministrationWindow.window != null)
			    Reference.userAdministrationWindow.window.setVisibility(true);
		}
	   }
	}
}
