import java.lang.reflect.Method;

/**
 * A button that can be rendered on top of a JCWindow. When pressed, notifies
 * objectContainingButtonPressedMethod and/or invokes onPressedMethod.
 */
class JCButton {

	/** identifies the button, e.g. in error messages */
	String name;

	/** optional button text to display */
	String text; 

	int respondsTo;
	/** font to use for rendering the button text */
	JCFont font;
	int x, y;
	int length, height;
	JCColor borderColor, bgColor; 
	JCColor bgColorHighlighted; //color to use when button is being moused over
	JCColor textColor, textColorHighlighted;
	private boolean isPressed;
	public boolean mouseIsOver;
	public JCWindow parent; //window this button is drawn on
	int type;
	int intProperty; //for storing optional data if needed
	Object generalPurposeObject; //for storing optional data if needed

	/** an object declaring a method named buttonPressedMethodName that takes this button as its only parameter;
	 * if a button is pressed, that method will be called with this button as a parameter */
	Object objectContainingButtonPressedMethod; 

	/** the name of the button pressed method one must have defined if they want button notifications
	 * {@link #buttonPressed()} */ 
	public String buttonPressedMethodName; {
		buttonPressedMethodName = "buttonPressed";
	}



	/** 
	 * Calls the method named buttonPressedMethodName on objectContainingButtonPressedMethod with this button
	 * as parameter, then invokes onPressedMethod on onPressedObject, if either is set.
	 * */
	public void buttonPressed() {
		if (objectContainingButtonPressedMethod != null) //if this button has any callbacks set up:
		{
			Class paramTypes[] = new Class[1]; //the callback takes this button as its only parameter
			paramTypes[0] = getClass();

			//get the method of the user's class that we want to send the button press notification to
			try {
				Method user_buttonPressed;
				// getDeclaredMethod finds only methods declared directly on the receiver's own
				// class, not inherited ones, and the parameter type must be exactly this runtime
				// class. A missing method is printed to stderr and then ignored.
				user_buttonPressed = objectContainingButtonPressedMethod.getClass().getDeclaredMethod(buttonPressedMethodName, paramTypes);

				Object params[] = new Object[1];
				params[0] = this;
				//send the method the notification:
				user_buttonPressed.invoke(objectContainingButtonPressedMethod, params);

			} catch (Exception e) {
				System.err.println("A problem occured in JCButton.buttonPressed() for button '" + name + "': " + e);
			}
		}

		// Runs independently of the first callback, so if both are set, the named method fires
		// first and then onPressedMethod. A failure in one never prevents the other.
		if (onPressedMethod != null) {
			try {
				// onPressedParameters must match onPressedMethod's signature. A null
				// onPressedObject works only when onPressedMethod is static.
				onPressedMethod.invoke(onPressedObject, onPressedParameters);
			} catch (Exception e) {
				System.err.println("Error in JCButton.buttonPressed(..) with button '" + name + "': " + e);
			}
		}
	}

	/** optional text to display right after normal button text */
	String secondText;

	/** optional horizontal offset for rendering secondText */
	int secondTextHorizontalOffset;

	/** LEFT or CENTERED */
	int textAlignment;

	int textLeftMargin;

	/** optional text, rendered right-aligned, to indicate a keyboard shortcut */
	String shortcutText;

	/** if shortcutText != null, then we render the shortcutText this far from the right side of the button */
	int shortcutTextRightMargin;

	// method invoked by buttonPressed() on onPressedObject with onPressedParameters as its arguments
	Method onPressedMethod;
	Object onPressedObject;
	Object onPressedParameters[];

	/** default color for drawing the border of the button */
	static JCColor defaultBorderColor = new JCColor(255, 255, 255, 255);

	int fillStyle;
	JCColor secondaryBackgroundColor;
	JCColor secondaryBackgroundColorHighlighted;

	private JCButton(JCWindow p) {
		parent = p;
		respondsTo = PRESSED;
		textColor = new JCColor(0, 0, 100, 255);
		bgColor = new JCColor(255, 255, 255, 255);
		secondaryBackgroundColor = new JCColor(175, 175, 190, 255);

		bgColorHighlighted = new JCColor(0, 0, 0, 255);
		secondaryBackgroundColorHighlighted = new JCColor(100, 100, 255, 255);

		// standard default border color:
		borderColor = new JCColor(defaultBorderColor);

		// This shares the same JCColor instance as bgColor, so by default the highlighted text has
		// the same colour as the normal background.
		textColorHighlighted = bgColor;

		isPressed = false;
		mouseIsOver = false;
		type = TEXT_BUTTON;
		// Reads the font through parent, so the window passed in must be non-null and must already
		// have its v set up.
		font = this.parent.v.serif8_font;
		textAlignment = CENTERED;
		textLeftMargin = 5;

		fillStyle = NORMAL;
		shortcutTextRightMargin = 15;
	}

	public JCButton(JCWindow p, String Name, int X, int Y, int Length, int Height, int RespondsTo) {
		this(p);
		name = Name;
		x = X;
		y = Y;
		length = Length;
		height = Height;
		// Overrides the defaults from the private constructor: buttons made this way use
		// LINEAR_GRADIENT filling rather than NORMAL.
		font = parent.v.serif8_font;
		fillStyle = LINEAR_GRADIENT;
		respondsTo = RespondsTo;
	}

	public JCButton(JCWindow p, String Name, int X, int Y, int Length, int Height, String s, int Type, int RespondsTo) {
		this(p, Name, X, Y, Length, Height, RespondsTo);
		type = Type;
		text = s;
		font = parent.v.serif8_font;
	}

	//pressing a button should call its release() event whenever the mouse is lifted,
	//or any other window passes in an event where another button is pressed.
	public void press() {
		// Records this as the global last-pressed button so that another window's event can find
		// it and call release().
		Environment.buttonLastPressed = this;
		isPressed = true;
		parent.updated = false;
	}

	public void release() {
		isPressed = false;
		parent.updated = false;
		// Clears the global reference whether or not this button was the one stored there.
		Environment.buttonLastPressed = null;
	}

	public boolean isPressed() {
		if (isPressed) {
			return true;
		} else {
			return false;
		}
	}

	public boolean zonePrimary = false;
	public boolean zoneListItem = false;
	public boolean zoneBright = false;
	public boolean zoneHintLight = false;
	public boolean zoneQuiet = false;
	public boolean zoneVivid = false;
	public boolean zoneMore = false;
	public float zoneSize = 0.0f;

	/**
	 * Returns false only when drawing threw; the exception is caught and printed, not rethrown.
	 * Zone sheets hand off to ZoneUI and return true without drawing here.
	 */
	public boolean draw() {

		// If this button lives on a zone sheet, let ZoneUI draw it.
		if (parent != null && parent.isZone() && type != JCButton.TEXT_LINK && text != null) {
			ZoneUI.drawButton(this);
			return true;
		}
		try {
			VirtualScreen v = parent.v;
			int position_adjustment;
			// A pressed button is drawn shifted one pixel right and down, which gives it a sunken
			// look.
			if (isPressed()) {
				position_adjustment = 1;
			} else {
				position_adjustment = 0;
			}

			// Button coordinates are relative to the window's inner area. For example, borderWidth
			// 2, titleHeight 12, x 10, y 20, not pressed, gives a corner at (12, 34).
			int outercorner_x = parent.borderWidth + x + position_adjustment;
			int outercorner_y = parent.borderWidth + parent.titleHeight + y + position_adjustment;
			switch (type) {
			case TEXT_BUTTON: {
				JCColor text_color;
				JCColor background_color;
				JCColor secondary_color;
				if (mouseIsOver) {
					text_color = textColorHighlighted;
					background_color = bgColorHighlighted;
					secondary_color = secondaryBackgroundColorHighlighted;
				} else {
					text_color = textColor;
					background_color = bgColor;
					secondary_color = secondaryBackgroundColor;
				}

				v.setColor(text_color);
				// The outline is length by height, and the fill is inset one pixel on every side,
				// so it is length-2 by height-2.
				v.JCDrawRectangle(parent.window, // JCWindow parent_window
						outercorner_x, // x
						outercorner_y, length, // y, width
						height); // height
				// fill button
				if (fillStyle == JCButton.LINEAR_GRADIENT) {
					v.JCDrawFilledRectangleSineGradient(parent.window, // JCWindow parent_window
							outercorner_x + 1, // x
							outercorner_y + 1, length - 2, // y, width
							height - 2, // height
							background_color, secondary_color);
				} else {
					v.JCDrawFilledRectangle(parent.window, // JCWindow parent_window
							outercorner_x + 1, // x
							outercorner_y + 1, length - 2, // y, width
							height - 2, // height
							background_color);
				}

				if (text != null) {
					v.setColor(text_color);
					v.drawString(parent.window, // JCWindow parent_window
							length, // pixel_length_limit
							text,
							outercorner_x + 4, // x_pos
							outercorner_y + height - 3, // y_pos
							false);

					if (secondText != null) {
						v.drawString(parent.window, // JCWindow parent_window
								length, // pixel_length_limit
								secondText,
								outercorner_x + 4 + secondTextHorizontalOffset, // x_pos
								outercorner_y + height - 3, // y_pos
								false);
					}

				}

				break;
			}

			case ZOOM_MINUS:
			case ARROW_UP:
			case ARROW_DOWN:
			case ARROW_LEFT:
			case ARROW_RIGHT:
			case ZOOM_PLUS:
			case WORLD_INFO:
			case OFFSET_PAD: {

				JCColor light;
				JCColor dark_trans;
				if (mouseIsOver) {
					// The alpha values below 255 let the scene behind show through these overlay
					// icon buttons.
					light = new JCColor(255, 255, 255, 180);
					dark_trans = new JCColor(90, 90, 0, 120);
				} else {
					light = new JCColor(200, 200, 250, 90);
					dark_trans = new JCColor(20, 20, 0, 120);
				}

				// button outline
				v.setColor(light);
				// The outline is inset one pixel, and the fill two pixels, inside the length by
				// height area.
				v.JCDrawRectangle(parent.window, // JCWindow parent_window
						parent.borderWidth + x + 1 + position_adjustment, // x
						parent.borderWidth + parent.titleHeight + y + 1 + position_adjustment, // y
						length - 2, // width
						height - 2); // height

				// fill button
				v.JCDrawFilledRectangle(parent.window, // JCWindow parent_window
						parent.borderWidth + x + 2 + position_adjustment, // x
						parent.borderWidth + parent.titleHeight + y + 2 + position_adjustment, // y
						length - 4, // width
						height - 4, // height
						dark_trans);
				v.setColor(light);
				// draw triangles
				if (type == ARROW_LEFT) {

					// triangle or arrow:
					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2) - 1, // x1 -- position.x
							outercorner_y + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1 -- position.x
							outercorner_y + 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1 -- position.x
							outercorner_y - 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 1 + (length / 2), // x1 -- position.x
							outercorner_y + 2 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 1 + (length / 2), // x1 -- position.x
							outercorner_y - 2 + (height / 2)); // y1 -- position.y
				} // end if ARROW_LEFT
				if (type == ARROW_RIGHT) {

					// triangle or arrow:
					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 1 + (length / 2), // x1 -- position.x
							outercorner_y + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1 -- position.x
							outercorner_y + 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1 -- position.x
							outercorner_y - 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x - 1 + (length / 2), // x1 -- position.x
							outercorner_y + 2 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x - 1 + (length / 2), // x1 -- position.x
							outercorner_y - 2 + (height / 2)); // y1 -- position.y
				} // end if ARROW_RIGHT
				if (type == ARROW_UP) {

					// triangle or arrow:
					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1 -- position.x
							outercorner_y - 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 1 + (length / 2), // x1 -- position.x
							outercorner_y + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x - 1 + (length / 2), // x1 -- position.x
							outercorner_y + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 2 + (length / 2), // x1 -- position.x
							outercorner_y + 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x - 2 + (length / 2), // x1 -- position.x
							outercorner_y + 1 + (height / 2)); // y1 -- position.y
				} // end if ARROW_UP
				if (type == ARROW_DOWN) {

					// draw down arrow:
					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1 -- position.x
							outercorner_y + 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 1 + (length / 2), // x1 -- position.x
							outercorner_y + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x - 1 + (length / 2), // x1 -- position.x
							outercorner_y + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 2 + (length / 2), // x1 -- position.x
							outercorner_y - 1 + (height / 2)); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x - 2 + (length / 2), // x1 -- position.x
							outercorner_y - 1 + (height / 2)); // y1 -- position.y
				} // end if ARROW_DOWN
				if (type == ZOOM_PLUS) {
					// draw plus: vertical stroke
					v.JCLine(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1
							outercorner_y + 3, // y1
							outercorner_x + (length / 2), // x2
							outercorner_y + height - 4, // y2
							false);

					// horizontal stroke
					v.JCLine(parent.window, // JCWindow parent_window
							outercorner_x + 3, // x1
							outercorner_y + (height / 2), // y1
							outercorner_x + length - 4, // x2
							outercorner_y + (height / 2), // y2
							false);

				} // end if ZOOM_PLUS

				if (type == ZOOM_MINUS) {
					// draw MINUS
					v.JCLine(parent.window, // JCWindow parent_window
							outercorner_x + 3, // x1
							outercorner_y + (height / 2), // y1
							outercorner_x + length - 4, // x2
							outercorner_y + (height / 2), // y2
							false);

				} // end if ZOOM_MINUS

				if (type == WORLD_INFO) {
					// draw I for info: stem
					v.JCLine(parent.window, // JCWindow parent_window
							outercorner_x + (length / 2), // x1
							outercorner_y + 5, // y1
							outercorner_x + (length / 2), // x2
							outercorner_y + height - 4, // y2
							false);

					// dot for I
					v.JCDrawPixel(parent.window, outercorner_x + (length / 2), outercorner_y + 3);
				} // end if WORLD_INFO

				if (type == OFFSET_PAD) {
					// draw offset pad symbol: vertical stroke
					v.JCLine(parent.window, // JCWindow parent_window
							outercorner_x - 2 + (length / 2), // x1
							outercorner_y + 3, // y1
							outercorner_x - 2 + (length / 2), // x2
							outercorner_y + height - 4, // y2
							false);

					v.JCDrawPixel(parent.window, outercorner_x - 1 + (length / 2), outercorner_y + 3);

					v.JCDrawPixel(parent.window, outercorner_x + 0 + (length / 2), outercorner_y + 3);

					v.JCDrawPixel(parent.window, outercorner_x + 1 + (length / 2), outercorner_y + 3);

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 2 + (length / 2), // x1 -- position.x
							outercorner_y + 4); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 2 + (length / 2), // x1 -- position.x
							outercorner_y + 5); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 1 + (length / 2), // x1 -- position.x
							outercorner_y + 6); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x - 1 + (length / 2), // x1 -- position.x
							outercorner_y + 6); // y1 -- position.y

					v.JCDrawPixel(parent.window, // JCWindow parent_window
							outercorner_x + 0 + (length / 2), // x1 -- position.x
							outercorner_y + 6); // y1 -- position.y

				} // end if OFFSET_PAD

				break;
			} // end case arrow and icon buttons
			case ROUNDED_TEXT_BUTTON:
			case SQUARE_TEXT_BUTTON: {
				JCColor text_color;
				JCColor background_color;
				JCColor secondary_color;
				if (mouseIsOver) {
					text_color = textColorHighlighted;
					background_color = bgColorHighlighted;
					secondary_color = secondaryBackgroundColorHighlighted;
				} else {
					text_color = textColor;
					background_color = bgColor;
					secondary_color = secondaryBackgroundColor;
				}

				v.setColor(text_color);
				v.JCDrawRectangle(parent.window, // JCWindow parent_window
						outercorner_x, // x
						outercorner_y, length + 1, // y, width
						height + 1); // height
				// fill button
				if (fillStyle == LINEAR_GRADIENT) {
					v.JCDrawFilledRectangleSineGradient(parent.window, // JCWindow parent_window
							outercorner_x + 1, // x
							outercorner_y + 1, length - 1, // y, width
							height - 1, // height
							background_color,
							secondary_color);
				} else {
					v.JCDrawFilledRectangle(parent.window, // JCWindow parent_window
							outercorner_x + 1, // x
							outercorner_y + 1, length - 1, // y, width
							height - 1, // height
							background_color);
				}

				if (text != null) {
					v.setColor(text_color);

					int text_height_in_pixels = JCFontTools.textHeightInPixels(text, font);
					// Centers the text vertically. For example, height 20 and text height 8 give
					// an offset of 6, which puts the baseline at outercorner_y + 13.
					int y_pos_offset = (height - text_height_in_pixels) / 2;

					// render without a target just to measure the text (sets JCFontTools.RENDERED_WIDTH)
					JCFontTools.renderText(null, text, // attrString u
							0, 0, // coordinates
							font, // font_info
							text_color, 9999);

					int x_pos_offset = 0;
					if (textAlignment == CENTERED) {
						// For example, length 100 with a rendered width 40 gives an offset of 30,
						// so the text is centered. This reads RENDERED_WIDTH, so the measuring
						// render must come immediately before it.
						x_pos_offset = ((length - 0) - JCFontTools.RENDERED_WIDTH) / 2;
					} else {
						x_pos_offset = textLeftMargin;
					}

					int text_position_adjustment = 0;
					JCFontTools.renderText(parent.window,
							text,
							(outercorner_x + x_pos_offset + text_position_adjustment),
							(int) (outercorner_y + height - y_pos_offset - 1),
							font, // font_info
							text_color, 999);

					if (secondText != null) {
						JCFontTools.renderText(parent.window, secondText, outercorner_x + x_pos_offset
								+ secondTextHorizontalOffset + text_position_adjustment,
								(int) (outercorner_y + height - y_pos_offset - 1), font, // text_font_info
								text_color, // font_string_color
								999);
					}

					if (shortcutText != null) {
						int num_pixels_right_aligned = JCFontTools.textLengthInPixels(shortcutText, font);
						// Uses the unshifted base position plus the press adjustment, which
						// matches outercorner_x. With length 100, text 30 px wide and a margin of
						// 15, the text starts 55 px in.
						int text_x_right_aligned_start = parent.borderWidth + x + position_adjustment + length // total
																																										// button width
								- num_pixels_right_aligned // width of text
								- shortcutTextRightMargin; // padding between end of button and end of text
						v.setColor(text_color);
						JCFontTools.renderText(parent.window, // JCWindow parent_window
								shortcutText, // attrString u
								text_x_right_aligned_start, // position.x
								(int) (outercorner_y + height - y_pos_offset - 1), // position.y
								font, // font_info
								text_color, // font_string_color
								999); // pixel_length_limit -- arbitrarily large for un-clipped render
					}
					// Corner rounding is only applied when text is non-null, because it sits
					// inside the text check.
					if (type == ROUNDED_TEXT_BUTTON) {
						// corner mask: 9 = window background, 1 = text color, 0 = leave as is
						int[][] roundness_map = { { 9, 9, 9, 9 }, { 9, 9, 1, 1 }, { 9, 1, 0, 0 },
								{ 9, 1, 0, 0 }, };

						for (int ry = 0; ry < roundness_map.length; ry++) {
							for (int rx = 0; rx < roundness_map[0].length; rx++) {
								JCColor corner_color;
								if (roundness_map[ry][rx] == 9) {
									// The corners are painted with windowBGColor, so the rounding
									// only looks right on the plain window background.
									corner_color = parent.windowBGColor;
								} else if (roundness_map[ry][rx] == 1) {
									corner_color = text_color;
								} else {
									corner_color = null;
								}

								if (corner_color != null) {
									v.setColor(corner_color);
									v.JCDrawPixel(parent.window, // JCWindow parent_window
											outercorner_x + rx, // x1 -- position.x
											outercorner_y + ry); // y1 -- position.y

									v.JCDrawPixel(parent.window, // JCWindow parent_window
											outercorner_x + length - rx, // x1 -- position.x
											outercorner_y + ry); // y1 -- position.y

									v.JCDrawPixel(parent.window, // JCWindow parent_window
											outercorner_x + rx, // x1 -- position.x
											outercorner_y + height - ry); // y1 -- position.y

									v.JCDrawPixel(parent.window, // JCWindow parent_window
											outercorner_x + length - rx, // x1 -- position.x
											outercorner_y + height - ry); // y1 -- position.y
								}

							} // end x for
						} // end y for

					} // end if type == ROUNDED_TEXT_BUTTON

				} // end if text != null

			}
				break;
			case TEXT_LINK:
				// This is text only, with no border or fill. The text is always centered, and
				// textAlignment is ignored.
				JCColor text_color = mouseIsOver ? this.textColorHighlighted : this.textColor;
        
				if (text != null) {
						// render without a target just to measure the text (sets JCFontTools.RENDERED_WIDTH)
						JCFontTools.renderText(null, // attrString u
										text, // text_attr_string u
										0, 0, // coordinates
										font, // font_info
										text_color, 9999); // font_string_color

						// As in the text button case, this depends on the measuring render above
						// having just set RENDERED_WIDTH.
						int x_pos_offset = ((length - 0) - JCFontTools.RENDERED_WIDTH) / 2;
						int y_pos_offset = (height - JCFontTools.textHeightInPixels(text, font)) / 2;

						int text_position_adjustment = 0;
						JCFontTools.renderText(parent.window,
										text,
										(outercorner_x + x_pos_offset + text_position_adjustment),
										(int) (outercorner_y + height - y_pos_offset - 1),
										font, // font_info
										text_color, 999);
				}
				break;
			} // end switch on button type
		} // end try on drawing
		catch (Exception e) {
			System.err.println("Error drawing button '" + name + "': " + e);
			return false;
		}

		return true;
	} // end draw(..)

	// what the button responds to
	static final int CLICKED = 0;
	/**
	 * The default for the private constructor. Both public constructors replace it with the
	 * caller's RespondsTo value.
	 */
	static final int PRESSED = 1;
	// button types
	static final int TEXT_BUTTON = 0;
	// small icon buttons
	static final int ARROW_UP = 1;
	static final int ARROW_DOWN = 2;
	static final int ARROW_LEFT = 3;
	static final int ARROW_RIGHT = 4;
	static final int ZOOM_PLUS = 5;
	static final int ZOOM_MINUS = 6;
	static final int WORLD_INFO = 7; // an I for Info
	static final int OFFSET_PAD = 8;
	static final int ROUNDED_TEXT_BUTTON = 9; // a text button with rounded corners
	static final int SQUARE_TEXT_BUTTON = 10; // a text button with square corners
	static final int TEXT_LINK = 11; // text only, centered in the area specified for the button

	// left vs. center Align Text
	static final int LEFT = 0;
	static final int CENTERED = 1;

	// fill styles
	static final int NORMAL = 0;
	static final int LINEAR_GRADIENT = 1;

} // end class JCButton
