import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Import and export routines for polygon groups.
 */
class ImportExportRoutines {

  private RandomAccessFile file;

  public ImportExportRoutines() {}

  /* D X F */

  public void importDXF() {
    PolygonGroup group = importPreparation("AutoCAD DXF format (3DFACE and POLYLINE only)");
    if (group==null) return; // There has to be a currently single-select Polygon Group.
    boolean polygonsExist;
    String str;
    float x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4;
    boolean everything;
    int polygonLimit = 0;
    int red, green, blue;
    try {
      // The loop runs while at least two bytes remain, so a final one-byte line is never read.
      // Each pass reads one line and acts only on entity names. Group codes and values between
      // entities are read and discarded one line per pass.
      while (file.getFilePointer()<file.length()-1) {
        str = file.readLine();
        polygonsExist = false;
        // Coordinates are reset each pass so values from an earlier entity never leak into the
        // next polygon.
        x1 = 0; y1 = 0; z1 = 0;
        x2 = 0; y2 = 0; z2 = 0;
        x3 = 0; y3 = 0; z3 = 0;
        x4 = 0; y4 = 0; z4 = 0;
        everything = false;
        if (str.equalsIgnoreCase("3DFACE")) {
          polygonsExist = true;
          everything = true;
          // Ignore layer for now.
          readThreeFiveOrSevenLinesDependingWhen10IsFound();
          x1 = getFloat(file.readLine());
          file.readLine(); // Ignore 20.
          y1 = getFloat(file.readLine());
          file.readLine(); // Ignore 30.
          z1 = getFloat(file.readLine());
          file.readLine(); // Ignore 11.
          x2 = getFloat(file.readLine());
          file.readLine(); // Ignore 21.
          y2 = getFloat(file.readLine());
          file.readLine(); // Ignore 31.
          z2 = getFloat(file.readLine());
          file.readLine(); // Ignore 12.
          x3 = getFloat(file.readLine());
          file.readLine(); // Ignore 22.
          y3 = getFloat(file.readLine());
          file.readLine(); // Ignore 32.
          z3 = getFloat(file.readLine());
          file.readLine(); // Ignore 13.
          x4 = getFloat(file.readLine());
          file.readLine(); // Ignore 23.
          y4 = getFloat(file.readLine());
          file.readLine(); // Ignore 33.
          z4 = getFloat(file.readLine());
        } else if (withoutSpaces(str).equalsIgnoreCase("POLYLINE")) {
          polygonsExist = true;
          // Move to the first line of the first polygon.
          readUntilTextFound("vertex");
          // Ignore layer for now.
          readThreeFiveOrSevenLinesDependingWhen10IsFound();
          x1 = getFloat(file.readLine());
          file.readLine(); // Ignore 20.
          y1 = getFloat(file.readLine());
          file.readLine(); // Ignore 30.
          z1 = getFloat(file.readLine());
          readThreeFiveOrSevenLinesDependingWhen10IsFound();
          x2 = getFloat(file.readLine());
          file.readLine(); // Ignore 20.
          y2 = getFloat(file.readLine());
          file.readLine(); // Ignore 30.
          z2 = getFloat(file.readLine());
          readThreeFiveOrSevenLinesDependingWhen10IsFound();
          x3 = getFloat(file.readLine());
          file.readLine(); // Ignore 20.
          y3 = getFloat(file.readLine());
          file.readLine(); // Ignore 30.
          z3 = getFloat(file.readLine());
          file.readLine(); // Ignore layer for now.
          // The line after the third vertex's z pair is skipped, then the next is tested for a
          // fourth "vertex". If it isn't one, the polyline is kept as a single triangle, and the
          // remaining vertices and SEQEND of that polyline are read as ordinary lines by the outer
          // loop.
          if (withoutSpaces(file.readLine()).equalsIgnoreCase("vertex")) {
            everything = true;
            readThreeFiveOrSevenLinesDependingWhen10IsFound();
            x4 = getFloat(file.readLine());
            file.readLine(); // Ignore 20.
            y4 = getFloat(file.readLine());
            file.readLine(); // Ignore 30.
            z4 = getFloat(file.readLine());
          }
        }
        if (polygonsExist) {
          // Fixed red and green with a random blue shade for each polygon.
          red = 100;
          green = 100;
          // Blue is chosen from 80 to 179 so that adjacent imported faces can be told apart.
          blue = 80 + (int)(Math.random() * 100);
          if (everything==false) {
            polygonLimit++;
            addPolygon(group, red, green, blue, 255, x1, y1, z1, x2, y2, z2, x3, y3, z3);
          } // end if
          else {
            int ignore = -1;
            // Check here to see if any pair of points are identical.
            // If they are, we don't need to deal with a full quadrilateral.
            if (floatsClose(x1,x2) && floatsClose(y1,y2) && floatsClose(z1,z2)) ignore = 2;
            if (floatsClose(x1,x3) && floatsClose(y1,y3) && floatsClose(z1,z3)) ignore = 3;
            if (floatsClose(x1,x4) && floatsClose(y1,y4) && floatsClose(z1,z4)) ignore = 4;
            if (floatsClose(x2,x3) && floatsClose(y2,y3) && floatsClose(z2,z3)) ignore = 3;
            if (floatsClose(x2,x4) && floatsClose(y2,y4) && floatsClose(z2,z4)) ignore = 4;
            if (floatsClose(x3,x4) && floatsClose(y3,y4) && floatsClose(z3,z4)) ignore = 4;
            // The quadrilateral 1-2-3-4 is split along the 1-3 diagonal into triangles 1-2-3 and
            // 1-3-4, each counted in polygonLimit.
            if (ignore==-1) { // Full quadrilateral!
              polygonLimit += 2;
              addPolygon(group, red, green, blue, 255, x1, y1, z1, x2, y2, z2, x3, y3, z3);
              addPolygon(group, red, green, blue, 255, x1, y1, z1, x3, y3, z3, x4, y4, z4);
            }
            else if (ignore==2) { // Use 1-3-4.
              polygonLimit++;
              addPolygon(group, red, green, blue, 255, x1, y1, z1, x3, y3, z3, x4, y4, z4);
            }
            else if (ignore==3) { // Use 1-2-4.
              polygonLimit++;
              addPolygon(group, red, green, blue, 255, x1, y1, z1, x2, y2, z2, x4, y4, z4);
            }
            else if (ignore==4) { // Use 1-2-3.
              polygonLimit++;
              addPolygon(group, red, green, blue, 255, x1, y1, z1, x2, y2, z2, x3, y3, z3);
            } // end if
          } // end else
        } // polygonsExist
      } // end while
    } // end try
    catch (IOException e) { Debug.error("General file error during import."); }
    endImportMessage(polygonLimit);
  } // importDXF()

  private void readUntilTextFound(String text) {
    try {
      String str = null;
      while (file.getFilePointer()<file.length()-1 && withoutSpaces(file.readLine()).equalsIgnoreCase(text)==false) ;
    }
    catch (IOException e) { Debug.error("General file error during import."); }
  } // readUntilTextFound()

  /**
   * The [x=0,y=10]/[x=10,y=20]/[x=20,y=30] thing is a bit weird.  I've found two polyline examples
   * anyway.  One has the sequence x=10, followed by y=20, followed by z=30.  However, the other one
   * throws random x=0 and y=10 parts in between.  I don't know what these are for, so I'll check for
   * the next "10" block, and skip over any extras.  That should work for both cases.
   */

  private void readThreeFiveOrSevenLinesDependingWhen10IsFound() {
    try {
      // DXF stores each value as a group-code line followed by a value line. Two lines are always
      // consumed, then the third is tested for "10". The skip is three, five or seven lines,
      // leaving the pointer on the x value after the "10" code. If "10" never appears after seven
      // lines, the caller reads whatever line follows as x.
      file.readLine(); // Ignore [0, 10].
      file.readLine();
      if (withoutSpaces(file.readLine()).equals("10")==false) {
        file.readLine(); // Ignore [0, 10].
        // On the third miss two more lines are skipped with no check, on the assumption that the
        // next code is "10".
        if (withoutSpaces(file.readLine()).equals("10")==false) {
          file.readLine();
          file.readLine();
        }
      }
    }
    catch (IOException e) { Debug.error("General file error during import."); }
  } // readThreeFiveOrSevenLinesDependingWhen10IsFound()

  private String withoutSpaces(String str) {
    return StringTools.characterRemove(str, ' ');
  } // withoutSpaces()

  /**
   * Compares two floats with a small relative tolerance, so that rounding noise such as 1.9999558
   * versus 2.0000124 doesn't stop identical points from being recognised when checking for a full
   * quadrilateral.
   */

  private boolean floatsClose(float a, float b) {
    // The tolerance is relative: the ratio must lie strictly between 0.9999 and 1.0001, so
    // 1.9999558 / 2.0000124 is about 0.99997 and counts as close. Equal values, two zeros among
    // them, are close too.
    if (a == b) return true;
    float q = (float)(a / b);
    if (q<1.0001f && q>0.9999f) return true; else return false;
  } // floatsClose()

  public void exportDXF() {
    if (exportPreparation("AutoCAD DXF format")==false) return;
    try {
      // The header is read from a file named "dxfheadr" in the working directory. If it is
      // missing, the IOException ends the export before any polygon is written.
      RandomAccessFile file = new RandomAccessFile("dxfheadr", "r"); // Load in the DXF header data.
      byte[] data = new byte[(int)file.length()];
      file.read(data, 0, (int)file.length());
      String str = new String(data);
      // writeBytes keeps only the low byte of each char. The header passes through the platform
      // charset and back, so non-ASCII bytes may not survive.
      this.file.writeBytes(str); // Can't do writeBytes with original byte array, so structure as String.
      // Export the 3D vertex data in here.
      for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
        Polygon poly = (Polygon)(Reference.objectEditor.selectedPolygons.elementAt(i));
        // "\015\012" is CR LF. Every DXF group code and value goes on its own line.
        this.file.writeBytes("0\015\0123DFACE\015\012"); // New polygon.
        this.file.writeBytes("8\015\0121\015\012"); // Layer (unused).
        this.file.writeBytes("62\015\012" + 1 + "\015\012"); // Color number (unused).
        this.file.writeBytes("10\015\012" + poly.v1.x + "\015\01220\015\012" + poly.v1.y + "\015\01230\015\012" + poly.v1.z + "\015\012"); // X, Y, Z.
        this.file.writeBytes("11\015\012" + poly.v2.x + "\015\01221\015\012" + poly.v2.y + "\015\01231\015\012" + poly.v2.z + "\015\012"); // X, Y, Z.
        this.file.writeBytes("12\015\012" + poly.v3.x + "\015\01222\015\012" + poly.v3.y + "\015\01232\015\012" + poly.v3.z + "\015\012"); // X, Y, Z.
        // DXF 3DFACE needs a fourth corner. Repeating the third vertex marks the face as a
        // triangle, and importDXF recognises the pair as coincident and keeps 1-2-3.
        this.file.writeBytes("13\015\012" + poly.v3.x + "\015\01223\015\012" + poly.v3.y + "\015\01233\015\012" + poly.v3.z + "\015\012"); // X, Y, Z.
      } // end for
      // Write tailend segment.
      this.file.writeBytes("0\015\012ENDSEC\015\0120\015\012EOF\015\012");
      Reference.alertManager.messageQueued(report + "Done.");
    }
    catch (IOException e) { Debug.error("General file error during export."); }
    closeDataFile();
  } // exportDXF()

  /* R A W   ( D E F A U L T ) */

  public void importRAWDefault() {
    PolygonGroup group = importPreparation("POV-Ray RAW, Default format (no color)");
    if (group==null) return; // There has to be a currently single-select Polygon Group.
    String str;
    int polygonLimit = 0;
    String[] param;
    try {
      while (file.getFilePointer()<file.length()-1) {
        str = file.readLine();
        // The normal separators are spaces or tabs.  We first check for spaces, then tabs.
        // If neither is encountered (say, if the user has filed his Excel Save As incorrectly),
        // then proceed to next line.
        param = StringTools.breakSentenceIntoWords(str, " ");
        // Each line needs exactly 9 fields (three x y z vertices) with a single separator type.
        // The space split is tried first, then tab. A line mixing spaces and tabs is skipped.
        if (param.length!=9) {
          param = StringTools.breakSentenceIntoWords(str, "\t");
          if (param.length!=9) continue;
        } // end if
        try {
          addPolygon(group, 255, 255, 255, 255, getFloat(param[0]), getFloat(param[1]), getFloat(param[2]), getFloat(param[3]), getFloat(param[4]), getFloat(param[5]), getFloat(param[6]), getFloat(param[7]), getFloat(param[8]));
          polygonLimit++;
        }
        catch (NumberFormatException e) { } // Go on to next line.
      } // end while
    } // end try
    catch (IOException e) { Debug.error("General file error during import."); }
    endImportMessage(polygonLimit);
  } // importRAWDefault()

  public void exportRAWDefault() {
    if (exportPreparation("POV-Ray RAW, Default Format (no color)")==false) return;
    try {
      for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
        Polygon poly = (Polygon)(Reference.objectEditor.selectedPolygons.elementAt(i));
        file.writeBytes("" + poly.v1.x + " " + poly.v1.y + " " + poly.v1.z + " " + poly.v2.x + " " + poly.v2.y + " " + poly.v2.z + " " + poly.v3.x + " " + poly.v3.y + " " + poly.v3.z + "\015\012");
      } // end for
      Reference.alertManager.messageQueued(report + "Done.");
    }
    catch (IOException e) { Debug.error("General file error during export"); }
    closeDataFile();
  } // exportRAWDefault()

  /* R A W   ( C O L O R ) */

  public void importRAWColor() {
    PolygonGroup group = importPreparation("POV-Ray RAW, Fractint Color");
    if (group==null) return; // There has to be a currently single-select Polygon Group.
    String str;
    int polygonLimit = 0;
    String[] param;
    try {
      while (file.getFilePointer()<file.length()-1) {
        str = file.readLine();
        // The normal separators are spaces or tabs.  We first check for spaces, then tabs.
        // If neither is encountered (say, if the user has filed his Excel Save As incorrectly),
        // then proceed to next line.
        param = StringTools.breakSentenceIntoWords(str, " ");
        if (param.length!=12) {
          param = StringTools.breakSentenceIntoWords(str, "\t");
          if (param.length!=12) continue;
        } // end if
        try {
          // Colours are stored as 0..1 fractions and scaled to 0..255 with truncation; 0.5 becomes
          // 127. A round trip through exportRAWColor can lower a component by one.
          addPolygon(group, (int)(getFloat(param[0])*255), (int)(getFloat(param[1])*255), (int)(getFloat(param[2])*255), 255, getFloat(param[3]), getFloat(param[4]), getFloat(param[5]), getFloat(param[6]), getFloat(param[7]), getFloat(param[8]), getFloat(param[9]), getFloat(param[10]), getFloat(param[11]));
          polygonLimit++;
        }
        catch (NumberFormatException e) { } // Go on to next line.
      } // end while
    } // end try
    catch (IOException e) { Debug.error("General file error during import."); }
    endImportMessage(polygonLimit);
  } // importRAWColor()

  public void exportRAWColor() {
    if (exportPreparation("POV-Ray RAW, Fractint Color")==false) return;
    try {
      for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
        Polygon poly = (Polygon)(Reference.objectEditor.selectedPolygons.elementAt(i));
        file.writeBytes("" + (poly.color.red()/255f) + " " + (poly.color.green()/255f) + " " + (poly.color.blue()/255f) + " " + poly.v1.x + " " + poly.v1.y + " " + poly.v1.z + " " + poly.v2.x + " " + poly.v2.y + " " + poly.v2.z + " " + poly.v3.x + " " + poly.v3.y + " " + poly.v3.z + "\015\012");
      } // end for
      Reference.alertManager.messageQueued(report + "Done.");
    }
    catch (IOException e) { Debug.error("General file error during export"); }
    closeDataFile();
  } // exportRAWColor()

  /* P O V - R A Y */

  public void exportPovRay() {
    if (exportPreparation("POV-Ray")==false) return;
    try {
      // Print header with camera and light information.
      file.writeBytes("#include \"colors.inc\"\015\012#include \"shapes.inc\"\015\012#include \"textures.inc\"\015\012\015\012");
      file.writeBytes("camera {location <" + Reference.scene.cameraX + ", " + Reference.scene.cameraY + ", " + Reference.scene.cameraZ + ">\015\012        look_at <0, 0, 0> }\015\012\015\012");
      for (int i=0; i<Reference.scene.lightManager.numberOfLightsInRenderingScene; i++) {
        // Light colours are divided by 50, so a component of 50 becomes POV-Ray intensity 1.0.
        file.writeBytes("light_source { <" + Reference.scene.lightManager.lightCameraSpaceX[i] + ", " + Reference.scene.lightManager.lightCameraSpaceY[i] + ", " + Reference.scene.lightManager.lightCameraSpaceZ[i] + "> color red " + (Reference.scene.lightManager.lightRed[i]/50f) + " green " + (Reference.scene.lightManager.lightGreen[i]/50f) + " blue " + (Reference.scene.lightManager.lightBlue[i]/50f) + "}\015\012");
      } // end for
      // Write texture info for all polygons (same texture effect for all).
      file.writeBytes("\015\012/* Texture for object exported from 3D Matrix */\015\012#declare exportedObject = texture {\015\012  finish { Shiny }\015\012  pigment { color red 1.000 green 1.000 blue 1.000 }\015\012}\015\012\015\012/* Object data */\015\012union {\015\012");
      for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
        Polygon poly = (Polygon)(Reference.objectEditor.selectedPolygons.elementAt(i));
        file.writeBytes("  triangle { <" + poly.v1.x + ", " + poly.v1.y + ", " + poly.v1.z + ">, <" + poly.v2.x + ", " + poly.v2.y + ", " + poly.v2.z + ">, <" + poly.v3.x + ", " + poly.v3.y + ", " + poly.v3.z + "> }\015\012");
      } // end for
      // One texture is applied to the whole union, so polygon colours are not exported to POV-Ray.
      file.writeBytes("  texture { exportedObject }\015\012");
      file.writeBytes("}\015\012");
      Reference.alertManager.messageQueued(report + "Done.");
    }
    catch (IOException e) { Debug.error("General file error during export"); }
    closeDataFile();
  } // exportPovRay()

  public void importPovRay() {
    PolygonGroup group = importPreparation("POV-Ray format (triangles only)");
    if (group==null) return; // There has to be a currently single-select Polygon Group.
    int polygonLimit = 0;
    String str;
    Vector param;
    try {
      byte[] data = new byte[(int)file.length()];
      file.read(data, 0, (int)file.length());
      str = new String(data); // Now it's all one big string.
      // Remove all brackets, commas and new-lines, so "triangle { <" reads as "triangle ".
      // We don't care about camera, light sources, textures, etc.  We just want to know about the
      // triangles, and match up every 9 numbers after the "triangle" command into our corresponding
      // 3 vertices.
      str = StringTools.characterReplace(str, ',', ' ');
      str = StringTools.characterReplace(str, '{', ' ');
      str = StringTools.characterReplace(str, '}', ' ');
      str = StringTools.characterReplace(str, '<', ' ');
      str = StringTools.characterReplace(str, '>', ' ');
      // Carriage returns and line feeds become spaces, so a triangle whose numbers span several
      // lines still produces nine consecutive words.
      str = StringTools.characterReplace(str, '\n', ' ');
      str = StringTools.characterReplace(str, '\015', ' ');
      // Collapse repeated spaces, then break into words with separator " ".
      str = StringTools.removeRepeatedCharacters(str, ' ');
      param = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(str, " ");
      boolean triangleFound = false;
      // The bound size()-9 leaves room for the nine numbers after "triangle". A "triangle" among
      // the last nine words is never examined.
      for (int i=0; i<param.size()-9; i++) {
        if (((String)(param.elementAt(i))).equalsIgnoreCase("triangle")) {
          try {
            addPolygon(group, 255, 255, 255, 255, getFloat((String)(param.elementAt(i+1))), getFloat((String)(param.elementAt(i+2))), getFloat((String)(param.elementAt(i+3))), getFloat((String)(param.elementAt(i+4))), getFloat((String)(param.elementAt(i+5))), getFloat((String)(param.elementAt(i+6))), getFloat((String)(param.elementAt(i+7))), getFloat((String)(param.elementAt(i+8))), getFloat((String)(param.elementAt(i+9))));
            polygonLimit++;
            triangleFound = true;
          } // end try
          catch (NumberFormatException e) { } // Go on to next word.
        } // end if
      } // end for
    }
    catch (IOException e) { Debug.error("General file error during import."); }
    endImportMessage(polygonLimit);
  } // importPovRay()

  /* Q D 3 D */

  public void importQD3D() {
    PolygonGroup group = importPreparation("Apple Quicktime 3D format");
    if (group==null) return; // There has to be a currently single-select Polygon Group.
    String str;
    Polygon polygon;
    int state;
    int polygonLimit = 0;
    int red, green, blue;
    try {
      byte[] data = new byte[(int)file.length()];
      file.read(data, 0, (int)file.length());
      str = new String(data);
      str = StringTools.characterReplace(str, '(', ' ');
      str = StringTools.characterReplace(str, ')', ' ');
      str = StringTools.characterReplace(str, '\n', ' ');
      str = StringTools.characterReplace(str, '\015', ' ');
      str = StringTools.removeRepeatedCharacters(str, ' ');
      String[] words = StringTools.breakSentenceIntoWords(str, " ");
      polygon = null;
      state = 0;
      // The bound words.length-9 means a "DiffuseColor" near the very end is also skipped, even
      // though it needs only three following words.
      for (int i=0; i<words.length-9; i++) {
        if (words[i].equalsIgnoreCase("Triangle")) {
          try {
            polygon = addPolygon(group, 255, 255, 255, 255, getFloat(words[i+1]), getFloat(words[i+2]), getFloat(words[i+3]), getFloat(words[i+4]), getFloat(words[i+5]), getFloat(words[i+6]), getFloat(words[i+7]), getFloat(words[i+8]), getFloat(words[i+9]));
            polygonLimit++;
            state = 1;
          }
          catch (NumberFormatException e) { continue; } // Go on to next word.
        } // end if
        // A colour applies only to the most recent triangle, and only once. State 2 blocks a
        // second DiffuseColor from recoloring that triangle until another Triangle sets state back
        // to 1. Before any triangle, state 0 keeps polygon non-null.
        if (words[i].equalsIgnoreCase("DiffuseColor")  && state==1) {
          try {
            red = (int)(getFloat(words[i+1])*255);
            green = (int)(getFloat(words[i+2])*255);
            blue = (int)(getFloat(words[i+3])*255);
            polygon.color = new JCColor(red, green, blue, 255);
            state = 2;
          }
          catch (NumberFormatException e) { } // Go on to next word.
        } // end if
      } // end for
    } // end try
    catch (IOException e) { Debug.error("General file error during import."); }
    endImportMessage(polygonLimit);
  } // importQD3D()

  public void exportQD3D() {
    if (exportPreparation("Apple Quicktime 3D format")==false) return;
    try {
      for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
        Polygon poly = (Polygon)(Reference.objectEditor.selectedPolygons.elementAt(i));
        file.writeBytes("Container (\015\012");
        file.writeBytes(" Triangle (\015\012");
        file.writeBytes("  " + poly.v1.x + " " + poly.v1.y + " " + poly.v1.z + "\015\012");
        file.writeBytes("  " + poly.v2.x + " " + poly.v2.y + " " + poly.v2.z + "\015\012");
        file.writeBytes("  " + poly.v3.x + " " + poly.v3.y + " " + poly.v3.z + "\015\012");
        file.writeBytes(" )\015\012");
        file.writeBytes(" Container (\015\012");
        file.writeBytes("  AttributeSet ( )\015\012");
        file.writeBytes("  DiffuseColor ( " + (poly.color.red()/255f) + " " + (poly.color.green()/255f) + " " + (poly.color.blue()/255f) + " )\015\012");
        file.writeBytes(" )\015\012");
        file.writeBytes(")\015\012");
      } // end for
      Reference.alertManager.messageQueued(report + "Done.");
    }
    catch (IOException e) { Debug.error("General file error during export"); }
    closeDataFile();
  } // exportQD3D()

  /* C S V */

  public void importCSV() {
    PolygonGroup group = importPreparation("J-Cad Comma Separated Value format");
    if (group==null) return; // There has to be a currently single-select Polygon Group.
    importSV(group, ',');
  } // importCSV()

  public void importCTV() {
    PolygonGroup group = importPreparation("J-Cad Tab Separated Value format");
    if (group==null) return; // There has to be a currently single-select Polygon Group.
    importSV(group, '\t');
  } // importCTV()

  private void importSV(PolygonGroup group, char separator) {
    String str;
    int polygonLimit = 0;
    String[] param;
    try {
      while (file.getFilePointer()<file.length()-1) {
        str = file.readLine();
        param = StringTools.breakSentenceIntoWords(str, "" + separator);
        // The column order is red, green, blue, alpha, then three x y z vertices, matching
        // exportSV. A header line has 13 fields too, but colour parsing fails on it, so it is
        // skipped.
        if (param.length==13) {
          try {
            // Colour fields are parsed as integers; a value such as "255.0" makes the whole line
            // be skipped.
            addPolygon(group, Integer.parseInt(param[0]), Integer.parseInt(param[1]), Integer.parseInt(param[2]), Integer.parseInt(param[3]), getFloat(param[4]), getFloat(param[5]), getFloat(param[6]), getFloat(param[7]), getFloat(param[8]), getFloat(param[9]), getFloat(param[10]), getFloat(param[11]), getFloat(param[12]));
            polygonLimit++;
          }
          catch (NumberFormatException e) { } // Try next line.
        } // end if
      } // end while
    } // end try
    catch (IOException e) { Debug.error("General file error during import."); }
    endImportMessage(polygonLimit);
  } // importSV()

  private void endImportMessage(int polygonLimit) {
    // Views refresh only when at least one polygon was added. The file is closed on both paths;
    // each import method ends here, so it needs no close of its own.
    if (polygonLimit==0) Reference.alertManager.messageQueued("Invalid format - no polygons were imported."); else { Reference.alertManager.messageQueued(polygonLimit + " polygons successfully imported.");  Reference.renderer.updateAllViewWindows(); } // end else
    closeDataFile();
  } // endImportMessage()

  public void exportCSV() {
    if (exportPreparation("J-Cad Comma Separated Value format")==false) return;
    exportSV(',');
  } // ExportCSV()

  public void exportCTV() {
    if (exportPreparation("J-Cad Tab Separated Value format")==false) return;
    exportSV('\t');
  } // ExportCTV()

  private void exportSV(char separator) {
    try {
      // The header row written here is skipped by importSV when the file is read back.
      file.writeBytes("red" + separator + "green" + separator + "blue" + separator + "alpha" + separator + "x1" + separator + "y1" + separator + "z1" + separator + "x2" + separator + "y2" + separator + "z2" + separator + "x3" + separator + "y3" + separator + "z3" + "\015\012");
      for (int i=0; i<Reference.objectEditor.selectedPolygons.size(); i++) {
        Polygon poly = (Polygon)(Reference.objectEditor.selectedPolygons.elementAt(i));
        file.writeBytes("" + poly.color.red() + separator + poly.color.green() + separator + poly.color.blue() + separator + poly.color.alpha() + separator + poly.v1.x + separator + poly.v1.y + separator + poly.v1.z + separator + poly.v2.x + separator + poly.v2.y + separator + poly.v2.z + separator + poly.v3.x + separator + poly.v3.y + separator + poly.v3.z + "\015\012");
      } // end for
      Reference.alertManager.messageQueued(report + "Done.");
    }
    catch (IOException e) { Debug.error("General file error during export"); }
    closeDataFile();
  } // exportSV()

  /* P R I V A T E   I / O   R O U T I N E S */

  private String report = "";

  private PolygonGroup importPreparation(String format) {
    PolygonGroup group = Reference.objectEditor.singleActivePolygonGroup();
    if (group==null) { // There has to be a currently single-select Polygon Group.
      Reference.alertManager.messageQueued("You must select a single Polygon Group from the Object Browser into which the polygons will be imported.");
      return null;
    }
    // The field is read again for each use. Opening the file replaces the field file, which
    // closeDataFile later closes.
    if (getImportFilename().equals("")==true) {
      Reference.alertManager.messageQueued("Please enter an import file name.");
      return null;
    } // end if
    // Can we open a file?
    if (openDataFileReadOnly(getImportFilename())==false) {
      Reference.alertManager.messageQueued("Cannot open file '" + getImportFilename() + "'.");
      return null;
    } // end if
    // The report prefix is kept in a field so export methods can append "Done." when they finish.
    report = "Importing polygons from '" + getImportFilename() + "' to Polygon Group '" + group.name + "' using " + format + ". ";
    Reference.virtualScreen.repeatedUpdateThroughSubframes();
    return group;
  } // importPreparation()

  private boolean exportPreparation(String format) {
    // Some validity checks.  File must have a name, and filename must open.
    if (getExportFilename().equals("")==true) {
      Reference.alertManager.messageQueued("Please enter an export file name.");
      return false;
    } // end if
    // Can we open a file?
    if (openDataFileForExport(getExportFilename())==false) {
      Reference.alertManager.messageQueued("Cannot open file '" + getExportFilename() + "'.");
      return false;
    } // end if
    // Are we exporting any polygons at all?
    if (Reference.objectEditor.selectedPolygons.size()==0) {
      Reference.alertManager.messageQueued("The polygons you wish to export must " +
                                                "be selected.");
      return false;
    } // end if
    report = "Exporting " + Reference.objectEditor.selectedPolygons.size() + " selected polygons to '" + getExportFilename() + "' in " + format + ". ";
    Reference.virtualScreen.repeatedUpdateThroughSubframes();
    return true;
  } // exportPreparation()

  private String getImportFilename() {
    return ((JCInputBox)(Reference.gui.getWindow("IMP").getInputBox("IMPORT_NAME"))).text;
  } // getImportFilename()

  private String getExportFilename() {
    return ((JCInputBox)(Reference.gui.getWindow("IMP").getInputBox("EXPORT_NAME"))).text;
  } // getExportFilename()

  private Polygon addPolygon(PolygonGroup group, int red, int green, int blue, int alpha, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3) {
    return Reference.objectEditor.addArbitraryPolygonNoSelect(group, new Vertex(x1, y1, z1), new Vertex(x2, y2, z2), new Vertex(x3, y3, z3), new JCColor(red, green, blue, alpha));
  } // addPolygon()

  /* P R I V A T E   I / O   R O U T I N E S */

  private boolean openDataFileForExport(String filename) {
    try {
      file = new RandomAccessFile(filename, "rw"); // open for read+write persistent access
      // Setting the length to 0 discards old content; without it a shorter export would leave
      // stale trailing data.
      file.setLength(0); // re-write over file contents
      file.seek(0); // to start of file
      return true;
    }
    catch (IOException e) { return false; }
  } // openDataFileForExport()

  private boolean openDataFileReadOnly(String filename) {
    try {
      file = new RandomAccessFile(filename, "r"); // Read-only.
      return true;
    }
    catch (IOException e) { return false; }
  } // openDataFileReadOnly()

  private boolean closeDataFile() {
    try {
      file.close();
      return true;
    }
    catch (IOException e) { return false; }
  } // closeDataFile()

  private void goToEndOfFile() {
    try { file.seek(file.length()); }
    catch (IOException e) { Debug.error("General error in seeking end of file"); }
  } // goToEndOfFile()

  private float getFloat(String str) {
    // Any parse failure, including null input at end of file, yields 0 rather than an exception.
    // So the NumberFormatException catches around getFloat calls never fire; malformed numbers
    // become 0 coordinates and the polygon is still added and counted.
    try { return Float.parseFloat(withoutSpaces(str)); }
    catch (Exception e) { return 0; }
  } // getFloat()

} // ImportExportRoutines.java class
