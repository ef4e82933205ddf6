/*
 * Static helpers that delete, copy, write and read files by name, with GameFiles resolving each
 * name to a path or File. Every write or delete that succeeds calls Wasl.host.filesChanged() when
 * a host is present. The readFile overload with a flag can show non-alphanumerical bytes as
 * bracketed numbers instead of raw text.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class JCFileTools
{
/**
 * Returns false only when GameFiles gives no File; otherwise it returns true whether or not the
 * delete itself succeeded.
 */
public static boolean delete(String fileName)
{
File f = GameFiles.file(fileName);
if (f == null) return false;
f.delete();
if (Wasl.host != null) Wasl.host.filesChanged();
return true;
}
public static boolean copy(String srcFileName,String dstFileName)
{
// Names equal apart from case are refused, so opening the destination cannot truncate the source
// before it is read.
if (srcFileName.equalsIgnoreCase(dstFileName)) return false;
try {
FileInputStream from = new FileInputStream(GameFiles.path(srcFileName)); FileOutputStream to = new FileOutputStream(GameFiles.path(dstFileName));
byte[] buffer = new byte[1024]; int bytesRead;
while ((bytesRead = from.read(buffer)) > 0) to.write(buffer,0,bytesRead);
from.close(); to.close();
return true;
} catch (IOException e) { System.err.println(e); return false; }
}
public static boolean outputFile(String fileName,String text)
{
try {
byte[] bytes = new byte[text.length()];
// Each char is cast to a byte, keeping only its low 8 bits, so characters above 255 lose their
// high bits.
for (int c=0; c<bytes.length; c++) bytes[c] = (byte) text.charAt(c);
// Parent directories are created first, so writing into a new subfolder does not fail.
new java.io.File(GameFiles.path(fileName)).getAbsoluteFile().getParentFile().mkdirs();
FileOutputStream to = new FileOutputStream(GameFiles.path(fileName));
to.write(bytes);
to.close();
if (Wasl.host != null) Wasl.host.filesChanged();
return true;
} catch (IOException e) { return false; }
}
public static String readFile(String fileName)
{
// The buffer is sized by the file's length in bytes, and a single read fills as much of it as it
// can.
char[] buffer = new char[(int) GameFiles.file(fileName).length()];
try (FileReader reader = new FileReader(GameFiles.path(fileName))) { reader.read(buffer); }
catch (Exception e) { System.out.println("Error with readFile: "+e); return ""; }
return new String(buffer);
} 
public static String readFile(String fileName,boolean visibleNonAlphaNumericalChars) // This version does not work with international characters
{
if (!visibleNonAlphaNumericalChars) return readFile(fileName);
String fileText = "";
try {
FileInputStream from = new FileInputStream(GameFiles.path(fileName));
byte[] buffer = new byte[1024]; int bytesRead;
while ((bytesRead = from.read(buffer)) > 0) {
String text = new String(buffer,0,bytesRead);
for (int c=0; c<bytesRead; c++)
{
String s = text.substring(c,c+1);
// When StringTools.replaceNonAlphaNumericalCharacters leaves an empty string, the byte is written
// as its signed value in brackets; a stripped byte 10 would appear as [10].
if (visibleNonAlphaNumericalChars && StringTools.replaceNonAlphaNumericalCharacters(s,"").equals("")) fileText += "["+new Byte(buffer[c]).intValue()+"]";
else fileText += s;
}
}
from.close(); return fileText;
} catch (IOException e) { return null; }
}
public static void main(String[] a)
{
System.out.println(readFile("window.dat",true)); // For testing
}
}
