/*
 * Holds one element of laid-out HTML text: a character in one of three fonts, an image, a line
 * break, an indentation change, a bullet, or a page, table or cell with children. The type field
 * decides which other fields matter and how width and height answer. Each constructor sets the
 * type and the fields that type uses, and the set methods add styling afterwards. width and height
 * return the stored size or zero depending on type, and stop the program for types they do not
 * handle. print builds a tab-separated one-line summary.
 */
import java.util.Vector;

class HTMLObject{
    /**
     * One of the constants below; it selects which fields are meaningful.
     */
    public int type;

    // Different types of HTMLObjects.
    static final int CARRIAGE_RETURN = 0;
    static final int FONT_TYPE1 = 1;
    static final int FONT_TYPE2 = 2;
    static final int FONT_TYPE3 = 3;
    static final int IMAGE = 4;
    static final int PAGE = 5;
    static final int TABLE = 6;
    static final int CELL = 7;
    static final int INDENT_CHANGE = 8;
    static final int BULLET = 9;
    
    public char character;
    public boolean bold, italics;
    public boolean centered;    // Character, Table, Cell.
    /**
     * Not filled by any constructor here, so child fails until code elsewhere assigns it.
     */
    public Vector children;     // Page, Table, Cell.
    public HTMLObject parent;
    /**
     * The bullet or indentation value, depending on type.
     */
    public int integerParameter;

    public ClickableRegion clickableRegion;

    public String filename;
    public JCColor backgroundColor;
    private int height;		// These are set directly.
    private int width;

    public HTMLObject(int h){	// CARRIAGE_RETURN
	type = CARRIAGE_RETURN;
	height = h;
	centered = false;
    }
    
    /**
     * For a TYPE other than BULLET or INDENT_CHANGE only the type is set, and the other fields
     * keep their defaults of 0, false and null.
     */
    public HTMLObject(int param, int TYPE){
	type = TYPE;

	if(type == BULLET){
	    integerParameter = param;
	    width = height = 0;
	    centered = false;
	}else if(type == INDENT_CHANGE){
	    integerParameter = param;
	    width = height = 0;
	    centered = false;
	}
    }
    
    /**
     * The type t is stored as given; print and the size methods treat only the three font types as
     * characters.
     */
    public HTMLObject(char c, int t, int w, int h){
	type = t;
	character = c;
	width = w;
	height = h;

	bold = false;
	italics = false;
	centered = false;
    }

    public HTMLObject(String inputFilename, int w, int h){
	type = IMAGE;

	filename = inputFilename;
	width = w;
	height = h;

	centered = false;
    }

    
    // The set(...) methods set properties of the object.
    public void setBold(){
	bold = true;
    }
    public void setItalics(){
	italics = true;
    }
    public void setBackgroundColor(JCColor bc){
	backgroundColor = bc;
    }
    public void setCentered(){
	centered = true;
    }
    public void setClickableRegion(ClickableRegion r){
	clickableRegion = r;
    }

    public int width(){
	int w = 0;

	switch(type){
	case IMAGE:
	case FONT_TYPE1:
	case FONT_TYPE2:
	case FONT_TYPE3:
	case CARRIAGE_RETURN:
	    w = width;
	    break;
	case CELL:	w = width;	break;
	// An indentation change takes up no horizontal space.
	case INDENT_CHANGE:     w = 0;  break;
	case PAGE:
	case TABLE:
	    // Asking the width of a page or table ends the whole program through System.exit(0).
	    Debug.println("Tables are not be supported. Error in width().");
	    System.exit(0);
	    break;
	case BULLET:
	    w = 0;
	    break;
	default:
	    Debug.println("Unknown HTMLObject type " + type + " in width()");
	    System.exit(0);
	}
	return w;
    }
    
    public int height(){
	int h = 0;

	switch(type){
	case IMAGE:
	case FONT_TYPE1:
	case FONT_TYPE2:
	case FONT_TYPE3:
	case CARRIAGE_RETURN:
	    h = height;
	    break;
	case CELL:	h = height;	break;
	case INDENT_CHANGE:     h = 0;  break;	    
	// height has no PAGE case, so a page falls to the default branch and also exits the program.
	case TABLE:
	    Debug.println("Tables are not be supported. Error in height().");
	    System.exit(0);
	    break;
	case BULLET:
	    // A bullet returns its stored height, which its constructor sets to 0.
	    h = height;
	    break;
	default:
	    Debug.println("Unknown HTMLObject type " + type + " in height()");
	    System.exit(0);
	}
	return h;
    }

    public HTMLObject child(int ndx){
	// Vector.elementAt throws when ndx is outside 0..size-1.
	return (HTMLObject) children.elementAt(ndx);
    }
    
    //------------------------------------------------------------------------------------------------

    public void displayObjectAndChildren(){
	System.out.println("Object:");
	print();
	System.out.println("Children:");
    }

    /**
     * For example, a bold Font 1 'A' of width 6 and height 10 gives "Font_1\t6, 10\t'A'\tb".
     */
    public String print(){
	String s = "";

	switch(type){
	case IMAGE:	     s += "Image";		break;
	case FONT_TYPE1:     s += "Font_1";		break;
	case FONT_TYPE2:     s += "Font_2";		break;
	case FONT_TYPE3:     s += "Font_3";		break;
	case CARRIAGE_RETURN:   s += "Carriage";	break;
	}
	// A line break prints no size, only its label and flags.
	if(type != CARRIAGE_RETURN)
	    s += "\t" + width() + ", " + height();
	if(type == FONT_TYPE1 || type == FONT_TYPE2 || type == FONT_TYPE3)
	    s += "\t'" + character + "'";
	else if(type == IMAGE)
	    s += "\t" + filename;
	s += "\t";

	// Flags are appended as letters in the fixed order b, i, c.
	if(bold) s += "b";
	if(italics) s += "i";
	if(centered) s += "c";
	
	return s;
    }

}
