public class JCFontTools {

    /**
     * Sums advance widths only; BOLD's extra column is not included here.
     */
    public static int textLengthInPixels(String string, JCFont aFont) {
        if (string == null) return 0;
        char[] all = string.toCharArray();
        int pixelsRead = 0;
        for (int i=0; i<all.length; i++) {
            char a = all[i];
            
            JCCharacter c = aFont.getCharacter(a+"");
            pixelsRead += c.width;
        }
        return pixelsRead;
    }

    //* Can be used to measure how high a paragraph will be when
    //* it is rendered. (Since the size of a paragraph likely
    //* depends on the width of the page it will be rendered on.)
    public static int heightOfParagraph(String text, JCFont aFont, int paragraphWidthInPixels, boolean bold) {
        if (text == null) return 0;
        // BOLD changes the measured width, so it is swapped in for the measuring pass and then
        // restored.
        boolean backupBold = BOLD;
        BOLD = bold;
        // A null buffer only measures; the result comes back through the static RENDERED_HEIGHT.
        renderText(null, text, 0, 0, aFont, JCColor.black, paragraphWidthInPixels);
        BOLD = backupBold;
        return RENDERED_HEIGHT;
    }

    //* Returns the line height in pixels of the tallest character of a string.
    //* Important when lining up strings of characters.
    public static int textHeightInPixels(String string, JCFont aFont) {
        if (string == null) return 0;
        
        // An empty string is measured as one space, so it still gets a line height.
        if (string.equals("")) string=" ";
        char[] all = string.toCharArray();
        int tallest = 0;
        for (int i=0; i<all.length; i++) {
            char a = all[i];
            JCCharacter c = aFont.getCharacter(a+"");
            if (c.lineHeight>tallest) tallest = c.lineHeight;
        }
        return tallest;
    }

    public static int ADDED_PIXEL_GAP_BETWEEN_LINES = 2;

    //* Renders text in a smart way...breaks at spaces and newlines, stays
    //* within the bounds of the page by wrapping text that is too long.
    //* ... Can be called two ways:
    //*     renderText(screenImage, text, ...)
    //*          This writes a string into buffer.point[] and you see the results on screen
    //*     renderText(null, text, ...)
    //*          Instead, this just does the measuring that renderText() does during
    //*          its ordinary business, and stores the result in RENDERED_WIDTH and RENDERED_HEIGHT
    public static void renderText(ScreenData buffer, String text, int destinationX, int destinationY, JCFont aFont, JCColor color, int maxWidth) {
        // This state is shared and static, so calls are not reentrant; RENDERED_* and the cursor
        // fields reflect only the last call.
        if (text == null) return;

        char[] all = text.toCharArray();

        int x = destinationX;
        int firstLine = destinationY;
			
        int y = destinationY;
				
        JCCharacter c;
        int h;
        int w;
        int pixelsRead;
        int myColor = color.color;
        RENDERED_WIDTH = 0;
        RENDERED_HEIGHT = 0;
		
        boolean loneCharacter = false;

        int charIndexCount = 0;
        int distance;
        int smallestDistance = Integer.MAX_VALUE;
        CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = 0;
				
        for (int i=0; i<all.length; i++) {
            c = aFont.getCharacter(""+all[i]);
            h = c.height;
            w = c.width;

            //*look ahead to see how much room we need:
            if (all[i]==' ') {
                pixelsRead = 0;

                for (int j=i+1; j<all.length; j++) {
                    if (all[j]=='\\') { j++; continue; }
                    if (all[j]==' ') break;
                    pixelsRead += aFont.getCharacter(all[j]+"").width;
                    // In bold each glyph gets one extra column, which is counted here.
                    if (BOLD) pixelsRead++; //make room for bolded text for the first position
                }

                // The word after a space is measured up to the next space; a backslash skips its
                // following character. If the space plus that word would cross maxWidth, the line
                // wraps and the space is dropped.
                if ( x-destinationX + (pixelsRead+aFont.getCharacter(" ").width) > maxWidth) {
                    if (x-destinationX > RENDERED_WIDTH)
                        RENDERED_WIDTH = x-destinationX;
                    x = destinationX;
                    y += aFont.getCharacter("a").lineHeight + ADDED_PIXEL_GAP_BETWEEN_LINES;
                    charIndexCount ++;
                    continue;
                }
            }

            
            if (all[i]=='\n') {
                x = destinationX;
                y += aFont.getCharacter("a").lineHeight + ADDED_PIXEL_GAP_BETWEEN_LINES;
                charIndexCount ++;
            }

            // The sequence "\C" draws a '|' centred on the current x without advancing the cursor:
            // it steps back w/2 before drawing and forward w/2 after.
            if (all[i]=='\\' && i+1<all.length && all[i+1]=='C') {
                i++;
                c = aFont.getCharacter("|");
                h = c.height;
                w = c.width;
                loneCharacter = true;
                x -= w/2;
            }

            // This wraps a single glyph that does not fit, such as a long word with no spaces; the
            // centred '|' is exempt.
            if (loneCharacter==false && x-destinationX+w > maxWidth) {
                x = destinationX;
                y += aFont.getCharacter("a").lineHeight + ADDED_PIXEL_GAP_BETWEEN_LINES;
            }

            //*check the cursor location stuff
            if (CURSOR_POSITION_Y_APPROX>=y-aFont.getCharacter("a").lineHeight&&CURSOR_POSITION_Y_APPROX<=y+1) {

                distance = distance(CURSOR_POSITION_X_APPROX, x);
                if (distance<smallestDistance) {
                    CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = charIndexCount;
                    smallestDistance = distance;
                }

                if (all[i]!='\n') {
                    // The right edge of the glyph maps to the index after it, so the cursor can
                    // land past the last character.
                    distance = distance(CURSOR_POSITION_X_APPROX, x+w);
                    if (distance<smallestDistance) {
                        CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = charIndexCount+1;
                        smallestDistance = distance;
                    }
                }
                
            }

            if (all[i]!='\n') {
                
                //*calculate last cursor position before rendering
                if (CURSOR_POSITION_IN_TEXT==charIndexCount) {
                    LAST_CURSOR_X = x;
                    LAST_CURSOR_Y = y;
                }

                try{
                    char[][] bitmap = c.bitmap;
                    if (buffer!=null) {
                        for (int y2=0; y2<h; y2++) {
                            for (int x3=0; x3<w; x3++) {
                                if (bitmap[y2][x3]=='1') {
                                    // Rows are bottom-up, so bitmap row y2 goes y2 pixels above
                                    // the baseline y; indexes out of range are caught below, which
                                    // clips the glyph.
                                    buffer.point[y-y2][x3+x] = myColor;
                                    if (BOLD) buffer.point[y-y2][x3+x+1] = myColor; //extra pixel to right
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    Debug.println("Text rendering out of range in renderText().");
                }

                if (loneCharacter==false) {
                    x += w;

                    if (BOLD)
                        x++;

                    charIndexCount ++;

                }
                else {
                    x += w/2;
                    loneCharacter=false;
                }
            }
        }
        Environment.screenHasChanged = true;

        // Height spans from the first baseline to the last, plus one line height; one line gives
        // just the line height of "a".
        RENDERED_HEIGHT = y - firstLine + aFont.getCharacter("a").lineHeight;
        if (x-destinationX > RENDERED_WIDTH)
            RENDERED_WIDTH = x-destinationX;

        // A cursor below the final line maps to the end of the text.
        if (CURSOR_POSITION_Y_APPROX>y) {
            CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS = charIndexCount;
        }
    }

    public static int RENDERED_WIDTH;
    public static int RENDERED_HEIGHT;
    public static boolean BOLD = false;
    public static int CURSOR_POSITION_X_APPROX;
    public static int CURSOR_POSITION_Y_APPROX;
    public static int CURSOR_POSITION_IN_TEXT_FROM_APPROX_COORDS;
    public static int CURSOR_POSITION_IN_TEXT;

    public static int LAST_CURSOR_X;
    public static int LAST_CURSOR_Y;

    private static int distance(int a, int b) {
        if (a>b) return a-b;
        return b-a;
    }

}
