/**
 * Draws a star, its planets and their moons as a zoomable, scrollable map in a black window, and
 * lets the user select a world by clicking near it. Screen positions are world coordinates divided
 * by 2000000 units per pixel and multiplied by zoomFactor, then shifted by xOffset and yOffset.
 * The offsets are stored unzoomed and multiplied by zoomFactor when used. update redraws
 * everything into the window's pre-anti-aliased buffer and rebuilds the control buttons, while
 * mouseClicked repeats the same position arithmetic to pick the closest world. The scroll, zoom
 * and toggle methods change this shared view state and then call update, and destroy saves the
 * window geometry that drawWindow reuses when the window is created again.
 */
class SystemWindow
{
    //window
    JCWindow window;

    //star/planet system the object will draw
    SolarSystem systemToDisplay;
    /**
     * The world drawn with a selection box and described by printWorldInformationWindow; it starts
     * as the star.
     */
    World selectedWorld;
    /**
     * When true, each click and each toggle to on prints a description of the selected world.
     */
    boolean showWorldInfo;

    //zoom will be zoomFactor * default pixels / infoUnits
    double zoomFactor = 1;

    /**
     * View shift in unzoomed pixels; drawing multiplies it by zoomFactor to get the on-screen
     * shift.
     */
    double xOffset = 0;
    double yOffset = 0;

    /**
     * Screen pixels moved per scroll step, whatever the zoom.
     */
    double scrollSpeed = 10;

    public SystemWindow(SolarSystem systemToDisplay)
    {
        this.systemToDisplay = systemToDisplay;
        selectedWorld = systemToDisplay.star;

        create();
    }

    /************************************Start of window routines************************************/

    public boolean isCreated()
    {
        return (window != null);
    }

    public void toggleCreated()
    {
        if (isCreated())
            destroy();
        else
            create();
    }

    //creates the solar system window
    public void create()
    {
        drawWindow();
    }

    //destroys the solar system window, remembering its position and size
    public void destroy()
    {
        if (window != null)
        {
            // Geometry is saved before destroying, so the next drawWindow reopens the window at
            // the same place and size.
            savedX = window.xPosition;
            savedY = window.yPosition;
            savedW = window.w;
            savedH = window.h;
            window.destroy();
            window = null;
        }
    }

    /**
     * Starting geometry for the first window; each destroy overwrites it.
     */
    private int savedX = 100;
    private int savedY = 100;
    private int savedW = 80;
    private int savedH = 40;

    /**********************************Start of window interface routines**********************************/

    public void drawWindow()
    {
        // Only one window is kept, so a call while it exists does nothing.
        if (window != null)
            return;

        window = Reference.gui.addWindow(80,40,500,500,"SYS",1,"Solar System",savedX,savedY,savedW,savedH,true);

        window.ignoreWhenSavingAndRestoringEnvironment = true;

        // Drawing goes into a buffer sized by the anti-aliasing level, so update and mouseClicked
        // multiply window sizes by antiAliasedLevel to match it.
        window.useAntiAliasedContentAreaWithInterfaceElements(1,1);

        window.changeBackgroundColor(new JCColor(0,0,0,255));

        update();
    }

    public void scrollUp()
    {
        // The offset change is divided by the zoom so each step moves the view by scrollSpeed
        // screen pixels: at zoom 2 the offset changes by 5, which is drawn as 5*2 = 10 pixels.
        yOffset += scrollSpeed / zoomFactor;
        update();
    }

    public void scrollDown()
    {
        yOffset -= scrollSpeed / zoomFactor;
        update();
    }

    public void scrollLeft()
    {
        xOffset += scrollSpeed / zoomFactor;
        update();
    }

    public void scrollRight()
    {
        xOffset -= scrollSpeed / zoomFactor;
        update();
    }

    public void zoomPlus()
    {
        // 1.26 cubed is about 2, so three steps roughly double the scale; the selected world is
        // recentred because its pixel position has changed.
        zoomFactor *= 1.26;
        centerSelectedWorld();
        update();
    }

    public void zoomMinus()
    {
        zoomFactor /= 1.26;
        centerSelectedWorld();
        update();
    }

    public void toggleWorldInfo()
    {
        showWorldInfo = !showWorldInfo;

        // update removes the WORLD_INFO text, so the status note is added after it.
        update();

        //do visual effect
        String str;
        if (showWorldInfo)
            str = "World information on";
        else
            str = "World information off";

        window.deleteTextElement("WORLD_INFO");
        // advance keeps this note across frames, while any other update removes it.
        window.addTextElement("WORLD_INFO",str,4,4+20,new JCColor(160,160,160,200));

        if (showWorldInfo)
            printWorldInformationWindow();
    }

    private void centerSelectedWorld()
    {
        //centers the currently selected world on the window
        double unit = 2000000.0;

        World star = systemToDisplay.star;
        // The selection is classed by parent: the star itself, a direct child of the star, or
        // otherwise a moon whose parent is taken to be a planet.
        if (selectedWorld == star)
        {
            //center on the star
            xOffset = 0;
            yOffset = 0;
            System.err.println("CENTERING STAR");
        }
        else if (selectedWorld.parent == star)
        {
            // The position is truncated at the current zoom, as update does, then divided back to
            // unzoomed units and negated, so the centre plus the offset lands on the world.
            // Example: a planet 100000000 units out at zoom 1 is 50 pixels away, so xOffset
            // becomes -50.
            int xOffsetToStar = (int)(selectedWorld.xPositionRelativeToParent()/unit*zoomFactor);
            int yOffsetToStar = (int)(selectedWorld.yPositionRelativeToParent()/unit*zoomFactor);

            xOffset = (double)-xOffsetToStar / zoomFactor;
            yOffset = (double)-yOffsetToStar / zoomFactor;
            System.err.println("CENTERING PLANET");
        }
        else
        {
            //center on the moon, whose position is its planet's plus its own offset from that planet
            World majorPlanet = selectedWorld.parent;

            // The two positions are summed before truncating, while update truncates planet and
            // moon separately, so the two results can differ by a pixel.
            int xOffsetToStar = (int)((majorPlanet.xPositionRelativeToParent()+selectedWorld.xPositionRelativeToParent())/unit*zoomFactor);
            int yOffsetToStar = (int)((majorPlanet.yPositionRelativeToParent()+selectedWorld.yPositionRelativeToParent())/unit*zoomFactor);

            xOffset = (double)-xOffsetToStar / zoomFactor;
            yOffset = (double)-yOffsetToStar / zoomFactor;
            System.err.println("CENTERING MOON");
        }

        System.err.println("Radius of selectedWorld = " + selectedWorld.radius);
    }

    /** The redraw of each frame, as time moves the worlds: a world information note stays until the view changes. */
    public void advance()
    {
        // Finds the current WORLD_INFO note, if any; update deletes it, and it is then re-added
        // with the same text, position and colour.
        JCTextElement note = null;
        for (int a = 0; a < window.numberOfTextElements; a++)
            if (window.textElement[a].nameID.equals("WORLD_INFO")) note = window.textElement[a];
        update();
        if (note != null) window.addTextElement(note.nameID, note.text, note.x, note.y, note.textColor);
    }

    public void update()
    {
        SolarSystem.updateSystemTime();
        VirtualScreen v = Reference.virtualScreen;
        ScreenData buf = window.preAntiAliasedContent;

        int antiAliasedLevel = window.antiAliasedLevel;

        double INFO_UNIT_PER_PIXEL = 2000000.0;
        // The buffer's dimensions are the window size times antiAliasedLevel; all drawing below
        // uses these buffer coordinates.
        final int w = window.w * antiAliasedLevel;
        final int h = window.h * antiAliasedLevel;

        int centerX = w/2;
        int centerY = h/2;

        window.clearPreAntiAliasedContent();

        //draw grid
        double gridSpace = 20*zoomFactor;
        // The modulo gives the first grid line's position, so the grid scrolls with the offset:
        // centerY 250, offset 0 and zoom 1 give 250 % 20 = 10, with lines at 10, 30, 50 and so on.
        double tempY = (centerY+yOffset*zoomFactor) % gridSpace;
        double tempX = (centerX+xOffset*zoomFactor) % gridSpace;

        v.setColor(new JCColor(5,5,5,255));

        //draw horizontal lines
        while (tempY < h)
        {
            int yPosition = (int)tempY;
            v.JCLine(buf,0,yPosition,w-1,yPosition,false);
            tempY += gridSpace;
        }
        //draw vertical lines
        while (tempX < w)
        {
            int xPosition = (int)(tempX);
            v.JCLine(buf,xPosition,0,xPosition,h-1,false);
            tempX += gridSpace;
        }

        //draw the star, then the planets and their moons
        int thisXPosition;
        int thisYPosition;
        double thisRadius;

        thisXPosition = 0;
        thisYPosition = 0;

        World star = systemToDisplay.star;
        thisRadius = star.radius;

        boolean selected;
        if (selectedWorld == star)
        {
            selected = true;
        }
        else
        {
            selected = false;
        }

        // The star sits at the view centre shifted by the zoomed offset; its radius goes through
        // the same unit-per-pixel scale as the planets.
        drawSpaceObject(buf, centerX + (int)(xOffset*zoomFactor), centerY + (int)(yOffset*zoomFactor), thisRadius/INFO_UNIT_PER_PIXEL*zoomFactor,
                selected,true);

        for (int index=0; index < star.numberOfChildren; index++)
        {
            World majorPlanet = star.child[index];
            // A planet's pixel position is its position relative to the star, scaled to pixels,
            // plus the zoomed offset, still measured from the centre.
            thisXPosition = (int)(majorPlanet.xPositionRelativeToParent() / INFO_UNIT_PER_PIXEL*zoomFactor + xOffset*zoomFactor);
            thisYPosition = (int)(majorPlanet.yPositionRelativeToParent() / INFO_UNIT_PER_PIXEL*zoomFactor + yOffset*zoomFactor);
            thisRadius = majorPlanet.radius;

            for (int index2=0; index2 < majorPlanet.numberOfChildren; index2++)
            {
                World moon = majorPlanet.child[index2];

                //draw moon
                int moonXPosition = (int)(moon.xPositionRelativeToParent()/INFO_UNIT_PER_PIXEL*zoomFactor);
                int moonYPosition = (int)(moon.yPositionRelativeToParent()/INFO_UNIT_PER_PIXEL*zoomFactor);
                // Moons are drawn five times larger than scale so they stay visible beside their
                // planet.
                double moonRadius = moon.radius/INFO_UNIT_PER_PIXEL*zoomFactor*5.0;

                if (selectedWorld == moon)
                {
                    selected = true;
                }
                else
                {
                    selected = false;
                }
                // Moons are drawn before their planet, so the planet paints over any moon that
                // overlaps it.
                drawSpaceObject(buf, centerX + thisXPosition + moonXPosition, centerY + thisYPosition + moonYPosition, moonRadius,
                        selected,false);
            }

            if (selectedWorld == majorPlanet)
            {
                selected = true;
            }
            else
            {
                selected = false;
            }

            drawSpaceObject(buf, centerX + thisXPosition, centerY + thisYPosition, thisRadius/INFO_UNIT_PER_PIXEL*zoomFactor,
                    selected,false);
        }

        // Marks the window for rendering so the redrawn buffer is shown.
        window.renderingRequired = true;

        // Buttons are deleted before being added, so repeated redraws keep exactly one of each;
        // they are placed in window coordinates, not buffer coordinates.
        window.deleteButton("SYS_UP");
        window.deleteButton("SYS_DOWN");
        window.deleteButton("SYS_LEFT");
        window.deleteButton("SYS_RIGHT");
        window.deleteButton("SYS_ZOOM_PLUS");
        window.deleteButton("SYS_ZOOM_MINUS");
        window.deleteButton("SYS_WORLD_INFO");

        window.addButton("SYS_UP",window.w / 2 - 5,3,11,11,"",1,1);
        window.addButton("SYS_DOWN",window.w / 2 - 5,window.h - 10,11,11,"",2,1);
        window.addButton("SYS_LEFT",-1,window.h / 2 - 5,11,11,"",3,1);
        window.addButton("SYS_RIGHT",window.w - 10,window.h / 2 - 5,11,11,"",4,1);
        window.addButton("SYS_ZOOM_PLUS",window.w - 10,-1,11,11,"",5,1);
        window.addButton("SYS_ZOOM_MINUS",window.w - 10 - 9,-1,11,11,"",6,1);
        window.addButton("SYS_WORLD_INFO",-1,-1,11,11,"",7,1);

        // Removes any status note; toggleWorldInfo and advance add it again after calling update.
        window.deleteTextElement("WORLD_INFO");
    }

    public void drawSpaceObject(ScreenData buf, int x, int y, double radius, boolean selected,boolean isStar)
    {
        VirtualScreen v = Reference.virtualScreen;

        if (radius < 1 && isStar)
        {
            //mark the star's center to avoid errors with large zoom factors
            v.setColor(255,255,255,255);
            // Halving and doubling snaps the 2x2 marker to even coordinates.
            v.JCDrawRectangleWithCropping(buf,(x/2)*2,(y/2)*2,2,2);
        }

        //0.0 to 0.25
        if (radius < 0.25)
        {
            // Radius 0 gives shade 150 and radius 0.2 gives 234, so worlds smaller than a pixel
            // brighten toward white as they grow.
            int shade = (int)(105*radius*4) + 150;
            //grey that brightens with size
            Reference.virtualScreen.setColor(shade,shade,shade,255);
            //paint a single pixel
            v.JCLine(buf,x,y,x,y,true);
        }

        //0.25 to 0.5
        else if (radius < 0.5)
        {
            //white full size, then expand right
            Reference.virtualScreen.setColor(255,255,255,255);
            //paint a single pixel
            v.JCLine(buf,x,y,x,y,true);

            //right
            int newShade = (int)(255*(radius -0.25) * 4);
            // The extra right pixel fades in across this range: radius 0.375 gives shade 127.
            Reference.virtualScreen.setColor(newShade,newShade,newShade,255);
            v.JCLine(buf,x+1,y,x,y,true);
        }

        //0.5 to 1.0
        else if (radius < 1)
        {
            //white full size, then expand right and down
            Reference.virtualScreen.setColor(255,255,255,255);
            //paint a single pixel
            v.JCLine(buf,x,y,x,y,true);
            //bottom
            v.JCLine(buf,x,y+1,x,y,true);

            //right
            int newShade = (int)(255*(radius -0.5) * 2);
            // The right pixel ramps up over 0.5 to 1.0, so radius 0.75 gives shade 127, while the
            // pixel below is always full white.
            Reference.virtualScreen.setColor(newShade,newShade,newShade,255);
            v.JCLine(buf,x+1,y,x,y,true);
        }

        else
        {
            //cast as types
            int intRadius = (int)radius;

            // From radius 1 upward, a white circle with the truncated radius is drawn.
            v.JCCircle(buf,x,y,intRadius,new JCColor(255,255,255,255),true);
        }

        //draw a rectangle for selected objects
        if (selected)
        {
            int intRadius = (int)radius;

            v.setColor(255,130,130,255);
            // The box leaves a 5-pixel gap around the world: radius 10 gives a 31-pixel square
            // running from x-15 to x+15.
            v.JCDrawRectangleWithCropping(buf,x-intRadius-5,y-intRadius-5,2*intRadius+11,2*intRadius+11);

            v.setColor(85,50,50,255);
            // The label goes up and to the right of the box, with its coordinates halved and
            // doubled to make them even, like the star marker.
            v.drawStringDoubleSize(buf,selectedWorld.name,((x+intRadius+10)/2)*2,((y-intRadius-40)/2)*2);
        }
    }

    public void printWorldInformationWindow()
    {
        String finalString = "";
        String worldName = selectedWorld.name;

        // A null parent marks the star, a parent equal to the system's star marks a planet, and
        // anything else is a moon.
        if (selectedWorld.parent == null)
        {
            //star scenario
            finalString += worldName + ", type-" + systemToDisplay.classLetter[systemToDisplay.starClass] + " star";

        }
        else
        {
            if (selectedWorld.parent == systemToDisplay.star)
            {
                //planet
                finalString += worldName + ", " + PlanetDescriber.order[childNumber(selectedWorld)] + " planet of " + selectedWorld.parent.name;
            }
            else
            {
                //moon
                finalString += worldName + ", " + PlanetDescriber.order[childNumber(selectedWorld)] + " moon of " + selectedWorld.parent.name;

            }
        }

        finalString += ". ";
        finalString += selectedWorld.description;

        finalString += " Mean temperature " + (int)selectedWorld.temperature + " degrees K";

        finalString += ", radius " + (int)selectedWorld.radius + " km";

        // Child counts are reported only for a planet, which counts moons, and for the star, which
        // counts planets; moons get no count.
        if (selectedWorld.parent == systemToDisplay.star)
        {
            if (selectedWorld.numberOfChildren == 0)
                finalString += ", no major moons";
            else if (selectedWorld.numberOfChildren == 1)
                finalString += ", 1 major moon";
            else
                finalString += ", " + selectedWorld.numberOfChildren + " major moons";
        }
        else if (selectedWorld.parent == null)
        {
            //star information
            if (selectedWorld.numberOfChildren == 0)
                finalString += ", no major planets";
            else if (selectedWorld.numberOfChildren == 1)
                finalString += ", 1 major planet";
            else
                finalString += ", " + selectedWorld.numberOfChildren + " major planets";
        }

        // Every world except the star also gets its formatted distance to its parent.
        if (selectedWorld != systemToDisplay.star)
            finalString += ", " + SolarSystem.thsnd(selectedWorld.distanceToParent) + " to " + selectedWorld.parent.name;

        finalString += ".";

        Reference.alertManager.message(finalString);
    }

    //returns the ordinal number of a planet object
    public int childNumber(World myPlanet)
    {
        //get the parent
        World parent = myPlanet.parent;
        //go through its children

        for (int index=0; index < parent.numberOfChildren; index++)
        {
            //when we find the correct child, return the number
            if (parent.child[index] == myPlanet)
            {
                // Matching is by reference, and the index is zero-based in child-array order; the
                // world's parent must be non-null, so the star cannot be passed.
                return index;
            }
        }

        //not a child of its parent
        return -1;
    }


    //processes a mouse click in the window
    public void mouseClicked(int x, int y)
    {
        World star = systemToDisplay.star;

        double INFO_UNIT_PER_PIXEL = 2000000.0;
        // Same buffer dimensions and centre as update, so click positions compare directly with
        // drawn positions.
        final int w = (window.w) * window.antiAliasedLevel;
        final int h = (window.h) * window.antiAliasedLevel;

        int centerX = w/2;
        int centerY = h/2;

        ScreenData buf = window.preAntiAliasedContent;

        //select the object closest to this co-ordinate
        final double ridiculouslyHighValue = 10000000000.0;
        // Starts above any reachable distance, so the star is always picked first; a later world
        // replaces it only when strictly closer, so ties keep the earlier world.
        double minimumDistance = ridiculouslyHighValue;

        int thisXPosition;
        int thisYPosition;
        double distance;

        // Converts screen coordinates to buffer coordinates: a click 40 pixels right of the
        // window's x position at level 2 becomes 80.
        x = (x - window.xPosition) * window.antiAliasedLevel;
        y = (y - window.yPosition) * window.antiAliasedLevel;

        System.err.println("x = " + x + ", y = " + y);

        distance = distance(centerX + (int)(xOffset*zoomFactor), centerY + (int)(yOffset*zoomFactor),x,y);
        if (distance < minimumDistance)
        {
            minimumDistance = distance;
            selectedWorld = star;
        }

        // Repeats update's position arithmetic for planets and moons, so the picked world is the
        // one drawn nearest the click.
        for (int index=0; index < star.numberOfChildren; index++)
        {
            World majorPlanet = star.child[index];
            thisXPosition = (int)(majorPlanet.xPositionRelativeToParent() / INFO_UNIT_PER_PIXEL*zoomFactor + xOffset*zoomFactor);
            thisYPosition = (int)(majorPlanet.yPositionRelativeToParent() / INFO_UNIT_PER_PIXEL*zoomFactor + yOffset*zoomFactor);

            distance = distance(centerX + thisXPosition,centerY + thisYPosition,x,y);
            if (distance < minimumDistance)
            {
                minimumDistance = distance;
                selectedWorld = majorPlanet;
            }

            //moons
            for (int index2=0; index2 < majorPlanet.numberOfChildren; index2++)
            {
                World moon = majorPlanet.child[index2];
                distance = distance(centerX + thisXPosition + (int)(moon.xPositionRelativeToParent()/INFO_UNIT_PER_PIXEL*zoomFactor),
                        centerY + thisYPosition + (int)(moon.yPositionRelativeToParent()/INFO_UNIT_PER_PIXEL*zoomFactor),x,y);
                if (distance < minimumDistance)
                {
                    minimumDistance = distance;
                    selectedWorld = moon;
                }
            }
        }

        //bring up information window if it's toggled on
        if (showWorldInfo)
        {
            printWorldInformationWindow();
        }

        // Redraws so the selection box moves to the newly chosen world.
        update();

    }

    private double distance(int thisXPosition, int thisYPosition, int x, int y)
    {
        // Euclidean distance in buffer pixels.
        return (Math.sqrt((x-thisXPosition)*(x-thisXPosition) + (y-thisYPosition)*(y-thisYPosition)));
    }

}
