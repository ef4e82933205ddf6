/*
 * Fetches news text and sends one notify request in the background, run as a thread named by the
 * software ID. The constructor loads latestNews from the local news file. run then replaces it
 * with the server's news when that arrives. It also reads or creates a stored key and requests a
 * notify URL carrying the software ID, that key, and system properties that include the user name.
 * The static finishedExecuting flag limits this work to one run per process.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class InstallTracker
  extends Thread
{
String softwareID, localConfigurationFile, localNewsFile, serverNewsURL;
public InstallTracker(String softwareID, String localConfigurationFile, String localNewsFile, String serverNewsURL)
  {
  super(softwareID);
  this.softwareID = softwareID;
  this.localConfigurationFile = localConfigurationFile;
  this.localNewsFile = localNewsFile;
  this.serverNewsURL = serverNewsURL;
  // latestNews is static, so each new tracker resets it to the local file's text, or "There is no
  // news" when readFile gives null.
  latestNews = JCFileTools.readFile(localNewsFile, false);
  if (latestNews == null) latestNews = "There is no news";
  }
public static boolean finishedExecuting = false;
public static String latestNews;

public void run()
  {
  if (!finishedExecuting)
    {
    String news = readURL(null, serverNewsURL);
    if (news != null)
      {
      latestNews = news;
      JCFileTools.outputFile(localNewsFile, latestNews);
      } 
    // A key is made and saved only when the key file can't be read, so later runs reuse it.
    String configuration = JCFileTools.readFile(localConfigurationFile, false);
    if (configuration == null)
      {
      configuration = "" + ((long)(Math.random() * 1000000000000000000.0) * 307);
      JCFileTools.outputFile(localConfigurationFile, "" + configuration);
      }
   // Spaces in the joined properties become dots, so "Windows 10" is sent as "Windows.10".
   String systemInfo = StringTools.stringReplaceCaseInsensitive(System.getProperty("java.specification.version") + "-" + System.getProperty("os.name") + "-" + System.getProperty("os.arch") + "-" + System.getProperty("os.version") + "-" + System.getProperty("user.name"), " ", ".");
    readURL(null, "http://tracker.example/servlet/Engine?command=notify&sid=" + softwareID + "&key=" + configuration + "&system=" + systemInfo);
    }
  // This is set even when run skipped its work, so any later run of any tracker does nothing.
  finishedExecuting = true;
  }
/**
 * Joins the lines without their line breaks. It returns null when the URL can't be built or
 * reading fails, so run keeps the old news.
 */
public static String readURL(URL context, String URLString)
  {
  String msg = "";
  URL url = null;
  try { url = new URL(context, URLString); }
  catch (Exception e) { return null; }
  if (url == null) return null;
  try
    {
    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
    String line = null;
    while ((line = in.readLine()) != null) msg += line;
    in.close();
    return msg;
    }
  catch (Exception e) { return null; }
  }
}
