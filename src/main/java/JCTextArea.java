import java.awt.Font;
import java.lang.reflect.Method;

class JCTextArea
	{
	JCWindow parent;
	public int x, y;
	public String name;

	private String text;


	public int numberOfLines; // If this is "1" then return presses trigger a submit (by calling textAreaSubmitted in the supplied object) and are not actually printed into the text box.
	public JCFont font;
	public boolean returnKeyCausesSubmit=false; // Overrides numberOfLines. If this is true return presses trigger a submit (by calling textAreaSubmitted in the supplied object) and are not actually printed into the text box.
	
	public boolean deselectionCausesSubmit=false; // If this is true deselect() triggers a submit.
	
	public Object generalPurposeObject; // Just so the UI programmer can attach an object for purposes unrelated to the actual text input.
	
	public String endMark=""; // If this is non-blank then that string is added at the end of the string for rendering purposes. That way the end-user can also locate the end of the string if needed.

	public boolean passwordMode=false; // This makes all rendering characters *'s but the get and set methods work with regular characters.


	private static JCTextArea textAreaSelected=null;


	private int cursorPixelPositionX; 
	private int cursorPixelPositionY; // Updated in draw() so cursor movement can work from the last rendered cursor position.

	Object objectContainingTextAreaChangedMethod; // Notified after edits and tab presses. Prototype (where "name" is the name of the textarea): public void textAreaChanged(String name, String text)

	Object objectContainingTextAreaSubmittedMethod; // Notified on submit (deselection when deselectionCausesSubmit=true, or return hit when there is only one line or returnKeyCausesSubmit=true). Prototype: public void textAreaSubmitted(JCTextArea textArea) 

	int index; // The position in the JCWindow textAreas array.

	public int width;
	public Font zoneFont; // Optional JSDT font assignment for UI text input; JayCee's bitmap fonts remain the fallback when this is null.
	public int zoneHeight = 0; // Optional CSS-like content height for single-line zone inputs.


	public static void deselectTextArea()
		{
		textAreaSelected=null;
		}

	public static void selectTextArea(JCTextArea t)
		{
		textAreaSelected=t;
		}

	public static JCTextArea textAreaSelected()
		{
		return textAreaSelected;
		}


	private int fontHeight()
		{
		return JCFontTools.textHeightInPixels("a", font);
		}




	public void resetText() { text=""; cursorPositionInText=0; draw(); } // This does the cursor position and draw for you.
	public String getText() { return text; }
	public void setText(String s) { text=s; cursorPositionInText=text.length(); draw(); } // And this draws as well.

	public int height()
		{
		if(zoneHeight>0) return zoneHeight;
		return fontHeight()*numberOfLines+2*border;
		}


	public int zoneRGB=0xF4F9FB; // Optional ZoneUI textarea color.
	public int border=3; // Distance between the text and the border box. The border box is drawn around the number of lines including this offset.
	public int cursorPositionInText;



	public JCTextArea(JCWindow aParent, int aIndex, String aName, int aX, int aY, int aBorderX, int aBorderY, JCFont aFont, String aText)
		{
		parent=aParent; name=aName; x=aX; y=aY; width=aBorderX; numberOfLines=aBorderY; font=aFont; text=aText; index=aIndex;
		cursorPositionInText=0;
		}


	/**
	 * Renders with a null target, so nothing is drawn; the call only fills in
	 * JCFontTools.RENDERED_HEIGHT and the cursor statics. It must use the same origin, font and
	 * wrap width as draw(), or measured height and clicked cursor position drift from what is
	 * shown.
	 */
	private void testRender(String s) // Renders without a target so the size is known via JCFontTools.RENDERED_HEIGHT and the cursor position is located. Called before any final drawing of the text.
		{
		JCFontTools.renderText(null, s, parent.borderWidth+x+border, parent.borderWidth+parent.titleHeight+y+fontHeight()+border, parent.v.serif8_font, parent.titleTextColor, width-2*border);
		}

	/**
	 * Maps approximate pixel coordinates to a text index by test-rendering with the
	 * CURSOR_POSITION_*_APPROX statics set. Huge offsets such as 99999 clamp to a line end or to
	 * the text start or end.
	 */
	public void select(int xAprox, int yAprox)
		{
		JCFontTools.CURSOR_POSITION_X_APPROX=xAprox;
		JCFontTools.CURSOR_POSITION_Y_APPROX=yAprox;
		testRender(text);
		cursorPositionInText=JCFontTools.CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS;
		draw();
		// The previous selection is read before replacing it so its window can also be marked for
		// redraw and lose its cursor.
		JCTextArea previousTextAreaSelected=textAreaSelected();
		selectTextArea(this);
		parent.updated=false;
		if(previousTextAreaSelected!=null && previousTextAreaSelected.parent!=null) previousTextAreaSelected.parent.updated=false;
		}

	public void deselect()
		{
		if(deselectionCausesSubmit) submit();
		textAreaSelected=null;
		parent.updated=false;
		}

	/**
	 * Looks up textAreaChanged(String, String) by reflection on each call. getDeclaredMethod finds
	 * only methods declared on the object's own class, not inherited ones. Any failure is printed
	 * and ignored.
	 */
	private void informSuppliedObjectAboutNewTextAreaValue()
		{
		if(objectContainingTextAreaChangedMethod!=null)
			{
			Class methodParameters[]={(new String()).getClass(), (new String()).getClass()};
			try
				{
				Method m = objectContainingTextAreaChangedMethod.getClass().getDeclaredMethod("textAreaChanged", methodParameters);
				Object args[]={name, text};
				m.invoke(objectContainingTextAreaChangedMethod, args);
				}
				catch(Exception e) { System.err.println("A problem occured in JCWindow.informSuppliedObjectAboutNewTextAreaValue()" + "for input box '"+name+"': "+e); return; }
			}
		}


	public void addCharacter(char c)
		{
		// Characters the font cannot render are dropped before any edit or notification.
		if(font.getCharacter(""+c)==font.symbolForNotFound()) return; // Ignore characters the font can't render.
		String sx=text.substring(0, cursorPositionInText)+c+text.substring(cursorPositionInText, text.length());
		// Measures with the cursor mark and end mark in place, since they take room when drawn.
		String s=textWithCursorAndEndMarkAdded(sx,cursorPositionInText+1);
		testRender(s);
		// The character is kept only if the rendered height still fits inside height(). Otherwise
		// the text is unchanged, yet listeners are still told below.
		if(JCFontTools.RENDERED_HEIGHT<height()) { text=sx; cursorPositionInText++; draw(); }
		parent.updated=false;
		informSuppliedObjectAboutNewTextAreaValue();
		}

	public void returnTyped()
		{
		// A single line or returnKeyCausesSubmit turns return into a submit. The changed
		// notification below still fires afterwards.
		if(numberOfLines==1 || returnKeyCausesSubmit) { submit(); }
			else
				{
				// Multi-line return inserts '\n' under the same height-fit rule as addCharacter.
				String sx=text.substring(0, cursorPositionInText)+'\n'+text.substring(cursorPositionInText, text.length());
				String s=textWithCursorAndEndMarkAdded(sx,cursorPositionInText+1);
				testRender(s);
				if(JCFontTools.RENDERED_HEIGHT<height()) { text=sx; cursorPositionInText++; draw(); }
				}
		parent.updated=false;
		informSuppliedObjectAboutNewTextAreaValue();
		}

	/**
	 * Clears the selection before calling out, so a handler that selects another area keeps that
	 * selection. The handler must take exactly JCTextArea, the runtime class of this.
	 */
	public void submit() // Deselects and passes this text area to textAreaSubmitted in the supplied object, if any.
		{
		textAreaSelected=null;
		Class methodParameters[] = { this.getClass() };
		Object args[] = { this };
		if(objectContainingTextAreaSubmittedMethod!=null)
			{
			try { Method m = (objectContainingTextAreaSubmittedMethod).getClass().getDeclaredMethod("textAreaSubmitted", methodParameters); m.invoke(objectContainingTextAreaSubmittedMethod, args); }
				catch(Exception e) { System.err.println("Failed to find supplied method in JCTextArea.submit(): " + e); }
			}
		}


	public void tabTyped()
		{
		// Adding numberOfTextAreas before subtracting keeps the modulo non-negative. For example,
		// index 0 with 3 areas goes to (0+3-1)%3 = 2. The select(0,9999) call lands near the
		// bottom-left of the target text.
		if(Environment.shiftKeyPressed) parent.textArea[ (index+parent.numberOfTextAreas-1) % parent.numberOfTextAreas ].select(0,9999);
			else parent.textArea[ (index+1) % parent.numberOfTextAreas ].select(0,9999);
		informSuppliedObjectAboutNewTextAreaValue();
		}


	/**
	 * Inserts the "\\C" cursor escape at cursorPosition, which must lie within 0..s.length(). The
	 * end mark is also added only while this area is selected.
	 */
	public String textWithCursorAndEndMarkAdded(String s, int cursorPosition)
		{
		if(textAreaSelected()==this)
			{
			if(s.equals("") ) return "\\C"+endMark; else
				return s.substring(0, cursorPosition)+
					"\\C"+
					s.substring(cursorPosition,s.length())
					+endMark;
			}
		return s; // Not selected, so no cursor or end mark.
		}



	public void cursorLeft()
		{
		cursorPositionInText--;
		// Clamps at the text start. Only a single step below zero is caught.
		if(cursorPositionInText==-1) cursorPositionInText=0;
		parent.updated=false;
		}

	public void cursorRight()
		{
		cursorPositionInText++;
		// Clamps at the text end, one past the last character.
		if(cursorPositionInText==text.length()+1) cursorPositionInText=text.length();
		parent.updated=false;
		}

	public void cursorUp()
		{
		select(cursorPixelPositionX, cursorPixelPositionY-fontHeight());
		}

	public void cursorDown()
		{
		select(cursorPixelPositionX, cursorPixelPositionY+fontHeight());
		}

	public void cursorHome()
		{
		select(cursorPixelPositionX-99999, cursorPixelPositionY);
		}

	public void cursorEnd()
		{
		select(cursorPixelPositionX+99999, cursorPixelPositionY);
		}

	public void cursorPageUp()
		{
		select(0, -99999);
		}

	public void cursorPageDown()
		{
		select(0, 99999);
		}


	public void deleteTyped()
		{
		// At the end of the text there is nothing to delete, so no redraw and no notification
		// happen.
		if(cursorPositionInText==text.length()) return;
		text=text.substring(0, cursorPositionInText)+text.substring(cursorPositionInText+1, text.length());
		draw();
		parent.updated=false;
		informSuppliedObjectAboutNewTextAreaValue();
		}

	public void backSpaceTyped()
		{
		// Backspace is a left move followed by a forward delete, and it does nothing at position
		// 0.
		if(cursorPositionInText==0) return;
		cursorLeft();
		deleteTyped();
		}



	/**
	 * Zone windows with a zoneFont take a separate path and return early. That path skips the
	 * bitmap render, so cursorPixelPositionX and Y are not updated there.
	 */
	public void draw()
		{
		VirtualScreen v=parent.v;
		if(parent.isZone() && zoneFont!=null)
			{
			boolean selected = textAreaSelected==this;
			int left=parent.borderWidth+x;
			int top=parent.borderWidth+parent.titleHeight+y;
			int h=height();
			// The password mask keeps the same length as the text, so cursor indices still line
			// up.
			String shown = passwordMode ? StringTools.stringRepeated("*", this.text.length()) : this.text;
			// Vertically centres the text: half the box height plus 0.36 of the font size. For
			// h=40 and size 20 the baseline is top+27.
			int baseline=top+(int)(h*0.5F+zoneFont.getSize2D()*0.36F);
			ZoneUI.text(parent.window, shown, left+4, baseline, zoneFont, zoneRGB, selected ? 1.0F : 0.88F, 0.02F, selected ? 0.25F : 0.0F);
			ZoneUI.divider(parent.window, left, top+h-3, width, 8382194, selected ? 0.9F : 0.35F);
			if(selected)
				{
				// Blinking glow cursor with small caps at both ends and an accent on the divider.
				int cursorX=left+4+ZoneUI.width(shown.substring(0, Math.min(cursorPositionInText, shown.length())), zoneFont, 0.02F)+1;
				// The sine is scaled by 1.6 and clamped to 0..1, giving a mostly on/off blink.
				// Opacity ranges from 0.18 to 1.0.
				float blink=0.18F+0.82F*Math.max(0.0F, Math.min(1.0F, 0.5F+(float)Math.sin(ZoneUI.time()*5.2F)*1.6F));
				float size=zoneFont.getSize2D();
				int cursorTop=(int)(baseline-size*0.82F);
				int cursorBottom=(int)(baseline+size*0.12F);
				int capHalfWidth=Math.max(3, (int)(size*0.18F));
				ZoneUI.line(parent.window, cursorX, cursorTop, cursorX, cursorBottom, Math.max(14.0F, size*0.7F), 8382194, 0.3F*blink, 1.0F);
				ZoneUI.line(parent.window, cursorX, cursorTop, cursorX, cursorBottom, Math.max(4.0F, size*0.17F), 12580863, 0.95F*blink, 0.5F);
				ZoneUI.line(parent.window, cursorX, cursorTop, cursorX, cursorBottom, Math.max(2.0F, size*0.07F), 16777215, blink, 0.3F);
				ZoneUI.line(parent.window, cursorX-capHalfWidth, cursorTop, cursorX+capHalfWidth, cursorTop, 1.6F, 15728127, 0.85F*blink, 0.4F);
				ZoneUI.line(parent.window, cursorX-capHalfWidth, cursorBottom, cursorX+capHalfWidth, cursorBottom, 1.6F, 15728127, 0.85F*blink, 0.4F);
				int accentWidth=Math.max(10, (int)(zoneFont.getSize2D()*0.9F));
				ZoneUI.line(parent.window, cursorX-accentWidth/2.0F, top+h-3, cursorX+accentWidth/2.0F, top+h-3, 3.0F, 16777215, 0.55F+0.35F*blink, 0.8F);
				}
			return;
			}
		v.setColor(parent.titleTextColor);
		v.JCDrawRectangle(parent.window, parent.borderWidth+x, parent.borderWidth+parent.titleHeight+y, width, height());
		v.JCDrawFilledRectangleSineGradient(parent.window, parent.borderWidth+x+1, parent.borderWidth+parent.titleHeight+y+1, width-2, height()-2, new JCColor(255,255,255,255), new JCColor(200,200,200,255));
		// Tells the renderer where the cursor is before rendering, so LAST_CURSOR_X and Y can be
		// read back afterwards.
		JCFontTools.CURSOR_POSITION_IN_TEXT=cursorPositionInText;
		v.setColor(parent.titleTextColor);
		String renderedText=text;
		if(passwordMode) renderedText = StringTools.stringRepeated("*", text.length());
		String s=textWithCursorAndEndMarkAdded(renderedText,cursorPositionInText);
		JCFontTools.renderText(parent.window, s, parent.borderWidth+x+border, parent.borderWidth+parent.titleHeight+y+fontHeight()+border-1, v.serif8_font, parent.titleTextColor, width-2*border);
		cursorPixelPositionX=JCFontTools.LAST_CURSOR_X;
		cursorPixelPositionY=JCFontTools.LAST_CURSOR_Y;
		}

	}
