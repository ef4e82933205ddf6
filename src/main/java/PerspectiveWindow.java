/**
 * Manages one perspective-view window: create and drawWindow open it with a popup menu of snapshot
 * and close actions, and destroy records its bounds so the next open restores them. toggleCreated
 * switches between the two states based on whether window is null. Snapshots render the projection
 * into an off-screen buffer sized from the window's clamped aspect ratio, antialias it and save it
 * as output.jpg, but only after a free-memory check.
 */
class PerspectiveWindow {

    static final int renderingHeight = 5000;

    /**
     * Null while closed; isCreated and drawWindow rely on this.
     */
    JCWindow window;

    public PerspectiveWindow() {
        create();
    }

    public boolean isCreated() {
        return (window != null);
    }

    public void toggleCreated() {
        if (isCreated())
            destroy();
        else
            create();
    }

    public void create() {
        drawWindow();
    }

    public void destroy() {
        if (window != null) {

            // Bounds are saved before destroying so a reopened window appears where this one was.
            savedX = window.xPosition;
            savedY = window.yPosition;
            savedW = window.w;
            savedH = window.h;

            window.destroy();
            window = null;
        }
    }

    /**
     * Bounds used for the first open.
     */
    private int savedX = 25;
    private int savedY = 25;
    private int savedW = 100;
    private int savedH = 100;

    public void drawWindow() {
        // Returns early so a second window is never added.
        if (window != null)
            return;

        window = Reference.gui.addWindow(100, 15, Global.viewWindowMaxWidth, Global.viewWindowMaxHeight, "PER", 1, "Perspective View", savedX, savedY, savedW, savedH, true);
        window.useAntiAliasedContentAreaAndNoInterfaceElements(2, 1);
        window.changeBackgroundColor(new JCColor(0, 0, 0, 255));

        JCPopupMenu menu = new JCPopupMenu(window, "pWindowPopup");
        // Menu actions are looked up by method name, so renaming the snapshot or destroy methods
        // requires updating these strings.
        menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Save as low resolution image", null, null, null, this, JCReflect.getMethod(this, "takeSnapshotSmall"), null);
        menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Save as medium resolution image", null, null, null, this, JCReflect.getMethod(this, "takeSnapshotMedium"), null);
        menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Save as high resolution image", null, null, null, this, JCReflect.getMethod(this, "takeSnapshotLarge"), null);
        menu.addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);

        update();
    }

    public void update() {
        Reference.renderer.perspectiveProjection();
    }

    public void takeSnapshot(int width, int height) {
        // Runs a garbage collection first so freeMemory counts space that can be reclaimed.
        System.gc();
        // Requires 4 bytes per pixel plus a quarter more, with 5% margin; for 1000 x 1000 that is
        // 5,250,000 bytes.
        if (Runtime.getRuntime().freeMemory() > (width * height * 4 + width * height * 4 / 4) * 1.05f) {
            ScreenData point = new ScreenData(width, height, "High resolution perspective window snapshot");
            Reference.renderer.perspectiveProjection((Polygon[][]) null, point, Reference.perspectiveWindow.window);
            point = Reference.graphics.createAntialiasedScreenData(point);
            Reference.graphics.saveScreenDataAsJPG(point, "output.jpg", 1.0f);
            Reference.alertManager.messageQueued("Image successfully saved as output.jpg using width " + width / 2 + " and height " + height / 2 + ".");
        } else {
            Reference.alertManager.messageQueued("There is not enough free memory to save an anti-aliased image of that size. Please try a lower resolution.");
        }
    }

    public void takeSnapshotSmall() {
        takeSnapshot(snapshotWidthSmall(), snapshotHeightSmall());
    }

    public void takeSnapshotMedium() {
        takeSnapshot(snapshotWidthMedium(), snapshotHeightMedium());
    }

    public void takeSnapshotLarge() {
        takeSnapshot(snapshotWidthLarge(), snapshotHeightLarge());
    }

    private float aspectRatio() {
        // Aspect ratio is clamped to between 0.333 and 3.
        float ratio = (float) window.w / (float) window.h;
        if (ratio > 3.0f)
            ratio = 3.0f;
        if (ratio < 0.333f)
            ratio = 0.333f;
        return ratio;
    }

    public int snapshotWidthSmall() {
        // Width times height stays about the square of the base, since the square roots cancel;
        // ratio 2.25 gives 1500 x 666 for the small size.
        return ((int) (1000.0 * Math.sqrt(aspectRatio())));
    }

    public int snapshotHeightSmall() {
        return ((int) (1000.0 / Math.sqrt(aspectRatio())));
    }

    public int snapshotWidthMedium() {
        return ((int) (1800.0 * Math.sqrt(aspectRatio())));
    }

    public int snapshotHeightMedium() {
        return ((int) (1800.0 / Math.sqrt(aspectRatio())));
    }

    public int snapshotWidthLarge() {
        return ((int) (3000.0 * Math.sqrt(aspectRatio())));
    }

    public int snapshotHeightLarge() {
        return ((int) (3000.0 / Math.sqrt(aspectRatio())));
    }
}
