/**
 * Holds every window on the virtual screen in a fixed-capacity array and manages their lookup,
 * stacking, hit-testing, drawing and placement. addWindow appends a window, shifts it by the stage
 * origin unless placingFull is set, and raises it to the top. destroyWindow only marks and hides a
 * window; destroyTerminallyIllWindows later removes marked windows by shifting the array down.
 * Stacking lives in each window's depth field: smaller is higher, 0 is the most recently raised
 * window, and floating windows are held at -2. Mouse queries pick the visible window with the
 * smallest depth under the point and delegate to it, and layout changes finish by clamping all
 * windows to the full screen.
 */
class JCWindowCollection {

	
	/**
	 * Capacity of the backing array. Once this many windows are held, addWindow returns null
	 * instead of adding.
	 */
	static int                       maxNumberOfWindows		= 200;
	/**
	 * Once more than this many windows exist, each further addWindow queues an alert and prints a
	 * warning, but still adds the window up to the hard cap.
	 */
	static int                       numberOfWindowsBeforeWarningsAppear = 100;	
	
	/**
	 * Slots 0 to numberOfWindows-1 hold live windows in insertion order. Deletion shifts later
	 * entries down, so an index is not stable across destroyTerminallyIllWindows.
	 */
	private JCWindow[] 			     jcWindow;
	private int        			     numberOfWindows;
	/**
	 * Rebuilt by generateDepthSortedSequence after every raise and every deletion.
	 */
	public  JCIntegerArray		     depthSortedSequence;
	public  JCPopupMenu	     		rightClickPopupMenu;
	
	public VirtualScreen			virtualScreen;
	
	
	
	//----------------------------------------------------------------
	//
	//	Constructor
	//
	//----------------------------------------------------------------
	public JCWindowCollection(VirtualScreen vs) {
			
		virtualScreen		= vs;
		jcWindow 			= new JCWindow[maxNumberOfWindows];
		numberOfWindows		= 0;
		
	}
	
	
	//------------------------------------------------------------
	//	get number of windows
	//------------------------------------------------------------
	public int numberOfWindows() {
		return numberOfWindows;
	}
	

	//------------------------------------------------------------
	//	get a window
	//------------------------------------------------------------
	public JCWindow getWindow(String nameID) {
		// Linear scan where the first window with an equal nameID wins. Returns null when no
		// window matches, including windows renamed by destroyWindow.
		for (int w=0; w<numberOfWindows; w++) {
			if (jcWindow[w].nameID.equals(nameID)) {
				return jcWindow[w];
			}
		}
		return null;
	}
	
	//------------------------------------------------------------
	//	get window ID
	//------------------------------------------------------------
	private int getWindowID(String nameID) {
		for (int w=0; w<numberOfWindows; w++) {
			if (jcWindow[w].nameID.equals(nameID)) {
				return w;
			}
		}
		return -1;
	}
	
	//------------------------------------------------------------
	//	get window data
	//------------------------------------------------------------
	public JCWindow getWindow(int windowID) {
		// No range check; the caller must pass an index from 0 to numberOfWindows-1.
		return jcWindow[windowID];
	}
	


	public JCWindow addWindow(int theWindowStyle, int theBorderStyle, int theCornerStyle, int theBackgroundStyle,
				String theNameID, int theFont, String theTitle, int theX0, int theY0, int theWidth, int theHeight, boolean windowVisible) {
	
		if (numberOfWindows>numberOfWindowsBeforeWarningsAppear) {
			String warnTxt = "A large number of windows have appeared. The last window added was '"+theNameID+"'.";
			Reference.alertManager.messageQueued(warnTxt);
			System.err.println(warnTxt);
		}
		// Hard cap check. Callers must handle a null result.
		if (numberOfWindows>=maxNumberOfWindows) {
			return null;
		}

		// Without full placement, coordinates are relative to the stage. For example, stageX0 40
		// and theX0 10 place the window at x 50.
		if (!Global.placingFull) {
			theX0 += Global.stageX0;
			theY0 += Global.stageY0;
		}


		JCWindow w = 
			new JCWindow(virtualScreen, 
						theWindowStyle, theBorderStyle,
						theCornerStyle, theBackgroundStyle, theNameID, theFont, theTitle,
						theX0, theY0, theWidth, theHeight);
		// The count is incremented before the raise so that the loop in moveWindowToTop covers the
		// new slot.
		jcWindow[numberOfWindows] = w;
		numberOfWindows++;
		// Raises every window with this name in index order, so with duplicate names the newest
		// one ends at depth 0.
		moveWindowToTop(theNameID);
		// Set after raising, so a window added hidden still takes depth 0.
		w.windowVisible = windowVisible;
		return w;
	}
				
	
	/**
	 * Reduced variant taking only name, background style and title. It applies the same warning,
	 * cap, stage offset and raise steps as the full addWindow.
	 */
	public JCWindow addWindow( String theNameID, int theBackgroundStyle, String theTitle, int theX0, int theY0, int theWidth, int theHeight, boolean windowVisible) {
		
		if (numberOfWindows>numberOfWindowsBeforeWarningsAppear) {
			String warnTxt = "A large number of windows have appeared. The last window added was '"+theNameID+"'.";
			Reference.alertManager.messageQueued(warnTxt);
			System.err.println(warnTxt);
		}
		if (numberOfWindows>=maxNumberOfWindows) {
			return null;
		}

		if (!Global.placingFull) {
			theX0 += Global.stageX0;
			theY0 += Global.stageY0;
		}

		JCWindow w =
			new JCWindow(	virtualScreen,
							theNameID,
							theBackgroundStyle,
							theTitle,
							theX0,
							theY0,
							theWidth,
							theHeight);

		jcWindow[numberOfWindows] = w;
		numberOfWindows++;
		moveWindowToTop(theNameID);
		w.windowVisible = windowVisible;
		return w;
	}
	
	
	public void destroyWindow(String nameID) {
		JCWindow w = getWindow(nameID);
		if (w!=null) {
			// Drops the global text selection if it belongs to this window, so the selection does
			// not stay inside a window being hidden.
			if (JCTextArea.textAreaSelected()!=null) {
				if (JCTextArea.textAreaSelected().parent==w) {
					JCTextArea.deselectTextArea();
				}
			}
			// A random name makes name lookups skip this window from now on, so a new window can
			// reuse the old name before the sweep removes this one.
			w.nameID 			= "TMP"+(int)(Math.random()*99999999);
			// Removal itself happens in destroyTerminallyIllWindows. Until then the window keeps
			// its slot and depth.
			w.toBeDestroyed 	= true;
			w.windowVisible		= false;
			w.renderingRequired	= true;
			Environment.screenHasChanged = true;
			if (w.rightClickPopupMenu != null) {
				w.rightClickPopupMenu.destroy();
			}
		}
	}
	
	public void destroyTerminallyIllWindows() {
		
		int w = 0;
		// After deleteWindow shifts the array down, w is stepped back so the entry that moved into
		// slot w is checked too. For example, marked windows at 3 and 4 are both removed.
		while (w<numberOfWindows) {
			if (jcWindow[w].toBeDestroyed) {
				deleteWindow(w);
				--w;
			} 
			w++;
		}
		
	}
	
	
	/**
	 * Removes the entry by shifting later slots left, then rebuilds the depth sequence. Remaining
	 * depth values are not renumbered, so gaps are left behind. An out-of-range index is only
	 * logged.
	 */
	private boolean deleteWindow(int windowID) {
		if ((windowID>=0) && (windowID<numberOfWindows)) {
			for (int w=windowID; w<(numberOfWindows-1); w++) {
				jcWindow[w] = jcWindow[w+1];
			}
			numberOfWindows--;
			generateDepthSortedSequence();
			return true;
		}
		else {
			Debug.println("Error: Window "+windowID+" cannot be deleted");
			return false;
		}
	}
	
	// schedules each window to be drawn. Takes cursor positions into account.
	
	public boolean drawWindows() {
	
		// Input box cursors are checked before any window draws.
		updateTextBoxCursors();
		boolean allDrawn = true;
		int i=0;
		while (i<numberOfWindows) {
			// A zone that is not anti-aliased, and is either framed or animated, is forced to
			// redraw on every call.
			if (jcWindow[i].isZone()) {
				if ((!jcWindow[i].useAntiAliasedContent) && ((!jcWindow[i].zoneFrameless) || (jcWindow[i].zoneAnimate))) {
					jcWindow[i].updated = false;
				}
			}
			// The flags are set before drawWindow runs, so a window whose draw returns false stays
			// marked updated. The failure only shows in the return value.
			if (!jcWindow[i].updated) {
				jcWindow[i].updated  			= true;
				jcWindow[i].renderingRequired	= true;
				Environment.screenHasChanged 	= true;
				if (jcWindow[i].drawWindow() == false) {
					allDrawn = false;
				}
			}
			i++;
		}
		// True when every window drawn in this call succeeded, or when no window needed drawing.
		return allDrawn;
	}
	
	private void updateTextBoxCursors() {
		for (int f=0; f<numberOfWindows; f++) {
			for (int t=0; t<jcWindow[f].numberOfInputBoxes; t++) {
				jcWindow[f].inputBox[t].checkCursor();
			}
		}
	}
	

	/**
	 * The hit box spans the border on each side and the title area above, with strict comparisons.
	 * For example, xPosition 100, borderWidth 5 and w 200 hit for x from 96 to 304. Returns the
	 * index, or -1 if no visible window is hit.
	 */
	public int windowThatMouseIsOver(int x, int y) {
		int 	topDepth  	= -1;
		int 	topWindow 	= -1;
		for (int i=0; i<numberOfWindows; i++) {
			if (    
					(x>(jcWindow[i].xPosition-jcWindow[i].borderWidth)) &&
					(x<(jcWindow[i].xPosition+jcWindow[i].w+jcWindow[i].borderWidth )) &&
					(y>(jcWindow[i].yPosition-jcWindow[i].borderWidth-jcWindow[i].titleHeight)) &&
					(y<(jcWindow[i].yPosition+jcWindow[i].h+jcWindow[i].borderWidth )) 
				) {
				// Smaller depth wins; -1 is the "none yet" sentinel. On equal depth the earlier
				// index is kept. Visibility is tested only once a window would win.
				if ((jcWindow[i].depth<topDepth) || (topDepth==-1)) {
					if (jcWindow[i].windowVisible) {
						topDepth	= jcWindow[i].depth;
						topWindow	= i;
					}
				} 
			} 
		}
		return topWindow;
	}
	
	public void moveWindowToTop(String nameID) {
		for (int w=0; w<numberOfWindows; w++) {
			if (jcWindow[w].nameID.equals(nameID)) {
				moveWindowToTop(w);
			}
		}
	}
	
	/**
	 * Only windows without a menuManager are cascaded. Each is shown, shrunk to its minimum size
	 * if resizable, and right-aligned to wX. wX starts at the first window's width plus 300 and
	 * moves 20 right per window; wY starts below the top inset and moves down by topInset. For
	 * example, a first width of 200 puts right edges at 500, then 520. Each window is raised in
	 * turn, so the last one ends on top.
	 */
	public void cascadeAllWindows() {
		
		if (numberOfWindows>0) {
			int wX = jcWindow[0].w+300;
			int wY = jcWindow[0].titleHeight+jcWindow[0].borderWidth+Reference.virtualScreen.topInset;
			for (int w=0; w<numberOfWindows; w++) {
				if (jcWindow[w].menuManager==null) {
					if (jcWindow[w].windowVisible==false) {
						jcWindow[w].setVisibility(true);
					}
					if (jcWindow[w].resizable) {
						jcWindow[w].w 		= jcWindow[w].minWidth;
						jcWindow[w].h 		= jcWindow[w].minHeight;
						jcWindow[w].updated = false;
					}
					jcWindow[w].xPosition		= wX-jcWindow[w].w;
					jcWindow[w].yPosition		= wY;
					jcWindow[w].renderingRequired 	= true;
					moveWindowToTop(w);
					wX += 20;
					wY += virtualScreen.topInset;
				}
			}
			ensureAllWindowsWithinVirtualScreen();
			Environment.screenHasChanged = true;
		}
	}
	
	/**
	 * Every depth is bumped by one and the chosen window is set to 0. For example, depths A 0 and
	 * B 1 become A 1 and B 0 after raising B. Floating windows are then reset to -2, so they stay
	 * above depth 0 in the hit tests.
	 */
	public void moveWindowToTop(int windowID) {
		for (int w=0; w<numberOfWindows; w++) {
			jcWindow[w].depth++;
		}
		jcWindow[windowID].depth 		= 0;
		jcWindow[windowID].renderingRequired = true;
		for (int w=0; w<numberOfWindows; w++) {
			if (jcWindow[w].floating) {
				jcWindow[w].depth				= -2;
				jcWindow[w].renderingRequired	= true;
			}
		}
		Environment.screenHasChanged = true;
		generateDepthSortedSequence();
	}
	
	public void deactivateTextAreasInWindowsOtherThan(JCWindow w) {
		for (int f=0; f<numberOfWindows; f++) {
			// Deselects the text areas in every window except w.
			if (jcWindow[f]!=w) {
				for (int t=0; t<jcWindow[f].numberOfTextAreas; t++) {
					jcWindow[f].textArea[t].deselect();
				}
			}
		}
	}
	
	/**
	 * Delegates to the topmost visible window under the point. A button in a lower window is not
	 * found even where windows overlap. The same pattern holds for the input box, text area, check
	 * box and pulldown queries below.
	 */
	public JCButton buttonThatMouseIsOver(int x, int y) {
		int wom = windowThatMouseIsOver(x, y);
		if (wom!=-1) {
			return jcWindow[wom].buttonThatMouseIsOver(x, y);
		}
		else {
			return null;
		}
	}
	
	public JCInputBox inputBoxThatMouseIsOver(int x, int y) {
		int wom = windowThatMouseIsOver(x, y);
		if (wom!=-1) {
			return jcWindow[wom].inputBoxThatMouseIsOver(x, y);
		}
		else {
			return null;
		}
	}
	
	
	public JCTextArea textAreaThatMouseIsOver(int x, int y) {
		int wom = windowThatMouseIsOver(x, y);
		if (wom!=-1) {
			return jcWindow[wom].textAreaThatMouseIsOver(x, y);
		}
		else {
			return null;
		}
	}
	
	public JCCheckBox checkBoxThatMouseIsOver(int x, int y) {
		int wom = windowThatMouseIsOver(x, y);
		if (wom!=-1) {
			return jcWindow[wom].checkBoxThatMouseIsOver(x, y);
		}
		else {
			return null;
		}
	}
	
	public JCPulldown pulldownThatMouseIsOver(int x, int y) {
		int wom = windowThatMouseIsOver(x, y);
		if (wom!=-1) {
			return jcWindow[wom].pulldownThatMouseIsOver(x, y);
		}
		else {
			return null;
		}
	}
	
	
	
	public void generateDepthSortedSequence() {
		JCIntegerArray depth = new JCIntegerArray(numberOfWindows);
		for (int i=0; i<numberOfWindows; i++) {
			// Each depth is negated in index order before JCIntegerArray sorts it, so the sort key
			// runs opposite to stacking height.
			depth.add(-getWindow(i).depth);
		} 
		depthSortedSequence = depth.sortedSequence();
	}
	
	
	//-------------------------------------
	//	change window position
	//-------------------------------------
	public void changeWindowPosition(String nameID, int theX0, int theY0, int theWidth, int theHeight, boolean windowVisible) {
		JCWindow w = getWindow(nameID);
		if (w==null) {
			System.err.println("Error in JCWindowCollection.changeWindowPosition(..): window '"+nameID+"' not found");
			return;
		}
		// -1 means "keep the current value" for each of the four geometry arguments, so -1 cannot
		// be set as a real coordinate.
		if (theX0!= -1) {
			w.xPosition				= theX0;
		}
		if (theY0!= -1) {
			w.yPosition				= theY0;
		}
		if (theWidth!= -1) {
			w.w						= theWidth;
		}
		if (theHeight!= -1) {
			w.h						= theHeight;
		}
		// Visibility is always overwritten, and updated is cleared so that the next drawWindows
		// redraws the window.
		w.windowVisible			= windowVisible;
		w.updated				= false;	
		// Minimum limits apply first and maximum limits second, so when minWidth exceeds maxWidth
		// the maximum wins.
		if (w.w<w.minWidth) 	{ w.w = w.minWidth; 	}
		if (w.h<w.minHeight) 	{ w.h = w.minHeight;	}
		if (w.w>w.maxWidth) 	{ w.w = w.maxWidth;  }
		if (w.h>w.maxHeight) 	{ w.h = w.maxHeight; 	}
		// Clamps every window, not only the one just changed.
		ensureAllWindowsWithinVirtualScreen();	
	}


	//-------------------------------------
	//	handle windows
	//-------------------------------------
	public void windowDoubleClicked(JCWindow w, int x, int y) {
		
		// Only a double-click inside the title bar box counts. The click is measured from the
		// window's outer top-left, above the border and title, with the box centred horizontally.
		// For example, borderWidth 5, w 200 and titleWidth 60 give titleTopX 75 and titleBotX 134,
		// so titleX must be from 76 to 133.
		int titleWidth =	w.titleBarWidth();
		int titleHeight =	w.titleBarHeight();                  
		int titleSag =		w.titleBarSag();                     
		int zX0 =			w.xPosition-w.borderWidth;
		int zY0 =			w.yPosition-w.borderWidth-w.titleHeight;
		
		int titleX =		x-zX0;
		int titleY =		y-zY0;	
			
											
		int titleTopX;    	
		int titleTopY;    	
		int titleBotX;    	
		int titleBotY;

		titleTopX =	w.borderWidth+(w.w/2)-(titleWidth/2);
		titleTopY =	1 + titleSag;	
		titleBotX =	titleTopX + titleWidth -1;
		titleBotY =	titleTopY + titleHeight;
		if (titleY>titleTopY) {
			if (titleY<titleBotY) {
				if (titleX>titleTopX) {
					if (titleX<titleBotX) {
						// The window is compared against each known tool window, and the first
						// match is destroyed through its owner. A window that matches none is left
						// open.
						if (w==Reference.geometryWindow.window) {
							Reference.geometryWindow.destroy();
                        }
                        else if (w==Reference.toolboxWindow.window) {
							Reference.toolboxWindow.destroy();
                        }
                        else if (w==Reference.colorWindow.window) {
							Reference.colorWindow.destroy();
                        }
                        else if (w==Reference.transformWindow.window) {
                        	Reference.transformWindow.destroy();
                        }
						else if (w==Reference.cameraWindow.window) {
                        	Reference.cameraWindow.destroy();
                        }
                        else if (w==Reference.displayWindow.window) {
                        	Reference.displayWindow.destroy();
                        }
                        else if (w==Reference.fileWindow.window) {
                        	Reference.fileWindow.destroy();
                        }
                        else if (w==Reference.geometryWindow.window) {
                        	Reference.geometryWindow.destroy();
                        }
                        else if (w==Reference.importExportWindow.window) {
                        	Reference.importExportWindow.destroy();
                        }
                        else if (w==Reference.lightWindow.window) {
                        	Reference.lightWindow.destroy();
                        }
                        else if (w==Reference.locatorWindow.window) {
                        	Reference.locatorWindow.destroy();
                        }
                        else if (w==Reference.objectBrowser.browser.window) {
                        	Reference.objectBrowser.destroy();
                        }
						else if (w==Reference.helpBrowser.browser.window) {
                        	Reference.helpBrowser.destroy();
						}
                        else if (w==Reference.vertexWindow.window) {
                        	Reference.vertexWindow.destroy();
                        }
                        else if (w==Reference.orthographicWindows.OX_window) {
                        	Reference.orthographicWindows.OX_destroy();
                        }
                        else if (w==Reference.orthographicWindows.OY_window) {
                        	Reference.orthographicWindows.OY_destroy();
                        }	
                        else if (w==Reference.orthographicWindows.OZ_window) {
                        	Reference.orthographicWindows.OZ_destroy();
                        }	
						else if (w==Reference.perspectiveWindow.window) {
                        	Reference.perspectiveWindow.destroy();
                        }	
						else if (w==Reference.representationEditorWindow.window) {
                        	Reference.representationEditorWindow.destroy();
                        }
						else if (w==Reference.mathsModelerWindow.window) {
                        	Reference.mathsModelerWindow.destroy();
                        }
						else if (w==Reference.terminalInputWindow.window) {
                        	Reference.terminalInputWindow.destroy();
                        }
						else if (w==Reference.terminalOutputWindow.browser.window) {
                        	Reference.terminalOutputWindow.destroy();
                        }	
						else if (w==Reference.groupPropertiesWindow.window) {
                        	Reference.groupPropertiesWindow.destroy();
                        }
					}	
				}
			}
		}
	}

	
	public void printAllWindowData() {
		Debug.println("----------");
		for (int w=0; w<numberOfWindows; w++) {
			JCWindow window = jcWindow[w];
			System.out.println("Window "+w+": nameID = "+window.nameID+", xPosition="+window.xPosition+", yPosiiton="+window.yPosition+", w="+window.w+", h="+window.h ); 
		}
		
	}
	

	/**
	 * Per window, width is clamped to the range minWidth to fullX-2*border, and height to the
	 * range minHeight to fullY-2*border-title. The minimum checks come first, so they win on a
	 * too-small screen. Position is then clamped using the new size. For example, fullX 800,
	 * border 5, w 200 and xPosition 700 give 905 >= 800, so xPosition becomes 595.
	 */
	public void ensureAllWindowsWithinVirtualScreen() {

		for (int w=0; w<numberOfWindows; w++) {
		
			JCWindow window		= jcWindow[w];
			int	ww				= window.w;
			int	wh				= window.h;
			int	xp				= window.xPosition;
			int	yp				= window.yPosition;
			int	wb				= window.borderWidth;
			int	wd				= window.titleHeight();

			if (ww<window.minWidth) {
				window.w = window.minWidth;
			}
			else if (ww>Global.fullX-(2*wb)) {
				window.w = Global.fullX-(2*wb);
			}
			else {
				window.w = ww;
			}

			if (wh<window.minHeight) {
				window.h = window.minHeight;
			}
			else if (wh>Global.fullY-(2*wb)-wd) {
				window.h = Global.fullY-(2*wb)-wd;
			}
			else {
				window.h = wh;
			}

			if (xp<=wb) {	
				window.xPosition = wb;
			}
			else if (xp+window.w+wb>=Global.fullX) {
				window.xPosition = Global.fullX-window.w-wb;
			}
			else {
				window.xPosition = xp;
			}
			
			// The top of the title area must sit below the virtual screen's top inset; otherwise
			// the window is pushed down to just clear it.
			if (yp-wb-wd<=virtualScreen.topInset) {
				window.yPosition = virtualScreen.topInset+wb+wd;
			}
			else if (yp+window.h+wb>=Global.fullY ) {
				window.yPosition = Global.fullY-window.h-wb;
			}
			else {
				window.yPosition = yp;
			}
		}
	}

}
