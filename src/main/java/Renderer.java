/*
 * Draws the scene into editor view windows: three orthographic views that map two world axes onto
 * pixels using a per-view scale and offset, and a perspective view that moves polygons into camera
 * space, shades them with the scene's lights and divides by depth. Both drawing paths write into a
 * window's pre-anti-aliased buffer, fill triangles through the shared virtual screen against one
 * depth buffer, and then set renderingRequired on the window. Camera position and rotation live in
 * Reference.scene; the camera methods change them and queue view refreshes through Environment.
 * Button handling, zoom, lens-flare images and detail-level choice all feed these two drawing
 * passes.
 */
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The constructor replaces the static per-view scale and offset arrays, so every Renderer built
 * resets all three orthographic views to their starting zoom and position.
 */
class Renderer {
    // The Renderer class is responsible for rendering the polygons in the
    // view windows. The rendering is done using orthographic projection for
    // the X, Y and Z windows, and perspective projection for the PER window.
    // It also gives access to the camera's position and orientation, which
    // are held by the Scene.

    private JCWindowCollection mainGUI;
    /**
     * Every drawing call goes through this virtual screen, and it also holds the current colour,
     * which is why each draw below is preceded by its own setColor.
     */
    private VirtualScreen v;

    // Stars
    public Starfield starfield;
    public int numberOfStars;

    // The next three variables are used for the orthographic projection
    // (one entry per view):
    public static float[] scale;
    /**
     * Offsets are in world units, one entry per orthographic view (index 0 X, 1 Y, 2 Z); they are
     * multiplied by scale before being added to the buffer centre.
     */
    public static float[] offsetX;
    /**
     * Vertical offset per view, in world units; with scale 10 an offsetY of 2 moves the drawing 20
     * buffer pixels down the screen.
     */
    public static float[] offsetY;

    /**
     * Values of renderingMode, tested by the three uses... methods; the perspective pass culls
     * with the second and tints reverse faces with the third.
     */
    static final int DOUBLE_SIDED_POLYGONS = 0;
    static final int BACKFACE_CULLING = 1;
    static final int HILIGHT_REVERSE_SIDE = 2;

    /**
     * Outline colour for the direct representation of an active polygon group.
     */
    final int brightWhite = new JCColor(200, 200, 200, 255).color;
    /**
     * Outline colour for every other representation drawn in the second orthographic pass.
     */
    final int dullBlue = new JCColor(75, 75, 90, 255).color;
    /**
     * Box colour for selected vertices of direct representations.
     */
    final int brightGreen = new JCColor(100, 255, 100, 255).color;
    /**
     * Box colour for the vertices of an active transposed representation.
     */
    final int brightBlue = new JCColor(100, 100, 255, 255).color;

    /**
     * Starts as BACKFACE_CULLING, so the perspective view drops polygons facing away from the
     * camera until the mode is changed.
     */
    private int renderingMode = 1;

    /**
     * Needs Reference.virtualScreen to be set before construction, because the screen is captured
     * once here and never looked up again.
     */
    public Renderer(JCWindowCollection gui) {
        mainGUI = gui;
        // A missing virtual screen is only reported through the alert queue; construction carries
        // on with v left null.
        v = Reference.virtualScreen;

        if (v == null) {
            Reference.alertManager.messageQueued("Error in Renderer constructor. Virtual screen not initialised prior to Renderer being constructed.");
        }

        //------------- Initialise offsets to zero for orthographic viewing: ----

        scale = new float[3];
        offsetX = new float[3];
        offsetY = new float[3];

        // Each view starts at 10 buffer pixels per world unit with zero offsets, which puts the
        // world origin at the centre of the buffer.
        for (int i = 0; i < 3; i++) {
            scale[i] = 10;
            offsetX[i] = 0;
            offsetY[i] = 0;
        }

        // The starfield has to exist before the first perspective pass, since drawStarfield reads
        // it without a null check.
        createStars();
    }

    /**
     * Replaces any existing starfield with a new one of 10000 stars, so calling it again discards
     * the old star positions.
     */
    public void createStars() {
        starfield = new Starfield(10000);
    }

    //------------------------------ CAMERA METHODS -----------------------

    public void changeCameraX(double dx) {
        // The argument replaces the camera coordinate outright; it is not added to the current
        // value.
        Reference.scene.cameraX = dx;
    }

    public void changeCameraY(double dy) {
        Reference.scene.cameraY = dy;
    }

    public void changeCameraZ(double dz) {
        Reference.scene.cameraZ = dz;
    }

    public double getCameraX() {
        return Reference.scene.cameraX;
    }

    public double getCameraY() {
        return Reference.scene.cameraY;
    }

    public double getCameraZ() {
        return Reference.scene.cameraZ;
    }

    /**
     * Returns the scene's own matrix object, so changes made to it by the caller change the camera
     * directly.
     */
    public Matrix4f getCameraOrientation() {
        return Reference.scene.cameraRotation;
    }

    public void changeCameraOrientation(Matrix4f orientation) {
        // Stores the given matrix object itself as the camera rotation; later changes to that
        // object move the camera.
        Reference.scene.cameraRotation = orientation;
    }

    //---------------- End of CAMERA METHODS ---------------

    public void processButton(JCButton b) {
        // Button names follow the PROJ_<view>_<code> layout built in
        // updateViewWindowIncludingButtons: for "PROJ_X_UP", substring(5,6) gives "X" and
        // substring(7,9) gives "UP". A name shorter than nine characters makes substring throw.
        int axis;
        int change = 0;

        JCWindow w = b.parent;
        String button = b.name.substring(7, 9);
        String xyz = b.name.substring(5, 6);

        // Any view letter other than X or Y falls through to axis 2, the Z view.
        if (xyz.equals("X")) axis = 0;
        else if (xyz.equals("Y")) axis = 1;
        else axis = 2;

        if (button.equals("UP")) {
            // A pan step is lastFramePeriod / 10 / scale world units, so on screen it is always
            // lastFramePeriod / 10 pixels whatever the zoom; with a frame period of 20 and scale
            // 10 the offset changes by 0.2 units, which is 2 pixels.
            offsetY[axis] += Environment.lastFramePeriod / 10.0F / scale[axis];
        } else if (button.equals("DN")) {
            offsetY[axis] -= Environment.lastFramePeriod / 10.0F / scale[axis];
        } else if (button.equals("LT")) {
            offsetX[axis] += Environment.lastFramePeriod / 10.0F / scale[axis];
        } else if (button.equals("RT")) {
            offsetX[axis] -= Environment.lastFramePeriod / 10.0F / scale[axis];
        } else if (button.equals("Z+")) {
            zoomIn(axis);
        } else if (button.equals("Z-")) {
            zoomOut(axis);
        } else if (button.equals("OF")) {
            // The offset pad hands over to mouse dragging, starting from the current mouse
            // position inside the button's window.
            Reference.mouseDrag.engageOffsetPad(Environment.mouseX, Environment.mouseY, w);
        }

        // Every button press queues its own window for redraw on the next cycle, including presses
        // whose code matched none of the branches above.
        Environment.oneProjectiveViewWindowRequestedForUpdateNextCycle(b.parent);
    }

    public void cameraLockedToLocator(boolean k) {

        Reference.cameraWindow.lockedToLocator(k);
    }

    /**
     * Divides the scale by 1 + lastFramePeriod/1500 each call, so a frame period of 30 shrinks it
     * by a factor of 1.02, about 2% per call.
     */
    public void zoomOut(int axis) {
        // decrease the scale, stepping back up if it falls below the minimum:
        scale[axis] = scale[axis] / (float) (1 + Environment.lastFramePeriod / 1500.0F);
        // The lower limit is soft: a scale that drops under 0.01 is multiplied by 1.1, not
        // clamped, so 0.0095 becomes 0.01045 and small dips below the limit are possible.
        if (scale[axis] < 0.01) scale[axis] *= 1.1;
    }

    /**
     * Multiplies the scale by 1 + lastFramePeriod/1500, the inverse of one zoomOut step for the
     * same frame period.
     */
    public void zoomIn(int axis) {
        // increase the scale, stepping back down if it exceeds the maximum:
        scale[axis] = scale[axis] * (float) (1 + Environment.lastFramePeriod / 1500.0F);
        // The upper limit is soft too: 52000 is divided by 1.1 to about 47273 rather than being
        // clamped to 50000.
        if (scale[axis] > 50000) scale[axis] /= 1.1;
    }

    /**
     * Shows the scale in window pixels per world unit by dividing out the anti-alias level, which
     * is read from the X window for every axis; a scale of 20 at level 2 gives "10.0".
     */
    public String displayZoomValue(int axis) {
        JCWindow console = mainGUI.getWindow("CON");

        int finalMultiplierForWindow = mainGUI.getWindow("X").antiAliasedLevel;
        String result = "" + scale[axis] / (float) finalMultiplierForWindow;

        // Strings longer than four characters are cut to their first five, so "12.345678" is shown
        // as "12.34"; a five-character string is left whole.
        if (result.length() > 4) result = result.substring(0, 5);

        return result;
    }

    public void updateViewWindow(int view) {
        // View 0 redraws X, 1 Y and 2 Z, as in updateViewWindowIncludingButtons. 3 is the
        // perspective window. Other values do nothing.
        switch (view) {
            case 0:
                orthogonalProjection(0);
                break;
            case 1:
                orthogonalProjection(1);
                break;
            case 2:
                orthogonalProjection(2);
                break;
            case 3:
                perspectiveProjection();
                break;
        }
    }

    /**
     * Only views 0 to 2 get their buttons rebuilt; view 3 redraws the perspective window without
     * touching any buttons, and other values do nothing.
     */
    public void updateViewWindowIncludingButtons(int view) {
        switch (view) {
            case 0:
                updateViewWindowIncludingButtons(Reference.orthographicWindows.OX_window);
                break;
            case 1:
                updateViewWindowIncludingButtons(Reference.orthographicWindows.OY_window);
                break;
            case 2:
                updateViewWindowIncludingButtons(Reference.orthographicWindows.OZ_window);
                break;
            case 3:
                perspectiveProjection();
                break;
        }
    }

    /**
     * Windows are matched by nameID, so a window whose name is not X, Y, Z or PER is ignored, as
     * is null.
     */
    public void updateViewWindow(JCWindow w) {
        if (w == null) return;

        if (w.nameID.equals("X")) orthogonalProjection(0);
        if (w.nameID.equals("Y")) orthogonalProjection(1);
        if (w.nameID.equals("Z")) orthogonalProjection(2);
        if (w.nameID.equals("PER")) perspectiveProjection();
    }

    /**
     * Redraws the view, then recreates its seven navigation buttons at positions worked out from
     * the window's current w and h, and finally redraws the window with them.
     */
    public void updateViewWindowIncludingButtons(JCWindow w) {
        if (w == null) return;

        // This prefix produces exactly the names that processButton takes apart: for window X it
        // yields PROJ_X_UP, PROJ_X_DN and so on.
        String buttonPrefix = "PROJ_" + w.nameID + "_";

        // The content is projected first and the buttons are deleted by name before being added
        // again, so each call leaves one set placed for the current size.
        updateViewWindow(w);
        w.deleteButton(buttonPrefix + "UP");
        w.deleteButton(buttonPrefix + "DN");
        w.deleteButton(buttonPrefix + "LT");
        w.deleteButton(buttonPrefix + "RT");
        w.deleteButton(buttonPrefix + "Z+");
        w.deleteButton(buttonPrefix + "Z-");
        w.deleteButton(buttonPrefix + "OF");

        // Each button is 11 by 11: UP at top centre, DN at bottom centre, LT at the left middle,
        // RT at the right middle, Z+ top right with Z- just left of it, and OF top left; for a
        // 200-wide window UP starts at x = 95.
        w.addButton(buttonPrefix + "UP", (w.w / 2) - 5, 3, 11, 11, "", 1, 1);
        w.addButton(buttonPrefix + "DN", (w.w / 2) - 5, w.h - 10, 11, 11, "", 2, 1);
        w.addButton(buttonPrefix + "LT", -1, (w.h / 2) - 5, 11, 11, "", 3, 1);
        w.addButton(buttonPrefix + "RT", w.w - 10, (w.h / 2) - 5, 11, 11, "", 4, 1);
        w.addButton(buttonPrefix + "Z+", w.w - 10, -1, 11, 11, "", 5, 1);
        w.addButton(buttonPrefix + "Z-", w.w - 19, -1, 11, 11, "", 6, 1);
        w.addButton(buttonPrefix + "OF", -1, -1, 11, 11, "", 8, 1);

        w.drawWindow();
    }

    /**
     * Redraws only the three orthographic views; the perspective window is left as it is.
     */
    public void updateAllProjectiveViewWindows() {
        orthogonalProjection(0);
        orthogonalProjection(1);
        orthogonalProjection(2);
    }

    public void updateAllViewWindows() {
        orthogonalProjection(0);
        orthogonalProjection(1);
        orthogonalProjection(2);

        perspectiveProjection();
    }

    /**
     * The three orthographic windows are looked up by name and rebuilt with their buttons; the
     * perspective window is only redrawn.
     */
    public void updateAllViewWindowsIncludingButtons() {
        updateViewWindowIncludingButtons(Reference.gui.getWindow("X"));
        updateViewWindowIncludingButtons(Reference.gui.getWindow("Y"));
        updateViewWindowIncludingButtons(Reference.gui.getWindow("Z"));

        perspectiveProjection();
    }

    /**
     * Builds one orthographic view in layers, each drawn over the last: grid, polygons in two
     * passes, guidelines, scale cross, locator, special points and the corners of the triangle
     * being created. A world point maps to ((coordinate * flip) + offset) * scale + half the
     * buffer size, with view 0 using world (y, z), view 1 (x, z) and view 2 (x, y).
     */
    public void orthogonalProjection(int view) {
        float x1 = 0, y1 = 0, x2 = 0, y2 = 0, x3 = 0, y3 = 0;
        int  flipX, flipY, flipZ;
        JCWindow window = null;
        int k;
        int x, y;
        ObjectEditor oe = Reference.objectEditor;
        Model3DMatrix m;
        Vertex va, vb, vc;
        Polygon polygon;
        Matrix4f o;
        Vector su;
        int currentPolygonGroupRepresentationIndex;
        boolean objectSelected;

        //---------- Assign some variables based on the view:  -----------

        switch (view) {
            case 0:
                window = Reference.gui.getWindow("X");
                break;
            case 1:
                window = Reference.gui.getWindow("Y");
                break;
            case 2:
                window = Reference.gui.getWindow("Z");
                break;
        }

        // A view number other than 0 to 2, or a window that does not exist, leaves window null and
        // nothing is drawn.
        if (window == null) return;

        ScreenData content = window.preAntiAliasedContent;
        ScreenData screen = window.window;

        // All coordinates here are in the pre-anti-aliased buffer, antiAliasedLevel times larger
        // each way than the window: a 200 by 150 window at level 2 draws into 400 by 300 with its
        // centre at (200, 150).
        int antiAliasedLevel = window.antiAliasedLevel;
        int width = window.w * antiAliasedLevel;
        int height = window.h * antiAliasedLevel;
        int midwaywidth = (window.w * antiAliasedLevel) / 2;
        int midwayheight = (window.h * antiAliasedLevel) / 2;

        //-------------- Clear the pre-anti-aliased screen:

        window.clearPreAntiAliasedContent();

        //------------------------ DRAW GRID LINES -------------------------

        if (Reference.displayWindow.getShowGrid()) {
            //----------- The grid spacing is the vertex movement step at
            //----------- the current scale, but at least one pixel.

            float start_x, start_y, increment, gi, gj;

            increment = Reference.vertexWindow.getMovement() * scale[view];
            // A one-pixel floor keeps the two loops below advancing when the step times the scale
            // is tiny or zero.
            if (increment < 1) increment = 1;

            // Starting at the origin's screen position modulo the spacing makes a grid line pass
            // through the world origin: centre 150, offset 0 and spacing 20 give a start of 10 and
            // lines at 10, 30, ..., 150.
            start_y = (midwayheight + offsetY[view] * (float) scale[view]) % increment;
            start_x = (midwaywidth + offsetX[view] * (float) scale[view]) % increment;

            v.setColor(35, 35, 35, 245);

            for (gi = start_y; gi < height; gi += increment) {
                v.JCLine(content, 0, (int) gi, width - 1, (int) gi, false);
            }
            for (gj = start_x; gj < width; gj += increment) {
                v.JCLine(content, (int) gj, 0, (int) gj, height - 1, false);
            }
        }

        //------------------------ True renderer ---------------------------

        float scaleWind = scale[view];
        // flm2 and flp2 are the offsets in whole buffer pixels; the overlays below add them to
        // integer positions, while polygons use the float form of the same mapping.
        float ix = offsetX[view], iy = offsetY[view];
        int flm2 = (int) (ix * scaleWind), flp2 = (int) (iy * scaleWind);

        float averageDepth = 0;

        // The flip values multiply world coordinates, so a value of 1 keeps an axis and -1 mirrors
        // it; each view reads its own three flags.
        flipX = 0;
        flipY = 0;
        flipZ = 0;

        switch (view) {
            case 0:
                flipX = Environment.xAxisFlippedYZView;
                flipY = Environment.yAxisFlippedYZView;
                flipZ = Environment.zAxisFlippedYZView;
                break;
            case 1:
                flipX = Environment.xAxisFlippedXZView;
                flipY = Environment.yAxisFlippedXZView;
                flipZ = Environment.zAxisFlippedXZView;
                break;
            case 2:
                flipX = Environment.xAxisFlippedXYView;
                flipY = Environment.yAxisFlippedXYView;
                flipZ = Environment.zAxisFlippedXYView;
                break;
        }

        // With no model the grid has already been drawn, but the method returns before the
        // overlays and without setting renderingRequired.
        m = Reference.model3DMatrix;
        if (m == null) return;

        // The depth buffer is reset to this window's buffer size before any filled polygon is
        // drawn into it.
        resetZBuffer(window.preAntiAliasedContent);

        // Pass 0 fills only the selected polygons of direct representations; pass 1 outlines every
        // polygon of every visible or active representation, so the outlines always lie on top of
        // the fills.
        for (int detailLevelIteratorIndex = 0; detailLevelIteratorIndex < 2; detailLevelIteratorIndex++) {
            // A new iterator for each pass starts the walk from the first polygon group again.
            PolygonIterator polygonIterator = new PolygonIterator(m, PolygonIterator.ALL_POLYGON_GROUPS);

            PolygonGroup polygonGroup;
            while (true) {

                polygonGroup = polygonIterator.nextPolygonGroup();
                if (polygonGroup == null) break;

                // The index runs from the last transposed copy down to -1, where -1 means the
                // direct representation, so in pass 1 the direct representation is outlined last,
                // over its copies.
                for (currentPolygonGroupRepresentationIndex = polygonGroup.transposedRepresentations.size() - 1; currentPolygonGroupRepresentationIndex >= -1; currentPolygonGroupRepresentationIndex--) {
                    // The first pass only handles the direct representation:
                    if ((currentPolygonGroupRepresentationIndex > -1) && (detailLevelIteratorIndex == 0)) continue;

                    PolygonGroupRepresentation currentPolygonGroupRepresentation;

                    if (currentPolygonGroupRepresentationIndex == -1) {
                        currentPolygonGroupRepresentation = polygonGroup.directRepresentation;
                    } else {
                        currentPolygonGroupRepresentation = (PolygonGroupRepresentation) polygonGroup.transposedRepresentations.elementAt(currentPolygonGroupRepresentationIndex);
                    }

                    // An active representation is drawn even when it is not visible.
                    if ((currentPolygonGroupRepresentation.visible()) || (currentPolygonGroupRepresentation.active)) {

                        //------------------- Draw all the lines in this object matrix:

                        // first set up 3 vectors
                        va = new Vertex(0, 0, 0);
                        // Three scratch vertices are reused for every polygon; the polygon's
                        // coordinates are copied into them, so transforming them leaves the model
                        // untouched.
                        vb = new Vertex(0, 0, 0);
                        vc = new Vertex(0, 0, 0);

                        for (k = 0; k < polygonGroup.polygons.size(); k++) {
                            polygon = (Polygon) polygonGroup.polygons.elementAt(k);
                            objectSelected = oe.isPolygonSelected(polygon);

                            // In the fill pass, unselected polygons are skipped before any
                            // projection work is done.
                            if ((detailLevelIteratorIndex == 0) && !objectSelected) continue;

                            va.x = polygon.v1.x;
                            va.y = polygon.v1.y;
                            va.z = polygon.v1.z;

                            vb.x = polygon.v2.x;
                            vb.y = polygon.v2.y;
                            vb.z = polygon.v2.z;

                            vc.x = polygon.v3.x;
                            vc.y = polygon.v3.y;
                            vc.z = polygon.v3.z;

                            // The selection flags are copied as well, because pass 1 draws its
                            // vertex boxes from the scratch vertices.
                            va.selected = polygon.v1.selected;
                            vb.selected = polygon.v2.selected;
                            vc.selected = polygon.v3.selected;

                            // Transposed copies are moved by their own transformation matrix; the
                            // direct representation is drawn where the model places it.
                            if (currentPolygonGroupRepresentationIndex != -1) {
                                o = currentPolygonGroupRepresentation.transformationMatrix;

                                va.transform(o);
                                vb.transform(o);
                                vc.transform(o);
                            }

                            // averageDepth is the sum of the three coordinates along the viewing
                            // axis, three times their mean. In view 2 with scale 10, zero offsets,
                            // flips of 1 and a 400 by 300 buffer, vertex (1, -2, 5) lands at (210,
                            // 130).
                            switch (view) {
                                case 0:
                                    x1 = ((va.y * flipY) + ix) * scaleWind + midwaywidth;
                                    y1 = ((va.z * flipZ) + iy) * scaleWind + midwayheight;

                                    x2 = ((vb.y * flipY) + ix) * scaleWind + midwaywidth;
                                    y2 = ((vb.z * flipZ) + iy) * scaleWind + midwayheight;

                                    x3 = ((vc.y * flipY) + ix) * scaleWind + midwaywidth;
                                    y3 = ((vc.z * flipZ) + iy) * scaleWind + midwayheight;

                                    averageDepth = va.x + vb.x + vc.x;
                                    break;
                                case 1:
                                    x1 = ((va.x * flipX) + ix) * scaleWind + midwaywidth;
                                    y1 = ((va.z * flipZ) + iy) * scaleWind + midwayheight;

                                    x2 = ((vb.x * flipX) + ix) * scaleWind + midwaywidth;
                                    y2 = ((vb.z * flipZ) + iy) * scaleWind + midwayheight;

                                    x3 = ((vc.x * flipX) + ix) * scaleWind + midwaywidth;
                                    y3 = ((vc.z * flipZ) + iy) * scaleWind + midwayheight;

                                    averageDepth = va.y + vb.y + vc.y;
                                    break;
                                case 2:
                                    x1 = ((va.x * flipX) + ix) * scaleWind + midwaywidth;
                                    y1 = ((va.y * flipY) + iy) * scaleWind + midwayheight;

                                    x2 = ((vb.x * flipX) + ix) * scaleWind + midwaywidth;
                                    y2 = ((vb.y * flipY) + iy) * scaleWind + midwayheight;

                                    x3 = ((vc.x * flipX) + ix) * scaleWind + midwaywidth;
                                    y3 = ((vc.y * flipY) + iy) * scaleWind + midwayheight;

                                    averageDepth = va.z + vb.z + vc.z;
                                    break;
                            }

                            //----------- This is the actual draw polygon part ----------

                            if (detailLevelIteratorIndex == 0) {
                                // Only the fill pass writes filled triangles and depths; the
                                // outline pass draws lines only.
                                v.setColor(polygon.color);
                                v.renderPolygon(content, zBuffer, averageDepth, x1, y1, x2, y2, x3, y3, true, width, height, null, null);
                            }

                            //----------- Second pass: draw the outline of the triangle
                            //----------- and mark its vertices.

                            if (detailLevelIteratorIndex == 1) {

                                // First choose the color of the object outline:
                                if (currentPolygonGroupRepresentationIndex == -1 && currentPolygonGroupRepresentation.active) {
                                    // White is used only for the direct representation of an
                                    // active group; every transposed copy, active or not, gets the
                                    // dull blue outline.
                                    v.setColor(brightWhite);
                                } else {
                                    v.setColor(dullBlue);
                                }


                                // Draw each of the 3 lines:

                                if ((x1 < 0 && x2 < 0) || (y1 < 0 && y2 < 0) || (x1 > width && x2 > width) || (y1 > height && y2 > height)) {
                                } else {    // not off screen
                                    // An edge is skipped only when both of its ends lie beyond the
                                    // same side of the buffer, since it then cannot cross the
                                    // buffer; every other edge is drawn.
                                    v.JCLine(content, (int) x1, (int) y1, (int) x2, (int) y2, true);
                                }

                                // The same off-buffer test is applied to edge 2–3 here and to edge
                                // 3–1 below.
                                if ((x2 < 0 && x3 < 0) || (y2 < 0 && y3 < 0) || (x2 > width && x3 > width) || (y2 > height && y3 > height)) {
                                } else {
                                    v.JCLine(content, (int) x2, (int) y2, (int) x3, (int) y3, true);
                                }

                                if ((x3 < 0 && x1 < 0) || (y3 < 0 && y1 < 0) || (x3 > width && x1 > width) || (y3 > height && y1 > height)) {
                                } else {
                                    v.JCLine(content, (int) x3, (int) y3, (int) x1, (int) y1, true);
                                }

                                // Transposed copies get blue boxes on all three corners, and only
                                // when active; the direct representation gets green boxes only on
                                // selected corners. Each box is 8 by 8 starting 3 pixels up and
                                // left, so it covers from -3 to +4 around the point.
                                if (currentPolygonGroupRepresentationIndex != -1) {

                                    // Mark the vertices of an active transposed representation:
                                    if (currentPolygonGroupRepresentation.active) {
                                        v.setColor(brightBlue);

                                        v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 3, 8, 8);
                                        v.JCDrawRectangleWithCropping(content, (int) x2 - 3, (int) y2 - 3, 8, 8);
                                        v.JCDrawRectangleWithCropping(content, (int) x3 - 3, (int) y3 - 3, 8, 8);
                                    }
                                } else {

                                    // Draw little rectangles around the vertex if it is selected:

                                    if (va.selected) {
                                        v.setColor(brightGreen);
                                        v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 3, 8, 8);
                                    }

                                    if (vb.selected) {
                                        v.setColor(brightGreen);
                                        v.JCDrawRectangleWithCropping(content, (int) x2 - 3, (int) y2 - 3, 8, 8);
                                    }

                                    if (vc.selected) {
                                        v.setColor(brightGreen);
                                        v.JCDrawRectangleWithCropping(content, (int) x3 - 3, (int) y3 - 3, 8, 8);
                                    }
                                }
                            }

                        } //for k (looking through each polygon within the object matrix)
                    }
                } //for currentPolygonGroupRepresentationIndex
            } //while
        } //for passes

        //------------------------- Draw Guidelines ---------------------

        // go through and draw all the guidelines for this view:

        for (int index = 0; index < Reference.objectEditor.numberOfGuidelines; index++) {
            // Guidelines live in the editor's fixed array, and only the first numberOfGuidelines
            // entries are read.
            Guideline g = Reference.objectEditor.guideline[index];

            int axis = g.axis;
            float d = g.value;

            // The flip is chosen by the guideline's axis, not by the view being drawn.
            int flip = 0;
            switch (axis) {
                case 0:
                    flip = flipX;
                    break;
                case 1:
                    flip = flipY;
                    break;
                case 2:
                    flip = flipZ;
                    break;
            }

            // Both screen positions are worked out from the same value, and only the one that fits
            // the guideline's axis is used below; d = 2 at scale 10 with no offset and centre 200
            // gives x = 210.
            x = midwaywidth + flm2 + (flip * (int) (d * scaleWind));
            y = midwayheight + flp2 + (flip * (int) (d * scaleWind));

            v.setColor(120, 120, 255, 255);

            // A guideline whose axis is the view's depth axis, such as axis 0 in view 0, draws
            // nothing in that view.
            switch (view) {
                case 0:
                    switch (axis) {
                        case 1:
                            v.JCLine(content, x, 0, x, height, true);
                            break;
                        case 2:
                            v.JCLine(content, 0, y, width, y, true);
                            break;
                    }
                    break;
                case 1:
                    switch (axis) {
                        case 0:
                            v.JCLine(content, x, 0, x, height, true);
                            break;
                        case 2:
                            v.JCLine(content, 0, y, width, y, true);
                            break;
                    }
                    break;
                case 2:
                    switch (axis) {
                        case 0:
                            v.JCLine(content, x, 0, x, height, true);
                            break;
                        case 1:
                            v.JCLine(content, 0, y, width, y, true);
                            break;
                    }
                    break;
            }
        }


        //---------------------------------------------------------------------
        //  Draw center coordinates (scale)
        //---------------------------------------------------------------------

        if (Reference.displayWindow.getShowScale()) {
            // The cross has arms one world unit long, scaleWind pixels each way, centred on the
            // world origin; this local int scale hides the static scale array inside the block.
            int scale = (int) scaleWind;
            v.setColor(120, 255, 120, 220);
            v.JCLine(content, midwaywidth + flm2 - scale, midwayheight + flp2, midwaywidth + flm2 + scale, midwayheight + flp2, true);
            v.JCLine(content, midwaywidth + flm2, midwayheight + flp2 - scale, midwaywidth + flm2, midwayheight + flp2 + scale, true);
        }


        //---------------------------------------------------------------------
        //  Draw locator
        //---------------------------------------------------------------------

        LocatorWindow lw = Reference.locatorWindow;

        // The locator is drawn as a full-height and a full-width line crossing at its projected
        // position.
        if (Reference.displayWindow.getShowLocator()) {
            int lx = -1, ly = -1;

            switch (view) {
                case 0:
                    lx = midwaywidth + flm2 + (flipY * (int) (lw.y * scaleWind));
                    ly = midwayheight + flp2 + (flipZ * (int) (lw.z * scaleWind));
                    break;
                case 1:
                    lx = midwaywidth + flm2 + (flipX * (int) (lw.x * scaleWind));
                    ly = midwayheight + flp2 + (flipZ * (int) (lw.z * scaleWind));
                    break;
                case 2:
                    lx = midwaywidth + flm2 + (flipX * (int) (lw.x * scaleWind));
                    ly = midwayheight + flp2 + (flipY * (int) (lw.y * scaleWind));
                    break;
            }

            v.setColor(200, 200, 0, 255);
            v.JCLine(content, lx, 0, lx, height, true);
            v.JCLine(content, 0, ly, width, ly, true);
        }



        //----------------------------------------------------------------------
        //  Draw all visible Special Points as crosses.
        //----------------------------------------------------------------------

        su = SpecialPoint.getAllSpecialPoints(m);

        // Special points come from the model and are drawn as a 12 by 12 pixel X in their own
        // colour; hidden ones are skipped.
        for (int index = 0; index < su.size(); index++) {
            SpecialPoint sp = (SpecialPoint) su.elementAt(index);

            if (!sp.visibility()) continue;

            int mx = -1, my = -1;

            switch (view) {
                case 0:
                    mx = midwaywidth + flm2 + (flipY * (int) (sp.y * scaleWind));
                    my = midwayheight + flp2 + (flipZ * (int) (sp.z * scaleWind));
                    break;
                case 1:
                    mx = midwaywidth + flm2 + (flipX * (int) (sp.x * scaleWind));
                    my = midwayheight + flp2 + (flipZ * (int) (sp.z * scaleWind));
                    break;
                case 2:
                    mx = midwaywidth + flm2 + (flipX * (int) (sp.x * scaleWind));
                    my = midwayheight + flp2 + (flipY * (int) (sp.y * scaleWind));
                    break;
            }

            v.setColor(sp.red, sp.green, sp.blue, 255);

            v.JCLine(content, mx - 6, my - 6, mx + 6, my + 6, true);
            v.JCLine(content, mx + 6, my - 6, mx - 6, my + 6, true);
        }

        //----------------------------------------------------------------------
        //  Mark the vertices of the triangle that is being created.
        //----------------------------------------------------------------------

        PolygonCreator pc = Reference.objectEditor.polygonCreator;

        // Corner boxes are 7 by 7, placed 3 pixels left and 2 up of the point.
        float anchorSizeForPolygonCreationMode = 7;

        v.setColor(255, 180, 180, 255);

        switch (view) {
            case 0:
                // PolygonCreator.state 1 marks v1, 2 marks v1 and v2, 3 marks all three; a value
                // above 3 marks v1 and v2, and 0 or less marks none. The state is static on the
                // class, while the vertices come from the editor's instance.
                if (PolygonCreator.state == 3) {
                    x1 = (int) (midwaywidth + flm2 + (flipY * pc.v3.y * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipZ * pc.v3.z * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                if (PolygonCreator.state >= 2) {
                    x1 = (int) (midwaywidth + flm2 + (flipY * pc.v2.y * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipZ * pc.v2.z * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                if (PolygonCreator.state >= 1) {
                    x1 = (int) (midwaywidth + flm2 + (flipY * pc.v1.y * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipZ * pc.v1.z * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                break;
            case 1:
                if (PolygonCreator.state == 3) {
                    x1 = (int) (midwaywidth + flm2 + (flipX * pc.v3.x * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipZ * pc.v3.z * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                if (PolygonCreator.state >= 2) {
                    x1 = (int) (midwaywidth + flm2 + (flipX * pc.v2.x * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipZ * pc.v2.z * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                if (PolygonCreator.state >= 1) {
                    x1 = (int) (midwaywidth + flm2 + (flipX * pc.v1.x * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipZ * pc.v1.z * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                break;
            case 2:
                if (PolygonCreator.state == 3) {
                    x1 = (int) (midwaywidth + flm2 + (flipX * pc.v3.x * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipY * pc.v3.y * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                if (PolygonCreator.state >= 2) {
                    x1 = (int) (midwaywidth + flm2 + (flipX * pc.v2.x * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipY * pc.v2.y * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                if (PolygonCreator.state >= 1) {
                    x1 = (int) (midwaywidth + flm2 + (flipX * pc.v1.x * scaleWind));
                    y1 = (int) (midwayheight + flp2 + (flipY * pc.v1.y * scaleWind));
                    v.JCDrawRectangleWithCropping(content, (int) x1 - 3, (int) y1 - 2, (int) anchorSizeForPolygonCreationMode, (int) anchorSizeForPolygonCreationMode);
                }
                break;
        }

        // Set last, after every layer has been written into the buffer.
        window.renderingRequired = true;
    }


    /**
     * Draws the default perspective window into its own buffer, with no shield and no secondary
     * buffer.
     */
    public void perspectiveProjection() {
        if (Reference.perspectiveWindow == null) return;
        perspectiveProjection(null, null, Reference.perspectiveWindow.window);
    }

    /**
     * Shades and projects every visible polygon group of each positioned model into either gs or
     * the window's own buffer, after a starfield backdrop, and queues lens-flare effects on tGraph
     * for bright models. shield, when given, is passed to renderPolygon together with each
     * polygon.
     */
    public void perspectiveProjection(Polygon[][] shield, ScreenData gs, JCWindow tGraph) {
        float fieldOfViewFactor = 10.0f;

        int currentPolygonGroupRepresentationIndex;

        float R, G, B;
        float f1, brightnessF, reflectedDotProduct;

        Polygon polygon;

        ObjectEditor oe = Reference.objectEditor;
        Scene cameraScene = Reference.scene;

        Vertex a, b, c;
        PolygonGroupRepresentation currentPolygonGroupRepresentation;

        //----------------------------------------------------------------------
        // Here is the initialisation section of the routine:
        //----------------------------------------------------------------------

        if ((tGraph == null) && (gs == null)) return;

        // tGraph is needed in every case: its buffer, effect list and anti-alias level are all
        // read below.
        ScreenData content = tGraph.preAntiAliasedContent;

        // The effect list is replaced on each call, so the lens flares from the previous frame are
        // dropped.
        tGraph.dzoneSpecialEffects = new Vector<>();

        ScreenData screen;
        int width, height, midwaywidth, midwayheight;

        // A secondary buffer is used at its own size, with no anti-alias factor applied.
        if (gs != null) {
            //------------- If a secondary offscreen buffer was provided then use that
            screen = gs;
            width = gs.width;
            height = gs.height;
            midwaywidth = width / 2;
            midwayheight = height / 2;
        } else {
            //------------- Else use the default window buffer:
            screen = tGraph.preAntiAliasedContent;

            int preAntiAliasedLevel = tGraph.antiAliasedLevel;

            width = tGraph.w * preAntiAliasedLevel;
            height = tGraph.h * preAntiAliasedLevel;
            midwaywidth = (tGraph.w * preAntiAliasedLevel) / 2;
            midwayheight = (tGraph.h * preAntiAliasedLevel) / 2;
        }

        // set up 3 vectors
        a = new Vertex(0, 0, 0);
        b = new Vertex(0, 0, 0);
        c = new Vertex(0, 0, 0);

        // The window buffer is cleared only when drawing into it with no shield; with gs or a
        // shield, whatever is already there is drawn over.
        if ((screen != gs) && (shield == null)) {
            tGraph.clearPreAntiAliasedContent();
        }

        //-------------------- Projection scale, based on the larger screen dimension:

        float n = (width > height) ? width * fieldOfViewFactor / 15.0f : height * fieldOfViewFactor / 15.0f;

        //-------------------- Shading algorithm: used to shade objects -------

        float ambientRedShadeFactor = (float) cameraScene.lightManager.ambientRed / 100;
        // Ambient levels are percentages: 40 becomes 0.4, which is added to each channel's light
        // sum before the polygon colour is multiplied.
        float ambientGreenShadeFactor = (float) cameraScene.lightManager.ambientGreen / 100;
        float ambientBlueShadeFactor = (float) cameraScene.lightManager.ambientBlue / 100;

        LightManager lightManager = cameraScene.lightManager;
        // This fills the camera-space light positions read in the per-polygon light loop, so it
        // has to come before that loop.
        lightManager.prepareLightsForRendering();

        if (cameraScene == null) {
            Reference.alertManager.messageQueued("Error with perspectiveProjection(..): The Scene at Reference.scene was not created.");
            return;
        }

        //----------------------------------------------------------------------
        //-------------- S T A R S in the background: ---------------------------
        //----------------------------------------------------------------------

        Matrix4f m1Normal = cameraScene.cameraRotation.inverse();

        // Stars are turned by the inverse camera rotation only, with no translation, so moving the
        // camera never shifts them while turning it does.
        drawStarfield(screen, tGraph.antiAliasedLevel, m1Normal, n, midwaywidth, midwayheight);

        //----------------------------------------------------------------------
        //  Clear the z-buffer
        //----------------------------------------------------------------------

        resetZBuffer(screen);

        //----------------------------------------------------------------------
        //  for each positioned model in the scene
        //----------------------------------------------------------------------

        Vector models = cameraScene.positionedModels();

        float maximumBrightness;
        int brightestScreenPositionX, brightestScreenPositionY;

        // Each positioned model is shaded separately and gets its own brightest point for lens
        // flares.
        for (int index1 = 0; index1 < models.size(); index1++) {
            PositionedModel model = (PositionedModel) models.elementAt(index1);

            // Model position relative to the camera, used as the translation into camera space.
            float ox = (float) (model.x - cameraScene.cameraX);
            float oy = (float) (model.y - cameraScene.cameraY);
            float oz = (float) (model.z - cameraScene.cameraZ);

            Model3DMatrix model3DMatrix = model.model3DMatrix;

            int detailLevelIteratorIndex = 0;

            // With detail-sensitive rendering, one detail category per model is picked from its
            // distance to the camera, and groups from other categories are skipped below.
            if (detailSensitiveRendering) {
                float distanceBetweenCameraAndPositionedModel = (float) Math.sqrt(Math.pow(Reference.scene.cameraX - model.x, 2) +
                        Math.pow(Reference.scene.cameraY - model.y, 2) +
                        Math.pow(Reference.scene.cameraZ - model.z, 2));

                float idealPolygonArea = getIdealPolygonAreaFromCameraLocationAndPositionedModel(distanceBetweenCameraAndPositionedModel, width, height);
                detailLevelIteratorIndex = detailCategoryClosestToGivenAveragePolygonArea(model3DMatrix, idealPolygonArea);
            }

            // Reset for each model so that each model can add its own flare.
            maximumBrightness = 0;
            brightestScreenPositionX = 0;
            brightestScreenPositionY = 0;

            // Unlike the orthographic view, only visible groups are visited here.
            PolygonIterator polygonIterator = new PolygonIterator(model3DMatrix, PolygonIterator.VISIBLE_POLYGON_GROUPS);
            while (true) {

                PolygonGroup polygonGroup = polygonIterator.nextPolygonGroup();
                if (polygonGroup == null) break;

                // The category is read from the group's name and compared with the one chosen for
                // this model.
                if ((detailSensitiveRendering) && (Model3DMatrix.getDetailCategoryFromPolygonGroupName(polygonGroup.name) != detailLevelIteratorIndex)) {
                    continue;
                }

                // Index -1 is the direct representation, drawn first; each transposed copy after
                // it gets its own matrix.
                for (currentPolygonGroupRepresentationIndex = -1;
                     currentPolygonGroupRepresentationIndex < polygonGroup.transposedRepresentations.size(); currentPolygonGroupRepresentationIndex++) {
                    // The direct representation starts from a new Matrix4f, while a copy starts
                    // from its own transformation.
                    Matrix4f modelOrientationMatrix = new Matrix4f();

                    if (currentPolygonGroupRepresentationIndex == -1) {
                        currentPolygonGroupRepresentation = polygonGroup.directRepresentation;
                    } else {
                        currentPolygonGroupRepresentation = (PolygonGroupRepresentation) polygonGroup.transposedRepresentations.elementAt(currentPolygonGroupRepresentationIndex);
                        modelOrientationMatrix.set(currentPolygonGroupRepresentation.transformationMatrix);
                    }

                    if (!(currentPolygonGroupRepresentation.visible())) continue;

                    // Build the matrix taking this representation into camera space:
                    modelOrientationMatrix.preMultiply(model.rotation);
                    // Composed in the order a vertex travels: the representation's transform, the
                    // model's rotation, the shift by the model's position relative to the camera,
                    // then the inverse camera rotation, which leaves the camera at the origin
                    // looking along +z.
                    modelOrientationMatrix.preMultiply(Matrix4f.translationMatrix(ox, oy, oz));
                    modelOrientationMatrix.preMultiply(m1Normal);

                    //------------------ Draw all the Polygons in this Polygon-Group-Object-Matrix ---

                    for (int k = 0; k < polygonGroup.polygons.size(); k++) {
                        polygon = (Polygon) polygonGroup.polygons.elementAt(k);

                        // Copies of the polygon's vertices are transformed, so the model itself
                        // stays unchanged.
                        a.set(polygon.v1);
                        b.set(polygon.v2);
                        c.set(polygon.v3);

                        a.transform(modelOrientationMatrix);
                        b.transform(modelOrientationMatrix);
                        c.transform(modelOrientationMatrix);

                        // Triangles entirely on or behind the camera plane are skipped.
                        if ((a.z <= 0) && (b.z <= 0) && (c.z <= 0)) continue;

                        // Vertices behind the camera are pushed to z = 0.0001 so the division
                        // stays finite; such a vertex projects far off screen, since x = 1 gives
                        // 10000 * n pixels.
                        if (a.z <= 0) a.z = .0001f;
                        if (b.z <= 0) b.z = .0001f;
                        if (c.z <= 0) c.z = .0001f;

                        //-------------------- Unit normal of the polygon (c1) and unit
                        //-------------------- vector from the polygon towards the camera (c2):

                        float m1x = b.x - a.x;
                        float m1y = b.y - a.y;
                        float m1z = b.z - a.z;

                        float m2x = c.x - a.x;
                        float m2y = c.y - a.y;
                        float m2z = c.z - a.z;

                        // The cross product of edges a→b and a→c gives the normal, whose direction
                        // depends on the vertex winding.
                        float nrx = m1y * m2z - m1z * m2y;
                        float nry = m1z * m2x - m1x * m2z;
                        float nrz = m1x * m2y - m1y * m2x;

                        // Vector from vertex a to the camera, which sits at the origin in camera
                        // space.
                        float dmx = 0 - a.x;
                        float dmy = 0 - a.y;
                        float dmz = 0 - a.z;

                        // For a zero-area triangle normalCross is 0, the unit normal becomes NaN,
                        // and the f1 < 0 test below is then false, so the culling test does not
                        // remove it.
                        float normalCross = (float) Math.sqrt(nrx * nrx + nry * nry + nrz * nrz);
                        float c1x = nrx / normalCross, c1y = nry / normalCross, c1z = nrz / normalCross;
                        float hyp = (float) Math.sqrt(dmx * dmx + dmy * dmy + dmz * dmz);
                        float c2x = dmx / hyp, c2y = dmy / hyp, c2z = dmz / hyp;

                        // f1 is the cosine between the normal and the direction to the camera; it
                        // is negative when the face points away.
                        f1 = c1x * c2x + c1y * c2y + c1z * c2z;

                        // Culling happens only in BACKFACE_CULLING mode; in the other modes, faces
                        // pointing away are still shaded and drawn.
                        if (usesBackfaceCulling()) {
                            if (f1 < 0) continue;
                        }

                        //-------------------- END OF BACK FACING SURFACE CULL.

                        //*** Determine color by adding together the contributions of all
                        //*** the lights in the rendering scene.

                        R = 0;
                        G = 0;
                        B = 0;

                        int fullBrightness = 0;

                        // Each exponent is 1 + sensitivity³/1000, so a sensitivity of 10 gives 2;
                        // the weights split 4 by the reflection percentage, so a reflection of 25
                        // gives a dispersed weight of 3 and a reflected weight of 1.
                        float dispersedExponent = 1 + (float) Math.pow((float) polygonGroup.dispersedLightDirectionSensitivity, 3) / 1000.0f;
                        float dispersedWeight = 4.0f - (polygonGroup.reflection * 4.0f) / 100;
                        float reflectedExponent = 1 + (float) Math.pow((float) polygonGroup.reflectedLightDirectionSensitivity, 3) / 1000.0f;
                        float reflectedWeight = polygonGroup.reflection * 4.0f / 100;

                        if (fullBrightness != 0) {
                            R = 1;
                            G = 1;
                            B = 1;
                        } else {

                            // Light direction is measured from vertex a only, and that one point
                            // stands for the whole triangle.
                            for (int index = 0; index < lightManager.numberOfLightsInRenderingScene; index++) {
                                float lx = lightManager.lightCameraSpaceX[index] - a.x;
                                float ly = lightManager.lightCameraSpaceY[index] - a.y;
                                float lz = lightManager.lightCameraSpaceZ[index] - a.z;

                                float lv = (float) Math.sqrt(lx * lx + ly * ly + lz * lz);
                                float ux = lx / lv, uy = ly / lv, uz = lz / lv;

                                float vdp = c1x * ux + c1y * uy + c1z * uz;

                                if (vdp < 0) {                   // Back or side of poly is facing direction
                                    brightnessF = 0;
                                } else {
                                    //  c1 = polygon unit vector
                                    //  u  = light unit vector
                                    // Reflect u about c1 and compare with the direction to the camera:

                                    reflectedDotProduct = (2 * vdp * c1x - ux) * c2x + (2 * vdp * c1y - uy) * c2y + (2 * vdp * c1z - uz) * c2z;
                                    // The expression is (2(n·u)n − u)·c2, the light direction
                                    // mirrored about the normal compared with the direction to the
                                    // camera; negative values are clamped to 0 so that mirror
                                    // images facing away add nothing.
                                    if (reflectedDotProduct < 0) {
                                        reflectedDotProduct = 0;
                                    }

                                    // With vdp 0.5, a dispersed exponent of 2 and weight 3, and no
                                    // reflected part, brightnessF = 0.25 * 2 * 3 = 1.5.
                                    brightnessF = (float) Math.pow(vdp, dispersedExponent) * dispersedExponent * dispersedWeight
                                            + (float) Math.pow(reflectedDotProduct, reflectedExponent) * reflectedExponent * reflectedWeight;

                                    // e falls with the squared distance to the light, and the log
                                    // slows the growth for strong lights: with lv = 10 and a
                                    // channel value of 1, e is 10 and ln(11) ≈ 2.40, which times a
                                    // brightnessF of 1.5 adds about 3.6 to that channel.
                                    float e = 1000 / (lv * lv);
                                    R = (float) (R + (brightnessF * Math.log(1.0f + lightManager.lightRed[index] * e)));
                                    G = (float) (G + (brightnessF * Math.log(1.0f + lightManager.lightGreen[index] * e)));
                                    B = (float) (B + (brightnessF * Math.log(1.0f + lightManager.lightBlue[index] * e)));
                                }
                            }
                        }

                        //---------------- MULTIPLY THE COLOR BY THE LIGHT CHROMATICITY + AMBIENT LIGHTING --------------

                        int R_calc = (int) (polygon.color.red() * (R + ambientRedShadeFactor));
                        int G_calc = (int) (polygon.color.green() * (G + ambientGreenShadeFactor));
                        int B_calc = (int) (polygon.color.blue() * (B + ambientBlueShadeFactor));
                        int alpha = polygon.color.alpha();

                        // The channels can be above 255 at this point, so the sum can go past 765;
                        // it is used only to rank polygons for the lens flare.
                        int tempBrightness = R_calc + G_calc + B_calc;

                        //-------------- Remember the brightest point for the lens flare.

                        if (tempBrightness > maximumBrightness) {
                            maximumBrightness = tempBrightness;

                            // The flare is placed at vertex a of the brightest polygon, projected
                            // the same way as the triangle below.
                            brightestScreenPositionX = (int) ((a.x / a.z) * n * (float) Environment.perspectiveViewFlipX + midwaywidth);
                            brightestScreenPositionY = (int) ((a.y / a.z) * n * (float) Environment.perspectiveViewFlipY + midwayheight);
                        }

                        //-------------- Saturate over-bright channels, lifting the others:

                        float factor;

                        // A channel over 255 is clipped to 255, and the others are raised by
                        // factor = (1 + the product of the clipped channels' ratios to 256) / 2
                        // and then capped: R = 400, G = 100, B = 100 gives factor 1.28125, then
                        // 255, 128, 128.
                        if (R_calc > 255) {
                            if (B_calc > 255) {
                                if (G_calc > 255) {
                                    R_calc = 255;
                                    G_calc = 255;
                                    B_calc = 255;
                                } else {
                                    // When both R and B are over, both ratios go into the factor
                                    // that lifts G.
                                    factor = (float) (1 + (float) (B_calc) / 256.0 * (float) (R_calc) / 256.0) / 2.0f;
                                    B_calc = 255;
                                    R_calc = 255;
                                    G_calc = (int) (G_calc * factor);
                                    if (G_calc > 255) {
                                        G_calc = 255;
                                    }
                                }
                            } else {
                                factor = (float) (1 + (float) (R_calc) / 256.0) / 2.0f;
                                R_calc = 255;
                                G_calc = (int) (G_calc * factor);
                                if (G_calc > 255) {
                                    G_calc = 255;
                                }
                                B_calc = (int) (B_calc * factor);
                                if (B_calc > 255) {
                                    B_calc = 255;
                                }
                            }
                            if (G_calc > 255) {
                                factor = (float) (1 + (float) (G_calc) / 256.0 * (float) (R_calc) / 256.0) / 2.0f;
                                G_calc = 255;
                                R_calc = 255;
                                B_calc = (int) (B_calc * factor);
                                if (B_calc > 255) {
                                    B_calc = 255;
                                }
                            }

                        } else if (G_calc > 255) {
                            if (B_calc > 255) {
                                factor = (float) (1 + (float) (G_calc) / 256.0 * (float) (B_calc) / 256.0) / 2.0f;
                                G_calc = 255;
                                B_calc = 255;
                                R_calc = (int) (R_calc * factor);
                                if (R_calc > 255) {
                                    R_calc = 255;
                                }
                            } else {
                                factor = (float) (1 + (float) (G_calc) / 256.0) / 2.0f;
                                G_calc = 255;
                                R_calc = (int) (R_calc * factor);
                                if (R_calc > 255) {
                                    R_calc = 255;
                                }
                                B_calc = (int) (B_calc * factor);
                                if (B_calc > 255) {
                                    B_calc = 255;
                                }
                            }
                        } else if (B_calc > 255) {
                            factor = (float) (1 + (float) (B_calc) / 256.0) / 2.0f;
                            B_calc = 255;
                            R_calc = (int) (R_calc * factor);
                            if (R_calc > 255) {
                                R_calc = 255;
                            }
                            G_calc = (int) (G_calc * factor);
                            if (G_calc > 255) {
                                G_calc = 255;
                            }
                        }

                        if ((R_calc > 255) || (G_calc > 255) || (B_calc > 255)) {
                            Reference.alertManager.message("Error with calculating color in rendering.");
                        }

                        // In HILIGHT_REVERSE_SIDE mode, faces pointing away are drawn pure green,
                        // keeping the polygon's own alpha.
                        if ((usesHiglightReverseSide()) && (f1 < 0)) {
                            v.setColor(0, 255, 0, alpha);
                        } else {
                            v.setColor(R_calc, G_calc, B_calc, alpha);
                        }

                        // n is the larger buffer side times 10/15: a width of 600 gives n = 400,
                        // so a point at x = 1, z = 2 lands 200 pixels right of centre, before the
                        // flip factor.
                        float x1 = (a.x / a.z) * n * (float) Environment.perspectiveViewFlipX + midwaywidth;
                        float y1 = (a.y / a.z) * n * (float) Environment.perspectiveViewFlipY + midwayheight;

                        float x2 = (b.x / b.z) * n * (float) Environment.perspectiveViewFlipX + midwaywidth;
                        float y2 = (b.y / b.z) * n * (float) Environment.perspectiveViewFlipY + midwayheight;

                        float x3 = (c.x / c.z) * n * (float) Environment.perspectiveViewFlipX + midwaywidth;
                        float y3 = (c.y / c.z) * n * (float) Environment.perspectiveViewFlipY + midwayheight;

                        // Depth of the triangle: squared length of the sum of its vertices

                        float jsx, jsy, jsz, averageDepth;

                        // The depth value is the squared length of the summed vertices, nine times
                        // the squared distance of the triangle's centroid from the camera.
                        jsx = (a.x + b.x + c.x);
                        jsy = (a.y + b.y + c.y);
                        jsz = (a.z + b.z + c.z);

                        averageDepth = jsx * jsx + jsy * jsy + jsz * jsz;

                        // The polygon goes to renderPolygon only together with a shield; otherwise
                        // both are null.
                        if (shield != null) {
                            v.renderPolygon(screen, zBuffer, averageDepth, x1, y1, x2, y2, x3, y3, true, width,
                                    height, polygon, shield);
                        } else {
                            v.renderPolygon(screen, zBuffer, averageDepth, x1, y1, x2, y2, x3, y3, true, width,
                                    height, null, null);
                        }
                    } //k
                } //currentPolygonGroupRepresentationIndex
            } //while (polygonGroups exist)

            // Flare size follows the model's brightest channel sum: above 7500 medium, above 5000
            // small, above 3000 tiny. The position is divided back to window pixels and centred on
            // the image, and the strength is random up to a cap; 9000 gives a medium flare with a
            // cap of 0.6.
            if (maximumBrightness > 7500.0) {
                int dw = mediumLensFlare().width, dh = mediumLensFlare().height;
                tGraph.dzoneSpecialEffects.add(new DZoneSpecialEffect(mediumLensFlare(), brightestScreenPositionX / tGraph.antiAliasedLevel - dw / 2,
                        brightestScreenPositionY / tGraph.antiAliasedLevel - dh / 2,
                        (float) Math.random() * (0.4f + (maximumBrightness - 7500.0f) / 7500.0f)));
            } else if (maximumBrightness > 5000.0) {
                int dw = smallLensFlare().width, dh = smallLensFlare().height;
                tGraph.dzoneSpecialEffects.add(new DZoneSpecialEffect(smallLensFlare(), brightestScreenPositionX / tGraph.antiAliasedLevel - dw / 2,
                        brightestScreenPositionY / tGraph.antiAliasedLevel - dh / 2,
                        (float) Math.random() * (0.2f + (maximumBrightness - 5000.0f) / 5000.0f)));
            } else if (maximumBrightness > 3000.0) {
                int dw = tinyLensFlare().width, dh = tinyLensFlare().height;
                tGraph.dzoneSpecialEffects.add(new DZoneSpecialEffect(tinyLensFlare(), brightestScreenPositionX / tGraph.antiAliasedLevel - dw / 2,
                        brightestScreenPositionY / tGraph.antiAliasedLevel - dh / 2,
                        (float) Math.random() * (0.0f + (maximumBrightness - 3000.0f) / 3000.0f)));
            }
        } //for each positioned model
        // Set once after all models, so the target window is redrawn even when no model was in
        // front of the camera.
        tGraph.renderingRequired = true;

        // After drawing into a secondary buffer the depth buffer is dropped, so the next reset
        // allocates one sized to whatever buffer it is given.
        if (gs != null) {
            zBuffer = null;
        }
    } // end of perspective Projection

    /**
     * Images loaded the first time they are asked for and then shared by all instances; each is
     * read from the images folder relative to the working directory.
     */
    private static ScreenData tinyLensFlare = null;
    private static ScreenData smallLensFlare = null;
    private static ScreenData mediumLensFlare = null;
    private static ScreenData shieldGraphic = null;

    public static ScreenData tinyLensFlare() {
        if (tinyLensFlare == null) {
            JCGraphics graphics = new JCGraphics();
            tinyLensFlare = graphics.getJPG("images" + File.separator + "tinyLensFlare.jpg");
        }

        return tinyLensFlare;
    }

    public static ScreenData smallLensFlare() {
        if (smallLensFlare == null) {
            JCGraphics graphics = new JCGraphics();
            smallLensFlare = graphics.getJPG("images" + File.separator + "smallLensFlare.jpg");
        }

        return smallLensFlare;
    }

    public static ScreenData mediumLensFlare() {
        if (mediumLensFlare == null) {
            JCGraphics graphics = new JCGraphics();
            mediumLensFlare = graphics.getJPG("images" + File.separator + "mediumLensFlare.jpg");
        }

        return mediumLensFlare;
    }

    public static ScreenData shieldGraphic() {
        if (shieldGraphic == null) {
            JCGraphics graphics = new JCGraphics();
            shieldGraphic = graphics.getJPG("images" + File.separator + "shield.jpg");
        }

        return shieldGraphic;
    }

    /**
     * Projects one world point the way the perspective pass does, translating by the negative
     * camera position and then applying the inverse camera rotation, and returns its position in
     * pre-anti-aliased buffer pixels. It returns null when the point is on or behind the camera
     * plane.
     */
    public Vertex2D universeToScreenProjection(JCWindow tGraph, float whereX, float whereY, float whereZ) {
        Scene scene = Reference.scene;

        int preAntiAliasedLevel = tGraph.antiAliasedLevel;

        int width = tGraph.w * preAntiAliasedLevel;
        int height = tGraph.h * preAntiAliasedLevel;
        int midwaywidth = (tGraph.w * preAntiAliasedLevel) / 2;
        int midwayheight = (tGraph.h * preAntiAliasedLevel) / 2;

        float fieldOfViewFactor = 10;

        float e = 0;
        float n = (width > height)? width*fieldOfViewFactor/15.0f : height*fieldOfViewFactor/15.0f;

        Matrix4f c=new Matrix4f();

        // Translation first and inverse rotation second, so the camera ends at the origin, as in
        // perspectiveProjection.
        c.preMultiply(Matrix4f.translationMatrix((float)-scene.cameraX,(float)-scene.cameraY,(float)-scene.cameraZ));
        c.preMultiply(scene.cameraRotation.inverse());

        Vertex vertex = new Vertex(whereX, whereY, whereZ);
        vertex.transform(c);

        // Points on or behind the camera plane have no screen position.
        if (vertex.z <= 0) return null;

        float ix = midwaywidth + ((vertex.x / vertex.z) * n * Environment.perspectiveViewFlipX);
        float iy = midwayheight + ((vertex.y / vertex.z) * n * Environment.perspectiveViewFlipY);

        return new Vertex2D(ix, iy);
    }

    /**
     * Draws each star in front of the camera as a dim point at its rotated direction, using the
     * same n and centre as the polygons but without the flip factors.
     */
    public void drawStarfield(ScreenData content, int preAntiAliasedLevel, Matrix4f m1Normal, float n, float midwaywidth, float midwayheight) {
        int w;
        VectorInR3 o = new VectorInR3(0,0,0);
        int midwaywidth2 = content.width/2;

        float cordShrink = 1;

        // Colours are dimmed when the view centre is closer than half the buffer width: a centre
        // of 100 in a 400-wide buffer gives cordShrink = 100 / 200 = 0.5.
        if (midwaywidth>midwayheight) {
            if (midwaywidth<midwaywidth2) cordShrink*=midwaywidth/midwaywidth2;
        }
        else {
            if (midwayheight<midwaywidth2) cordShrink*=midwayheight/midwaywidth2;
        }

        for (int p=0; p < starfield.numberOfStars; p++) {
            o.x = (float) starfield.star[p].x;
            o.y = (float) starfield.star[p].y;
            o.z = (float) starfield.star[p].z;
            o.transform(m1Normal);

            // (rotate the star by the camera's orientation)

            if (o.z <= 0) continue;

            // The base brightness repeats every five stars: (p % 5)^2.8 cast to int gives 0, 1, 6,
            // 21, 48, and each channel then adds a random 0 to 60.
            w = (int) (Math.pow(p%5, 2.8));
            // Each star's direction is divided by its depth and scaled by n, like a vertex
            // infinitely far away.
            float u=(float)((o.x/o.z)*n+midwaywidth);
            float h=(float)((o.y/o.z)*n+midwayheight);

            float alph = 255;
            v.setColor((int) ((w + Math.random() * 60)*cordShrink), (int) ((w + Math.random() * 60)*cordShrink), (int) ((w + Math.random() * 60)*cordShrink), (int) (alph));

            // At level 1 a star is a single pixel, and a twinkling star gets a dimmer four-pixel
            // cross on about one call in ten.
            if (preAntiAliasedLevel == 1) {
                v.JCDrawPixelWithCropping(content, (int)u, (int)h);

                if (starfield.twinkle[p] == true) {
                    if (Math.random() > 0.9) {
                        v.setColor((int) ((w/3+ Math.random() * 30)*cordShrink), (int) ((w/3+ Math.random() * 30)*cordShrink), (int) ((w/3+ Math.random() * 30)*cordShrink), (int) alph);
                        v.JCDrawPixelWithCropping(content, (int)u + 1, (int)h);
                        v.JCDrawPixelWithCropping(content, (int)u, (int)h + 1);
                        v.JCDrawPixelWithCropping(content, (int)u - 1, (int)h);
                        v.JCDrawPixelWithCropping(content, (int)u, (int)h - 1);
                    }
                }
            }
            else {
                // At higher levels the eight pixels around the star's position are drawn, without
                // the centre pixel itself.
                v.JCDrawPixelWithCropping(content, (int)u + 1, (int)h);
                v.JCDrawPixelWithCropping(content, (int)u, (int)h + 1);
                v.JCDrawPixelWithCropping(content, (int)u - 1, (int)h);
                v.JCDrawPixelWithCropping(content, (int)u, (int)h - 1);
                v.JCDrawPixelWithCropping(content, (int)u + 1, (int)h + 1);
                v.JCDrawPixelWithCropping(content, (int)u + 1, (int)h - 1);
                v.JCDrawPixelWithCropping(content, (int)u - 1, (int)h + 1);
                v.JCDrawPixelWithCropping(content, (int)u - 1, (int)h - 1);

                // On about one call in ten any star, twinkling or not, gets a dimmer cross two
                // pixels out.
                if (Math.random() > 0.9) {
                    v.setColor((int) ((w/3+ Math.random() * 60)*cordShrink), (int) ((w/3+ Math.random() * 60)*cordShrink), (int) ((w/3+ Math.random() * 60)*cordShrink), (int) alph);
                    v.JCDrawPixelWithCropping(content, (int)u + 2, (int)h);
                    v.JCDrawPixelWithCropping(content, (int)u, (int)h + 2);
                    v.JCDrawPixelWithCropping(content, (int)u - 2, (int)h);
                    v.JCDrawPixelWithCropping(content, (int)u, (int)h - 2);
                }
            }
        }
    }

    /**
     * Moves the camera along its right-pointing unit vector by percentage world units; when the
     * camera is locked to the locator, the locator and the lights locked to it follow, and all
     * views are queued for redraw.
     */
    public void panCameraDirectly(float percentage) {
        VectorInR3 vr = Navigation.unitVectorToTheDirectRight(Reference.scene);

        vr.multiply(percentage);

        Reference.scene.cameraX += vr.x;
        Reference.scene.cameraY += vr.y;
        Reference.scene.cameraZ += vr.z;

        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();

        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    /**
     * The same as panning, but along the camera's viewing direction.
     */
    public void moveCameraDirectly(float percentage) {
        VectorInR3 vr = Navigation.unitVectorInDirectionOfOrientation(Reference.scene);

        vr.multiply(percentage);

        Reference.scene.cameraX += vr.x;
        Reference.scene.cameraY += vr.y;
        Reference.scene.cameraZ += vr.z;

        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();

        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    /**
     * The step is lastFramePeriod / 150 times direction, so a frame period of 30 moves 0.2 units
     * per call.
     */
    public void moveCamera(int direction, boolean adjustForOrientation) {
        moveCameraDirectly((Environment.lastFramePeriod / 150.0f) * (float) direction);
    }

    /**
     * Turns the camera about the z axis of its rotation matrix by post-multiplying it, the
     * opposite order from flipCamera.
     */
    public void changeCameraHueDirectly(float distance) {

        Matrix4f m1 = new Matrix4f();

        m1.rotateZ((float) (+distance));

        Reference.scene.cameraRotation.postMultiply(m1);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    /**
     * The angle is lastFramePeriod / 1500 times direction: 0.02 for a frame period of 30.
     */
    public void changeCameraHue(int direction, boolean adjustForOrientation) {
        changeCameraHueDirectly((Environment.lastFramePeriod / 1500.0f) * (float) direction);
    }

    /**
     * Post-multiplies a turn about the x axis, with the same step size as the other turns.
     */
    public void changeCameraVertDirectly(float percentage) {
        Matrix4f m1 = new Matrix4f();
        m1.rotateX((float) (percentage));

        Reference.scene.cameraRotation.postMultiply(m1);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void changeCameraVert(int direction, boolean adjustForOrientation) {
        changeCameraVertDirectly((Environment.lastFramePeriod / 1500.0f) * (float) direction);
    }

    /**
     * Post-multiplies a turn about the y axis.
     */
    public void moveCameraPivotDirectly(float percentage) {
        Matrix4f m1 = new Matrix4f();
        m1.rotateY((float) (percentage));

        Reference.scene.cameraRotation.postMultiply(m1);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    public void moveCameraPivot(int direction, boolean adjustForOrientation) {
        moveCameraPivotDirectly((Environment.lastFramePeriod / 1500.0f) * (float) direction);
    }

    /**
     * Pre-multiplies a half turn (π) about y, the other order from the post-multiplied turns.
     */
    public void flipCamera() {
        Matrix4f m1 = new Matrix4f();
        m1.rotateY((float) (Math.PI));
        Reference.scene.cameraRotation.preMultiply(m1);
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    /**
     * Only whole numbers are accepted: "12.5" or an empty field queues a message and leaves the
     * camera unchanged.
     */
    public void setCameraPositionX(String text) {
        int newValueForX = 0;
        try {
            newValueForX = Integer.parseInt(text);
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Invalid X value.");

            return;
        }

        Reference.scene.cameraX = newValueForX;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();

        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            // The X setter redraws all views at once, while the Y and Z setters queue the redraw
            // for the next cycle.
            updateAllViewWindows();
        }
    }

    public void setCameraPositionY(String text) {
        int newValueForY = 0;
        try {
            newValueForY = Integer.parseInt(text);
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Invalid Y value.");

            return;
        }

        Reference.scene.cameraY = newValueForY;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();

        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    public void setCameraPositionZ(String text) {
        int newValueForZ = 0;
        try {
            newValueForZ = Integer.parseInt(text);
        } catch (Exception e) {
            Reference.alertManager.messageQueued("Invalid Z value.");

            return;
        }

        Reference.scene.cameraZ = newValueForZ;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();

        if (Reference.cameraWindow.getLockedToLocator()) {
            LocatorWindow.setLocatorPositionToCameraPosition();
            Reference.lightWindow.setPositionOfLightsLockedToLocator();
            Environment.viewWindowsRequestedForUpdateNextCycle();
        }
    }

    public int renderingMode() {
        return renderingMode;
    }

    /**
     * Any int is stored; a value other than 0, 1 or 2 matches none of the uses... tests, which
     * leaves faces pointing away drawn with their shaded colour.
     */
    public void renderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
        Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
    }

    /**
     * Unboxes the value, so a null Integer throws.
     */
    public void renderingMode(Integer value) {
        renderingMode(value.intValue());
    }

    public boolean usesDoubleSidedPolygons() {
        return renderingMode == DOUBLE_SIDED_POLYGONS;
    }

    public boolean usesBackfaceCulling() {
        return renderingMode == BACKFACE_CULLING;
    }

    public boolean usesHiglightReverseSide() {
        return renderingMode == HILIGHT_REVERSE_SIDE;
    }

    /**
     * One depth buffer, indexed [row][column], shared by the orthographic and perspective passes.
     */
    private float[][] zBuffer;

    private void resetZBuffer(ScreenData screenData) {
        int width = screenData.width;
        int height = screenData.height;

        // The buffer is reallocated only when it is too small; otherwise it is reused and only the
        // top-left width by height region is reset, so going from 800 by 600 down to 400 by 300
        // keeps the 600 rows.
        if ((zBuffer == null) ||
                ((zBuffer != null) && ((zBuffer.length<height) || (zBuffer[0].length<width)))) {
            zBuffer = new float[height][width];                  // pixels with lower z-buffer values get drawn.
        }

        int cappedWidth = screenData.width;
        int cappedHeight = screenData.height;

        // 1E30 marks a pixel that nothing has been drawn into yet.
        float HUGE_Z_VALUE = 1E30F;

        for (int y = 0; y < cappedHeight; y++) {
            Arrays.fill(zBuffer[y], 0, cappedWidth, HUGE_Z_VALUE);
        }
    }

    /**
     * Off by default, so every visible group of every model is drawn whatever its detail category.
     */
    private boolean detailSensitiveRendering = false;

    public void setDetailSensitiveRendering(boolean k) {
        detailSensitiveRendering = k;
    }

    /**
     * The ideal area is (1000 / larger side * distance / 100)²: a width of 800 and a distance of
     * 200 give 2.5² = 6.25.
     */
    public float getIdealPolygonAreaFromCameraLocationAndPositionedModel(float distanceBetweenCameraAndPositionedModel, int width, int height) {
        if (width > height) {
            return (float) Math.pow(1000.0f/(float) width*distanceBetweenCameraAndPositionedModel/100.0f, 2);
        }
        else {
            return (float) Math.pow(1000.0f/(float) height*distanceBetweenCameraAndPositionedModel/100.0f, 2);
        }
    }

    /**
     * Checks detail categories 0 to 5 and treats a negative average area as a missing category.
     * Ties keep the lower category, and if every category is missing it returns 0.
     */
    public int detailCategoryClosestToGivenAveragePolygonArea(Model3DMatrix m, float idealPolygonArea) {

        int smallestPositiveDifferenceDetailCategory = 0;
        float smallestPositiveDifferenceBetweenAreas = Float.MAX_VALUE;

        for (int p=0; p <= 5; p++) {
            float averagePolygonAreaWhenModelLoaded = m.averagePolygonAreaWhenModelLoaded(p);
            if (averagePolygonAreaWhenModelLoaded < 0) continue;

            float difference = Math.abs(averagePolygonAreaWhenModelLoaded - idealPolygonArea);
            if (difference < smallestPositiveDifferenceBetweenAreas) {
                smallestPositiveDifferenceBetweenAreas = difference;
                smallestPositiveDifferenceDetailCategory = p;
            }
        }

        return smallestPositiveDifferenceDetailCategory;
    }
}
