/*
 * Draws and hit-tests a vertical scrollbar on the right edge of a JCWindow, and copies the visible
 * slice of the window's scrollablePage (a Vector of int[] pixel rows) into the window's point
 * buffer. The slider position is one shared float, positionPercent, in [0,1]. The move methods
 * change it. draw and the mouse tests turn it into a pixel offset below the up button, and
 * getOffsetScrolledInPixels turns it into the first content row to show. renderScrollablePage also
 * recomputes sliderSize, so draw and the hit tests use the size from the latest render. Each move
 * method clears window.updated.
 */
import java.util.Vector;

class JCScrollbar
{
    /**
     * Owning window; it supplies the size, position, border and title heights, the screen buffer
     * and the scrollable content used by every computation here.
     */
    JCWindow window;
    
    /** 
     * Contains a value in the range: [0,1], indicating the position of the slider within the scrollbar.
     * If the value is 0, the position of the slider is at the top.
     * If the value is 1, the position of the slider is at the bottom.
    */
    float positionPercent;

    /** In the range: [0,1], value to indicate how much of the scrollable content is visible within the window.
     * If the value is 1, all content within the scrollable list is visible in the window. */
    public float sliderSize = 0.33f;
        
    /**
     * Column width and arrow-button height in pixels; both are 13 to match the 13 by 13 bitmaps
     * below, which draw loops over with these bounds.
     */
    static final int width = 13;    
    static final int buttonHeight = 13;
    public JCScrollbar(JCWindow w)
    {        
        window = w;
        positionPercent = 0;
    }
    /**
     * Up-button image laid out as [row][col][r,g,b], 13 rows by 13 columns; draw copies it pixel
     * for pixel at the top of the scrollbar column, just under the title bar.
     */
    static final int [][][] arrowUpBitmap = 
      //Top button
      {{{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},
           {255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},
           {255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{ 23, 25, 25}},         
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,125},
           {120,120,120},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{120,120,120},
           {  0,  0,  0},{120,120,120},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{120,120,120},{  0,  0,  0},
           {  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{215,215,215},{165,165,165},{ 23, 25, 25}}, 
       {{255,255,255},{255,255,255},{215,215,215},{120,120,120},{  0,  0,  0},{  0,  0,  0},
           {  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{165,165,165},{ 23, 25, 25}}, 
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       //Shaddow
       {{255,255,255},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},
           {165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{ 25, 25, 25}},
       {{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},
           { 25, 25, 25},{ 25, 25, 82},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25}}};
    
    /**
     * Down-button image with the same layout, drawn so that its last row meets the bottom of the
     * scrollbar column.
     */
    static final int[][][] arrowDownBitmap =
      //Bottom button
      {{{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},
           {255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},
           {255,255,255},{255,255,255},{255,255,255},{255,255,255},{255,255,255},{165,165,165},{ 23, 25, 25}},        
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{120,120,120},{  0,  0,  0},{  0,  0,  0},  
           {  0,  0,  0},{  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{165,165,165},{ 23, 25, 25}}, 
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{120,120,120},{  0,  0,  0},
           {  0,  0,  0},{  0,  0,  0},{120,120,120},{215,215,125},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{120,120,120}, 
           {  0,  0,  0},{120,120,120},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}}, 
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,125},
           {120,120,120},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},      
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       {{255,255,255},{255,255,255},{215,215,215},{215,215,215},{215,215,215},{215,215,215},
           {215,215,215},{215,215,215},{215,215,215},{215,215,215},{215,215,215},{165,165,165},{ 23, 25, 25}},
       //Shaddow
       {{255,255,255},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},
           {165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{165,165,165},{ 25, 25, 25}},
       {{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},
           { 25, 25, 25},{ 25, 25, 82},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25},{ 25, 25, 25}}};
        
    /**
     * Start and end colors of the track gradient; scrollbarTransparancy is the alpha of both, so
     * only the track is drawn partly see-through while buttons and slider use alpha 255.
     */
    static final int bgColorR1 = 95, bgColorG1 = 95, bgColorB1 = 135, 
                     bgColorR2 = 160, bgColorG2 = 160, bgColorB2 = 210,
                     scrollbarTransparancy = 200;
        
    /**
     * Start and end colors of the slider gradient, drawn fully opaque over the track.
     */
    static final int sliderColorR1 = 150, sliderColorG1 = 150, sliderColorB1 = 150,
                     sliderColorR2 = 250, sliderColorG2 = 250, sliderColorB2 = 250;
            
    /**
     * Paints the track first, then both arrow buttons, then the slider, its outline and grip
     * lines, so each later layer covers the earlier one within the column.
     */
    public void draw()
    {
        VirtualScreen v = window.v;
        
        // Returns before drawing anything when all content fits, so the scrollbar column is left
        // showing the content.
        if(windowLargerThanScrollableContent())
            return;
        
        ScreenData s = window.window;
        
        // The track fills the column between the two buttons: x starts width pixels in from the
        // right edge of the content area, y starts buttonHeight below the title bar, and the
        // height is h minus both buttons plus one.
        v.JCDrawFilledRectangleSineGradient(s, 
                                     window.borderWidth + window.w - width, 
                                     window.borderWidth + window.titleHeight + buttonHeight, 
                                     width + 1, window.h - 2*buttonHeight + 1,
                                     new JCColor(bgColorR1, bgColorG1, bgColorB1, scrollbarTransparancy),
                                     new JCColor(bgColorR2, bgColorG2, bgColorB2, scrollbarTransparancy));
        
        //Draw the two buttons which are always the same
        for(int row = 0; row < buttonHeight; row++)
        {
            for(int col = 0; col < width; col++)
            {
                // Bitmap colors are drawn with alpha 255, unaffected by the track's transparency.
                v.setColor(arrowUpBitmap[row][col][0], arrowUpBitmap[row][col][1], arrowUpBitmap[row][col][2], 255);
                v.JCDrawPixel(s, window.borderWidth + window.w - width +col, window.borderWidth + window.titleHeight + row);
                
                v.setColor(arrowDownBitmap[row][col][0], arrowDownBitmap[row][col][1], arrowDownBitmap[row][col][2], 255);
                // The down arrow is shifted by h - buttonHeight, so its rows cover the last 13
                // rows of the content area.
                v.JCDrawPixel(s, window.borderWidth + window.w - width + col, window.borderWidth + window.titleHeight + row + window.h - buttonHeight);
            }            
        }
        
        //Draw the slider        
        int barLength = (int)(sliderSize*(float)(window.h - 2*buttonHeight));
        // The track is h - 26 pixels long. Example: h 226, sliderSize 0.25 and positionPercent 0.5
        // give barLength 0.25*200 = 50 and upperSpace 0.5*0.75*200 = 75, so the slider spans track
        // rows 75 to 125. At positionPercent 1, upperSpace is 150 and the slider ends at the track
        // bottom (150 + 50 = 200).
        int upperSpace = (int)(positionPercent*(float)(1-sliderSize)*(float)(window.h - 2*buttonHeight));
        
        v.JCDrawFilledRectangleSineGradient(s, 
                window.borderWidth + window.w - width, 
                window.borderWidth + window.titleHeight + buttonHeight + upperSpace, width, barLength,
                new JCColor(sliderColorR1, sliderColorG1, sliderColorB1, 255),
                new JCColor(sliderColorR2, sliderColorG2, sliderColorB2, 255));
        
        v.setColor(100, 100, 100, 255);        
        // The outline uses the same top-left corner as the filled slider but is barLength+1 tall.
        v.JCDrawRectangle(s, 
                window.borderWidth + window.w - width, 
                window.borderWidth + window.titleHeight + buttonHeight + upperSpace, width, barLength+1);
        
        v.setColor(130,130,130,255);        
        // Grip lines sit on every second column; with width 13 they fall at offsets 2, 4, 6, 8 and
        // 10 from the column's left edge, and each spans the middle third of the slider.
        for(int i = window.borderWidth + window.w - width + 2; i < window.borderWidth + window.w - 2; i += 2)
            v.JCLine(s, i, window.borderWidth + window.titleHeight + buttonHeight + upperSpace + 1*barLength/3, 
                          i, window.borderWidth + window.titleHeight + buttonHeight + upperSpace + 2*barLength/3, false);        
    }
        
    /**
     * Uses the same barLength and upperSpace formulas as draw, with positions measured from
     * window.xPosition and window.yPosition; every bound is inclusive, so a point on the slider's
     * edge counts as over it.
     */
    public boolean mouseIsOverSlidingBar(int xPos, int yPos)
    {
        int barLength = (int)(sliderSize*(float)(window.h - 2*buttonHeight));
        int upperSpace = (int)(positionPercent*(float)(1-sliderSize)*(float)(window.h - 2*buttonHeight));
        
        if(xPos >= window.xPosition + window.w - width && xPos <= window.xPosition + window.w && 
           yPos >= window.yPosition + buttonHeight + upperSpace &&
           yPos <= window.yPosition + buttonHeight + upperSpace + barLength)
            return true;
        else
            return false;
    }   

    /**
     * Covers the track gap above the slider. The y bounds are exclusive, so when upperSpace is 0
     * (positionPercent 0) no point matches.
     */
    public boolean mouseIsOverScrollbarUpperSpace(int xPos, int yPos)
    {
        int barLength = (int)(sliderSize*(float)(window.h - 2*buttonHeight));
        int upperSpace = (int)(positionPercent*(float)(1-sliderSize)*(float)(window.h - 2*buttonHeight));
        
        if(xPos >= window.xPosition + window.w - width && xPos <= window.xPosition + window.w && 
           yPos > window.yPosition + buttonHeight &&
           yPos < window.yPosition + buttonHeight + upperSpace)
            return true;
        else
            return false;
    }
    
    /**
     * Covers the track gap from below the slider's end down to the top of the down button; y
     * bounds are exclusive, so the gap narrows to nothing as the slider reaches the bottom.
     */
    public boolean mouseIsOverScrollbarLowerSpace(int xPos, int yPos)
    {
        int barLength = (int)(sliderSize*(float)(window.h - 2*buttonHeight));
        int upperSpace = (int)(positionPercent*(float)(1-sliderSize)*(float)(window.h - 2*buttonHeight));
        
        if(xPos >= window.xPosition + window.w - width && xPos <= window.xPosition + window.w && 
           yPos > window.yPosition + buttonHeight + upperSpace + barLength &&
           yPos < window.yPosition + buttonHeight + window.h - 2*buttonHeight)
            return true;
        else
            return false;
    }
    
    /**
     * The up button spans the first buttonHeight + 1 rows from window.yPosition, inclusive at both
     * ends, across the full column width.
     */
    public boolean mouseIsOverScrollbarUpperButton(int xPos, int yPos)
    {
        int barLength = (int)(sliderSize*(float)(window.h - 2*buttonHeight));
        int upperSpace = (int)(positionPercent*(float)(1-sliderSize)*(float)(window.h - 2*buttonHeight));
        
        if(xPos >= window.xPosition + window.w - width && xPos <= window.xPosition + window.w && 
           yPos >= window.yPosition && yPos <= window.yPosition + buttonHeight)
            return true;
		else
			return false;
	}
    
    /**
     * The down button spans from window.yPosition + h - buttonHeight to window.yPosition + h,
     * inclusive.
     */
    public boolean mouseIsOverScrollbarLowerButton(int xPos, int yPos)
    {
        int barLength = (int)(sliderSize*(float)(window.h - 2*buttonHeight));
        int upperSpace = (int)(positionPercent*(float)(1-sliderSize)*(float)(window.h - 2*buttonHeight));
        
        if(xPos >= window.xPosition + window.w - width && xPos <= window.xPosition + window.w && 
           yPos >= window.yPosition + window.h - buttonHeight && yPos <= window.yPosition + window.h)        
            return true;
        else
            return false;
    }
    
    /**
     * The step grows with window height and frame period and shrinks with content length. Example:
     * h 200, lastFramePeriod 20 and 1000 lines give 0.002*200*20/1000 = 0.008 per call, which
     * getOffsetScrolledInPixels turns into 0.008*800 = 6.4 rows of content.
     */
    public void moveUpSlowly()
    {
        positionPercent -= (0.002f*(float)window.h*(float)Environment.lastFramePeriod)/(float)window.scrollablePage.size();
        // Clamping keeps positionPercent in [0,1], so the slider never leaves the track and the
        // row offset never passes the last full window.
        if(positionPercent > 1)
            positionPercent = 1;
        if(positionPercent < 0)
            positionPercent = 0;
        // window.updated is cleared after every move, even when clamping left the position
        // unchanged.
        window.updated = false;
    }
    
    /**
     * Mirror of moveUpSlowly with the same step added instead of subtracted.
     */
    public void moveDownSlowly()
    {
        positionPercent += (0.002f*(float)window.h*(float)Environment.lastFramePeriod)/(float)window.scrollablePage.size();
        if(positionPercent > 1)
            positionPercent = 1;
        if(positionPercent < 0)
            positionPercent = 0;
        window.updated = false;
    }
    
    /**
     * Same formula as moveUpSlowly with a factor of 0.01, five times the slow step.
     */
    public void moveUpFast()
    {
        positionPercent -= (0.01f*(float)window.h*(float)Environment.lastFramePeriod)/(float)window.scrollablePage.size();
        if(positionPercent > 1)
            positionPercent = 1;
        if(positionPercent < 0)
            positionPercent = 0;
        window.updated = false;
    }
    
    /**
     * Mirror of moveUpFast, moving toward the bottom.
     */
    public void moveDownFast()
    {
        positionPercent += (0.01f*(float)window.h*(float)Environment.lastFramePeriod)/(float)window.scrollablePage.size();
        if(positionPercent > 1)
            positionPercent = 1;
        if(positionPercent < 0)
            positionPercent = 0;
        window.updated = false;
    }
        
    /** returns 0 if no scrolling has been done. */
    public int getOffsetScrolledInPixels()
    {
        int scrollableLines = window.scrollablePage.size();
        
        int offset;

        // This branch also stops the rows-that-do-not-fit term from going negative when everything
        // fits.
        if(window.h >= scrollableLines)
            offset = 0; //No scrolling has been done.
        else
            offset = (int)(positionPercent*(float)((float) scrollableLines - (float)window.h));
        
        return offset;
    }
    
    /**
     * Copies content rows offset through offset + h - 1 into window.window.point, indexed [y][x].
     * The rows land below the border and title bar and to the right of the left border, and each
     * int is copied as is.
     */
    public void renderScrollablePage()
    {
        // Returns before updateSliderSize as well, so sliderSize keeps its last value when there
        // is no page.
        if(window.scrollablePage == null)
        {
            Debug.error("Error in Scrollbar.renderScrollablePage(): scrollablePage has not been initialized.");
            return;
        }
            
        int[][] point = window.window.point;
        
        Vector v = window.scrollablePage;
        int scrollableLines = v.size();
        
        int offsetPixelsScrolled = getOffsetScrolledInPixels();
        
        for(int row = 0; row < window.h; row++)
        {
            // Stops at the end of the page; window rows below it keep whatever they already held.
            if(offsetPixelsScrolled + row >= scrollableLines)
                break;
            int[] line = (int[])v.elementAt(offsetPixelsScrolled + row);
            
            int lineWidth = window.w;
            // Rows longer than the window are clipped to window.w; shorter rows overwrite only
            // their own length.
            if(line.length < window.w)
                lineWidth = line.length;
            
            for(int col = 0; col < lineWidth; col++)
                point[row + window.borderWidth + window.titleHeight][col + window.borderWidth] = line[col];
        }
        
        // sliderSize is recomputed after each render, so the next draw and hit tests match the
        // current page length.
        updateSliderSize();        
    }    
    
    public void updateSliderSize()
    {
        if(window.scrollablePage == null)
        {
            Debug.error("Error in Scrollbar.windowLargerThanScrollableContent(): scrollablePage has not been initialized.");
            return;
        }
        
        // sliderSize is the visible share of the content. Example: h 200 with 800 lines gives
        // 0.25; with 150 lines it gives 1.
        int scrollableLines = window.scrollablePage.size();
        
        if(window.h >= scrollableLines)
            sliderSize = 1; //We can show the whole content without scrolling
        else
            sliderSize = (float) window.h/ (float) scrollableLines;        
    }
    
    /** Returns true if the window can show all lines of the scrollable content without scrolling. */
    public boolean windowLargerThanScrollableContent()
    {
        // A null page counts as not fitting, so draw still paints the scrollbar.
        if(window.scrollablePage == null)
            return false;
        
        int scrollableLines = window.scrollablePage.size();
       
        if(window.h >= scrollableLines)
            return true; //We can show the whole content without scrolling
        else
            return false;
    }
}
