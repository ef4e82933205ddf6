/*
 * Holds the state of a single-line text field in a JCWindow: its text, box geometry, colours and a
 * cursor blink flag. addCharacter and deleteCharacter edit the text and mark the parent window as
 * needing a redraw. They then report the new value by reflection to a registered object's
 * inputBoxChanged method. returnTyped reports to inputBoxReturnTyped the same way. Each
 * checkCursor call compares the box with Environment.inputBoxSelected and the clock, and flags a
 * redraw only when the cursor's visible state changes.
 */
import java.lang.reflect.Method;

class JCInputBox {


  //////////////////////////////////////////////////////////////////////
  // Instance variables
  //////////////////////////////////////////////////////////////////////
  public JCWindow parentWindow;
  String name;
  String text;

  int x;
  int y;
  int length;
  int height;
  JCColor borderColor = new JCColor(defaultBorderColor);
  JCColor bgColor = new JCColor(defaultBGColor);
  JCColor textColor = new JCColor(defaultTextColor);
  /**
   * True while the cursor is shown; only checkCursor changes it.
   */
  boolean blinkState = false;
  Object objectContainingInputBoxChangedMethod;  // The object whose inputBoxChanged method is called.
  Object objectContainingInputBoxReturnTypedMethod;  // The object whose inputBoxReturnTyped method is called.
  public Object generalPurposeObject;  // Store, get, retrieve anything here.

  // Static variables
  static JCColor defaultBorderColor = new JCColor(255,255,255,255);
  static JCColor defaultBGColor = new JCColor(255,255,220,255);
  static JCColor defaultTextColor = new JCColor(0,0,0,255);
  /**
   * Pixels of padding between the text and the box edge, used in the box height.
   */
  static int inputBoxTextBorder = 2;

  //////////////////////////////////////////////////////////////////////
  // Constructors
  //////////////////////////////////////////////////////////////////////
  public JCInputBox() {
  }


  public JCInputBox(JCWindow parentWindow_in, String name_in, int x_in, int y_in, int length_in) {
    this();
    parentWindow = parentWindow_in;
    name = name_in;
    x = x_in;
    y = y_in;
    length = length_in;
    // Seven for the text line, plus the border above and below, plus one: with a border of 2 the
    // box is 12 high.
    height = 7 + inputBoxTextBorder*2 + 1;
    text = "";
  }
  public JCInputBox(JCWindow parentWindow_in, String name_in, int x_in, int y_in, int length_in, String text_in) {
    this(parentWindow_in, name_in, x_in, y_in, length_in);
    // Text given here skips the font and width checks that addCharacter applies.
    text = text_in;
  }



  //////////////////////////////////////////////////////////////////////
  // Event methods
  //////////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////////////
  // returnTyped
  //////////////////////////////////////////////////////////////////////
  public void returnTyped() {
    // Notify the supplied object so it can take action.
    informSuppliedObjectInputBoxSubmitted();
  }


  //////////////////////////////////////////////////////////////////////
  // addCharacter
  //////////////////////////////////////////////////////////////////////
  public void addCharacter(char newCharacter) {


    //////////////////////////////////////////////////////////////////////
    // If this isn't included in the small font list, fail
    //////////////////////////////////////////////////////////////////////
    if(!JCFont_SmallFont.characterExists(newCharacter))return;


    //////////////////////////////////////////////////////////////////////
    // If this will make the text wider than the input box, fail
    //////////////////////////////////////////////////////////////////////
    if(((text.length()+2)*6) > length-4)return;


    //////////////////////////////////////////////////////////////////////
    // Add the new character
    //////////////////////////////////////////////////////////////////////
    String newCharacterString = new Character(newCharacter).toString();
    // The width test above requires (current length + 2) * 6 to be at most length - 4. With length
    // 100 that is 96, so a box holding 14 characters still accepts one more, giving 15.
    text = text.concat(newCharacterString);
    parentWindow.updated = false;  // Cause the screen to update
    // Listeners hear about every accepted keystroke, after the text has changed.
    informSuppliedObjectAboutNewInputBoxValue();
  }


  //////////////////////////////////////////////////////////////////////
  // deleteCharacter
  //////////////////////////////////////////////////////////////////////
  public void deleteCharacter() {


    //////////////////////////////////////////////////////////////////////
    // Don't do anything if there aren't any characters in the box
    //////////////////////////////////////////////////////////////////////
    if(text.length() == 0)return;


    //////////////////////////////////////////////////////////////////////
    // Delete the character
    //////////////////////////////////////////////////////////////////////
    text = text.substring(0, text.length()-1);
    parentWindow.updated = false;  // Cause the screen to update
    // An empty box returns early above, so no notification is sent then.
    informSuppliedObjectAboutNewInputBoxValue();

    
  }


  //////////////////////////////////////////////////////////////////////
  // informSuppliedObjectAboutNewInputBoxValue
  //////////////////////////////////////////////////////////////////////
  private void informSuppliedObjectAboutNewInputBoxValue() {

    // Nothing is reported unless this field is set. When it is, the handler is looked up again on
    // every call.
    if(objectContainingInputBoxChangedMethod != null) {
      Class argumentsClasses[] = new Class[] {
        this.getClass()
      };
      try {
        // getDeclaredMethod only finds methods declared in the listener's own class, not inherited
        // ones, and the parameter type must equal this.getClass() exactly. A missing method, an
        // access failure or an exception thrown inside the handler (wrapped by invoke) all end in
        // the catch and are only printed.
        Method inputBoxChangedMethod = objectContainingInputBoxChangedMethod.getClass().getDeclaredMethod("inputBoxChanged", argumentsClasses);
        Object argumentsObjects[] = new Object[] {
          this
        };
        inputBoxChangedMethod.invoke(objectContainingInputBoxChangedMethod, argumentsObjects);
      }
      catch (Exception exception) {
        System.err.println("A problem occured in JCWindow.informSuppliedObjectAboutNewInputBoxValue()" +
                           "for input box '" + name + "': " + exception);
      }
    }
  }


  //////////////////////////////////////////////////////////////////////
  // informSuppliedObjectInputBoxSubmitted
  //////////////////////////////////////////////////////////////////////
  private void informSuppliedObjectInputBoxSubmitted() {

    if(objectContainingInputBoxReturnTypedMethod != null) {
      Class argumentsClasses[] = new Class[] {
        this.getClass()
      };
      try {
        // Same lookup rules as for inputBoxChanged, with the method named inputBoxReturnTyped.
        Method inputBoxReturnTypedMethod = objectContainingInputBoxReturnTypedMethod.getClass().getDeclaredMethod("inputBoxReturnTyped", argumentsClasses);
        Object argumentsObjects[] = new Object[] {
          this
        };
        inputBoxReturnTypedMethod.invoke(objectContainingInputBoxReturnTypedMethod, argumentsObjects);
      }
      catch (Exception exception) {
        System.err.println("A problem occured in JCWindow.informSuppliedObjectInputBoxSubmitted()" +
                           "for input box '" + name + "': " + exception);
      }
    }
  }


  //////////////////////////////////////////////////////////////////////
  // checkCursor
  //////////////////////////////////////////////////////////////////////
  public void checkCursor() {


    //////////////////////////////////////////////////////////////////////
    // If the input box isn't selected, turn the cursor off if it's on.
    //////////////////////////////////////////////////////////////////////
    if(Environment.inputBoxSelected != this) {
      if(blinkState) {
        blinkState = false;
        parentWindow.updated = false;
        // Both flags are set so that the window and the whole screen redraw and erase the cursor.
        Environment.screenHasChanged = true;
      }
      return;
    }


    //////////////////////////////////////////////////////////////////////
    // Get the blink value
    //////////////////////////////////////////////////////////////////////
    boolean blinkValue = Environment.currentTime()/666%2 == 1;


    //////////////////////////////////////////////////////////////////////
    // If there's been a change, update the display
    //////////////////////////////////////////////////////////////////////
    if(blinkValue != blinkState) {
      // Redraws are requested only when the blink state changes, not on every call.
      blinkState = !blinkState;
      parentWindow.updated = false;
      Environment.screenHasChanged = true;
    }
  }
}
