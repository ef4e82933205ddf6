/*
 * Keeps string key/value pairs in memory and mirrors them to a text file of key=value lines,
 * located through GameFiles.path. The constructor loads the file once. Each put then rewrites the
 * whole file from the table, so after a successful write the file matches the table.
 */
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

class JCHashtable {


  private Hashtable hashtable;
  private String filename;


  public String get(String key) {
    return (String)hashtable.get(key);
  }

  public void put(String key, String value) {
    hashtable.put(key, value);
    writeHashtableToFile();
  }

  public int size() {
    return hashtable.size();
  }

  public String getFilename() {
    return filename;
  }

  public JCHashtable(String filename) {
    this.filename = filename;
    readHashtableFromFile();
  }


  private void readHashtableFromFile() {


    // Initialize the hashtable
    hashtable = new Hashtable();


    // Read the bytes of the hashtable file
    byte bytes[] = null;
    try {
      RandomAccessFile file = new RandomAccessFile(GameFiles.path(filename), "r");
      bytes = new byte[(int)file.length()];
      file.readFully(bytes);
      file.close();
    }
    catch (Exception exception) {
      // A missing or unreadable file leaves an empty table rather than failing construction.
      return;
    }
    String s = new String(bytes);


    // Normalize the line endings
    s = StringTools.stringReplaceCaseInsensitive(s, "\r", "\n");
    s = StringTools.stringReplaceCaseInsensitive(s, "\n\n", "\n");

    // Traverse the string and process each line


    Vector lines = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(s, "\n");
    for(int i=0; i<lines.size(); i++) {
      String s2 = (String)lines.elementAt(i);
      Vector keyPair = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(s2, "=");
      // Only lines that split into exactly two pieces on '=' are kept, and both sides are trimmed,
      // so a line "age       =12" loads under the key "age".
      if (keyPair.size() == 2) {
        String key = ((String)keyPair.elementAt(0)).trim();
        String value = ((String)keyPair.elementAt(1)).trim();
        hashtable.put(key, value);
      }
      
    }
  }


  private void writeHashtableToFile() {

    RandomAccessFile file;
    try {
      file = new RandomAccessFile(GameFiles.path(filename), "rw");
      file.seek(0);
      // Truncating to zero length first stops an older, longer file from leaving stale bytes after
      // the new content.
      file.setLength(0);
    }
    catch(Exception exception) {
      System.err.println("There was an error preparing the file in JCHashtable.writeHashtableToFile().");
      return;
    }
    // Lines come out in the hashtable's iteration order, not insertion order. Keys and values are
    // written untrimmed.
    Vector keys = new Vector(hashtable.keySet());
    try {
      for (int i=0; i<keys.size(); i++) {  
        String key = (String)keys.elementAt(i);
        String value = (String)hashtable.get(key);
        file.writeBytes(key + "=" + hashtable.get(key) + "\n");
      }
      file.close();
    }
    catch(Exception exception) {
      System.err.println("There was an error writing the file in JCHashtable.writeHashtableToFile().");
    }
  }
  /**
   * Writes the same key three times, then reopens the file. The second instance sees name=Fred
   * and, because loading trims keys, finds the padded age key under "age".
   */
  public static void main(String args[]) {
    JCHashtable hashtableA = new JCHashtable("test.txt");
    hashtableA.put("name", "Avery");
    hashtableA.put("name", "            Avery");
    hashtableA.put("name", "Fred");
    hashtableA.put("age       ", "12");
    JCHashtable hashtableB = new JCHashtable("test.txt");
    System.out.println("name=" + hashtableB.get("name"));
    System.out.println("age=" + hashtableB.get("age"));
  }
}
