/*
 * Keeps a background color for each window, keyed by window name, and applies those colors to
 * windows in the GUI. setWindowColor stores a color and pushes it to the window if that window is
 * open, and restoreWindowColor reapplies the stored color when a window is rebuilt.
 * restoreWindowColorsFromConfigFile reads colors.cfg lines of the form keyword=r,g,b,a, maps each
 * keyword to a window name and stores the valid colors. A 'background' line instead sets the
 * global environment background.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

class WindowColors {
	/**
	 * Raw map from window name to JCColor, so every read must cast.
	 */
	public HashMap windowColor;
	
	public WindowColors() {
		windowColor = new HashMap();
		
		JCColor backgroundColor = new JCColor(60, 60, 60, 180);

    }
	
	public void setWindowColor(String windowName, JCColor newColor) {
		windowColor.remove(windowName);
		windowColor.put(windowName, newColor);
		// The color is stored even when the window is not open, so restoreWindowColor can apply it
		// once the window is built.
		JCWindow window = Reference.gui.getWindow(windowName);
		if (window != null) window.changeBackgroundColor(newColor);
	}
	
	public void restoreWindowColor(String windowName) {
	    JCColor windowMapColor = ((JCColor) windowColor.get(windowName));
	    // A name with no stored color is only logged, and the window keeps its current background.
	    if (windowMapColor != null) {
       		JCWindow window = Reference.gui.getWindow(windowName);
            if (window != null) window.changeBackgroundColor(windowMapColor);
	    }
	    else Debug.error("Window key or mapping not defined for " + windowName);
	}

    // Read the configuration file (colors.cfg) and set default window colors
    // to the found values.
	public void restoreWindowColorsFromConfigFile() {
	    // Keyword-to-window-name table; the lookup ignores case, so 'Move' and 'move' both select
	    // "VER".
	    final String[][] lKeywordToIdMap = {
		                       { "jcad",            "CMD" },
					           { "file",            "FIL" },
							   { "import",          "IMP" },
							   { "properties",      "COL" },
							   { "move",            "VER" },
							   { "selection",       "SEL" },
							   { "locator",         "LOC" },
							   { "transform",       "TRA" },
							   { "geometry",        "GEO" },
							   { "toolbox",         "TOO" },
		                       { "terminal",        "TER" },
							   { "animation",       "ANI" },
							   { "display",         "DIS" },
							   { "camera",          "CAM" },
							   { "light",           "LIG" },
							   { "matrix",          "MAT" },
							   { "perspective",     "PER" },
							   { "xy",                "Z" },
							   { "xz",                "Y" },
							   { "yz",                "X" }
	    };
		
	  
	    // Parse the configuration file.
        boolean lUseDefaultColors = true;
		try {
	        String lClue, lClueEntry;
		    // Mode "rw" creates colors.cfg when it is missing, so a missing file reads as empty
		    // and the defaults are applied.
		    RandomAccessFile file = new RandomAccessFile("colors.cfg", "rw");
	        while (file.getFilePointer() < file.length()) {
				// Any line at all, even one that fails to parse, turns off the defaults below.
				lUseDefaultColors = false;
	            lClueEntry = file.readLine();
				// Spaces are stripped first, so 'move = 10, 20, 30, 200' becomes
				// 'move=10,20,30,200'.
				lClueEntry = StringTools.characterRemove(lClueEntry, ' ');
				String[] lClues = StringTools.breakSentenceIntoWords(lClueEntry, "=");
                if (lClues.length != 2) continue;
				
				lClue = lClues[0];
				if (lClue == null) continue;
				
				// Is the keyword in the keyword2id map ?
				String windowName = null;
				for (int lcount=0; lcount < lKeywordToIdMap.length; lcount++) {
					if (lClue.equalsIgnoreCase(lKeywordToIdMap[lcount][0])) {
					    windowName = lKeywordToIdMap[lcount][1];
						break;
					}
				}
				if (windowName != null) {
                    String[] numPieces = StringTools.breakSentenceIntoWords(lClues[1], ",");
                    // At least four components are needed, and pieces beyond the fourth are
                    // ignored.
                    if (numPieces.length >= 4) {
                        try {
                            int red   = Integer.parseInt(numPieces[0]),
                                green = Integer.parseInt(numPieces[1]),
                                blue  = Integer.parseInt(numPieces[2]),
								alpha = Integer.parseInt(numPieces[3]);
							
							// A component outside 0 to 255 drops the whole entry silently, as does
							// a non-integer caught below.
							if (red >= 0 && green >= 0 && blue >= 0 && alpha >= 0 &&
					    	    red <= 255 && green <= 255 && blue <= 255 && alpha <= 255) {
                                setWindowColor(windowName, new JCColor(red, green, blue, alpha));
							}
                        }
                        catch (Exception e) {
                        }
                    }
	            }
				// 'background' is not in the keyword table, so only this branch handles it, and it
				// takes three components with no alpha.
				if (lClue.equalsIgnoreCase("background")) {
				    Debug.println("Background keyword found.\t");
                    String[] numPieces = StringTools.breakSentenceIntoWords(lClues[1], ",");
                    if (numPieces.length >= 3) {
                        try {
                            int red   = Integer.parseInt(numPieces[0]),
                                green = Integer.parseInt(numPieces[1]),
                                blue  = Integer.parseInt(numPieces[2]);
                            
					    	if (red >= 0 && green >= 0 && blue >= 0 &&
					    	    red <= 255 && green <= 255 && blue <= 255) {
									
								// The virtual screen is reset right after the global background
								// color is replaced.
								Global.environmentBackgroundColor = new JCColor(red, green, blue).color;
                                Reference.virtualScreen.resetVirtualScreen();
					    		
					    	}
                        }
                        catch (Exception e) {
						    Debug.println("Failed to parse an integer value beside the 'background' keyword");
						}
	                }
                }
			}
			file.close();
	    
	    }
	    catch (IOException e) {
	        // If the error occurs before any line is read, the defaults still run below.
	        Debug.error("General error reading configuration file colors.cfg");
	    }
		
	    // Use default colors unless configuration file exists with colors.
        if (lUseDefaultColors) {
			// Applies whatever each key already has in the map; a key with no entry gets the
			// default window color.
			for (int lcounter=0; lcounter < lKeywordToIdMap.length; lcounter++) {
				String windowKey = lKeywordToIdMap[lcounter][1];
				JCColor lColor = (JCColor) windowColor.get(windowKey);
				if (lColor == null) lColor = new JCColor(60, 60, 60, 180);
				// setWindowColor also repaints any open window with this color.
				setWindowColor(windowKey, lColor);
			}
		}
	}
}
