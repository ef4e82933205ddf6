/*
 * Runs the between-rounds shop: it rolls which items are on special, lets each robot buy through
 * its brain, then shows a shop to each human pilot in turn until the last one presses done and the
 * next round starts. There are two renderings. The zone-style shop is full-screen, uses a desktop
 * or a phone layout, and is painted by paintShop from the zoneRows and zoneSections that the
 * layout methods fill; the classic window is built from buttons and text blocks by drawWindow.
 * Button presses arrive by method name, and each one rebuilds or repaints the window from the
 * current shopper's state. currentShopper, the window, the per-port page map and the touch-picked
 * item are shared by all these paths, so a layout must be rebuilt after any of them changes. In
 * net play each machine shops only for its own pilots, and specials and robot purchases come from
 * a shared seeded stream.
 */
import java.io.File;

class DZoneShoppingScreen {

    /** Zone-mode shop palette, packed colours. */
    static final int SHOP_TEXT = 0xFFFFFF;         // text - white
    static final int SHOP_BRIGHT = 0xFFFFFF;       // emphasis text - white
    static final int SHOP_ICE = 0xEEFEFF;          // headings - very light blue
    static final float SHOP_GLOW = 0.4f;

    /** Shop text: a touch brighter, with a minimum glow for contrast. */
    static void shopText(ScreenData data, String text, int x, int y, java.awt.Font font,
                         int colour, float alpha, float tracking, float glow) {
        // Alpha is raised by 10% and capped at 1, and glow never drops below 0.24000001. For
        // example, alpha 0.95 with glow 0 is drawn at alpha 1.0 (1.045 capped) with glow
        // 0.24000001.
        ZoneUI.text(data, text, x, y, font, colour, Math.min(1f, alpha * 1.1f),
                tracking, Math.max(glow, 0.24000001f));
    }

    /**
     * The open shop window, or null when the shop is closed; isCreated, update, relayout and
     * doneButtonPressed all key off it.
     */
    JCWindow window;
    /**
     * The pilot whose purchases the window shows; every draw and paint method returns early while
     * it is null.
     */
    DZonePlayer currentShopper = null;

    AudioClip controlRoomSound;
    /**
     * Stops create from restarting the looping sound each time the window is rebuilt for a
     * purchase or a new pilot.
     */
    boolean controlRoomSoundPlaying = false;

    /** Robots shop first, then the human players one after another. */
    public void startShoppingSequence() {
        // Net play draws specials and robot purchases from a seeded stream so every client gets
        // identical results, then opens the shop only for this machine's pilots.
        if (NetPlay.active) {
            // Seed the shop so every client rolls the same specials and robot purchases.
            NetPlay.seedShop();
            // The flag is saved here and restored in finally, so an exception in either roll still
            // leaves the simulating state as it was.
            boolean simulatingSaved = Environment.simulating;
            Environment.simulating = true;    // keep SimMath to the seeded shop stream
            try {
                calculateSpecials();
                shopForRobots();
            } finally {
                Environment.simulating = simulatingSaved;
            }
            // The rotation clock is restarted after robot shopping, so the first special is shown
            // from its start when the window opens.
            specialsShownSince = Environment.currentTime();
            // Passing null asks for this machine's first pilot; if there is none, the shop is
            // reported finished at once and no window opens.
            currentShopper = NetPlay.nextLocalShopper(null);   // this machine's pilots, one after another
            if (currentShopper == null) {
                currentShopper = null;
                NetPlay.shopDone();
                return;
            }
            create();
            return;
        }
        // Each stage call labels the host's current step before the work that it names.
        Wasl.host.stage("shop: specials");
        calculateSpecials();
        Wasl.host.stage("shop: robots shopping");
        shopForRobots();
        // Robots have already shopped, so only humans remain; a game with no human players skips
        // the shop window and starts the next round.
        currentShopper = getFirstHumanPlayer();
        if (currentShopper != null) {
            Wasl.host.stage("shop: drawing");
            create();
        } else {
            destroy();
            Reference.dzoneGame.startNextRound();
        }
    }

    /**
     * Index -1 makes the scan begin at player index 0, so the first human in seating order is
     * returned.
     */
    public DZonePlayer getFirstHumanPlayer() {
        return getNextPlayerAfterIndex(-1);
    }

    /**
     * Scans the players after the given zero-based index; getPlayer is one-based, hence index + 1.
     * Example: with four players where players 1 and 3 are human, afterIndex 0 checks player 2 (a
     * robot) and returns player 3, while afterIndex 2 checks only player 4 and returns null.
     */
    private DZonePlayer getNextPlayerAfterIndex(int afterIndex) {
        for (int index = afterIndex + 1; index < Reference.dzoneGame.numberOfPlayers(); index++) {
            DZonePlayer player = Reference.dzoneGame.getPlayer(index + 1);
            if (player.robotSpecification.isHuman())
                return player;
        }
        return null;
    }

    /**
     * Finds the current shopper's zero-based index by identity and continues the human scan from
     * there. Returns null when there is no current shopper, when the shopper isn't found, or when
     * no human follows.
     */
    public DZonePlayer getNextPlayer() {
        if (currentShopper == null)
            return null;
        for (int index = 0; index < Reference.dzoneGame.numberOfPlayers(); index++)
            if (Reference.dzoneGame.getPlayer(index+1) == currentShopper)
                return getNextPlayerAfterIndex(index);
        return null;
    }

    /**
     * Every non-human player buys through its own brain; in net play this runs inside the seeded
     * simulating block, so each client makes the same purchases.
     */
    public void shopForRobots() {
        for (int index = 0; index < Reference.dzoneGame.numberOfPlayers(); index++) {
            DZonePlayer player = Reference.dzoneGame.getPlayer(index + 1);
            if (!player.robotSpecification.isHuman())
                player.brain.goShopping();
        }
    }

    /**
     * The control-room sound is loaded only when sound is on; on a malformed path the error is
     * logged and controlRoomSound stays null, which create and destroy both check.
     */
    public DZoneShoppingScreen() {
        if (DZoneSetupWindow.soundMode != 0) {
            try {
                controlRoomSound = JCAudio.newAudioClip(GameFiles.file("sounds"+File.separator+"controlRoom.wav"));
            } catch (java.net.MalformedURLException e) { System.err.println("Error loading sounds" + "from DZoneShoppingSreen.create(): " + e);  }
        }
    }

    public boolean isCreated() {
        return (window != null);
    }

    /**
     * Closes an open shop, or opens a closed one for the current shopper.
     */
    public void toggleCreated() {
        if (isCreated())
            destroy();
        else
            create();
    }

    /**
     * Closes the setup, play and status windows first so the shop stands alone. create is also the
     * redraw entry after every purchase, so the rebuilt layout reflects the new credit total.
     */
    public void create() {
        Reference.dzoneMainSetupWindow.destroy();
        Reference.dzonePlayWindow.destroy();
        Reference.playersStatusWindow.destroy();
        Music.stop();            //Stop music playing while shopping.

        // Zone mode builds a full-screen window painted by paintShop; otherwise a background image
        // is set and the classic button window is built.
        if (zoneMode()) {        // our own screen - redrawn by our own paint
            Reference.dzoneTitlePage.ensureScene();   // the shop is its own scene
            drawZoneWindow();
        } else {
            Reference.virtualScreen.setBackgroundImage("images"+File.separator+"shopping.jpg");
            drawWindow();
        }
        // The loop starts only once per opening; destroy clears the flag, so the next opening
        // starts it again.
        if (!controlRoomSoundPlaying && controlRoomSound != null) {
            controlRoomSound.loop();
            controlRoomSoundPlaying = true;
        }
    }

    /** -Ddzone.debug.shop logs every window destroy and done press with its call site. */
    static final boolean TRACE = System.getProperty("dzone.debug.shop") != null;
    /**
     * TRACE is read once when the class loads; each trace prints the message and then a stack
     * trace, so the caller can be seen.
     */
    static void trace(String message) {
        if (TRACE) {
            System.err.println("SHOP TRACE " + message);
            new Throwable().printStackTrace();
        }
    }

    /**
     * Saves the window position for restorePosition before discarding the window. The control-room
     * sound is stopped even when no window was open.
     */
    public void destroy() {
        trace("destroy (window " + (window != null) + ")");
        if (window != null) {
            savedX = window.xPosition;     // remembered for restorePosition
            savedY = window.yPosition;
            window.destroy();
            window = null;
        }
        if (controlRoomSound != null) controlRoomSound.stop();
        controlRoomSoundPlaying = false;
    }

    /**
     * Rebuilds the open window in whichever style is active, for example after currentShopper has
     * moved to the next pilot; a closed shop stays closed.
     */
    public void update() {
        if (isCreated()) {
            if (zoneMode()) drawZoneWindow(); else drawWindow();
        }
    }

    /** The zone-style shop is used for render style 1 only. */
    static boolean zoneMode() {
        // Only render style 1 uses the zone shop; every other value falls back to the classic
        // window.
        return DZoneSetupWindow.renderStyle == 1;
    }

    // Shop layout is given for a 1024x768 screen and scaled to the real one;
    // phones use the phone scale instead.
    private int px(float desktop) {
        // phoneK is non-zero only after drawPhoneShop, so desktop layouts scale by screen width
        // against 1024. At 1920 wide, px(100) gives 187 (187.5 truncated).
        if (phoneK > 0f) return (int) (desktop * phoneK);   // phone canvas: the shared shop-surface scale
        return (int) (desktop * (float) Global.screenResolutionX / 1024f);
    }

    private int py(float desktop) {
        // Vertical values scale by height against 768: at 1080 high, py(40) gives 56. On phones
        // both axes use phoneK, so the layout keeps its proportions.
        if (phoneK > 0f) return (int) (desktop * phoneK);   // phone canvas: the shared shop-surface scale
        return (int) (desktop * (float) Global.screenResolutionY / 768f);
    }

    /** Active tab (phones: one port's weapons at a time). */
    private int phoneTab = 1;
    /** List buttons: {button, weapon} - for painting prices and the tank tick. */
    private final java.util.Vector zoneRows = new java.util.Vector();
    /** Section headers: {x, y, width, port}. */
    private final java.util.Vector zoneSections = new java.util.Vector();
    /**
     * Set by drawPhoneShop for portrait screens shorter than 800 points; the bottom buttons and
     * the description panel use it to pick their tighter positions.
     */
    private boolean compactHeight;
    /**
     * Zero for the desktop zone layout, otherwise the factor that px and py multiply by;
     * drawZoneWindow resets it before every build.
     */
    private float phoneK;

    /**
     * An item is offered only when the shopper can pay its actual price and itemAvailable allows
     * it; specification ID 405 is also hidden from a shopper who already holds a shopping card.
     */
    private boolean affordable(WeaponSpecification specification) {
        return specification.actualPrice(currentShopper) <= currentShopper.credits
                && itemAvailable(specification)
                && (specification.specificationID != 405 || !currentShopper.hasShoppingCard());
    }

    /**
     * Returns the percentage stored for the item in itemsOnSpecial, matched by identity or by
     * specificationID. It returns 0 before specials are rolled or when the item has none. Values
     * can be negative (-100 or -300) for short-supply price rises, so callers show a discount only
     * when it is above zero.
     */
    private int discountOf(WeaponSpecification specification) {
        if (itemsOnSpecial == null) return 0;
        for (int index = 0; index < itemsOnSpecial.size(); index++) {
            ObjectPair pair = (ObjectPair) itemsOnSpecial.elementAt(index);
            if (pair.object1 == specification
                    || ((WeaponSpecification) pair.object1).specificationID == specification.specificationID)
                return (Integer) pair.object2;
        }
        return 0;
    }

    /** Settings changed behind the open shop - rebuild the panes to the new size. */
    public void relayout() {
        // Only the zone shop is rebuilt; the classic window keeps its fixed layout.
        if (window != null && zoneMode()) drawZoneWindow();
    }

    /** Full-screen zone-style shop; phones get their own layout (drawPhoneShop). */
    private void drawZoneWindow() {
        // Each build starts with phoneK at zero so px and py use screen scaling; the phone layout
        // sets it again when it takes over.
        if (currentShopper == null) return;
        phoneK = 0f;
        if (Global.phone()) { drawPhoneShop(); return; }
        trace("drawZoneWindow for " + currentShopper.name);
        // The old window is removed by name before the new one is added, so each rebuild replaces
        // the shop instead of stacking another window on it.
        if (window != null) Reference.gui.destroyWindow("SHOP");
        int sw = Global.screenResolutionX;
        int sh = Global.screenResolutionY;

        window = Reference.gui.addWindow("SHOP", 9, "",
                0, 0, sw, sh, true);
        // The shop is left out of environment save and restore, and the zone flags and painter
        // hand all its drawing to paintShop.
        window.ignoreWhenSavingAndRestoringEnvironment = true;
        window.zoneFrameless = true;
        window.zoneAnimate = true;
        window.zonePainter = new ZonePainter() {
            public void paintZone(JCWindow target) { paintShop(target); }
        };

        // Top-right system buttons, anchored from the right edge.
        String[][] topButtons = {
                {"Abort", "abortGame"}, {"Save", "saveGame"}, {"Load", "loadGame"}
        };
        // Buttons are placed right to left from the right margin. At 1024 wide, right starts at
        // 976, so Abort sits at 876, Save at 772 and Load at 668, each 100 wide with a 4-pixel
        // gap.
        int right = sw - px(48);
        for (int index = 0; index < topButtons.length; index++) {
            int width = px(100);
            int x = right - width;
            JCButton button = window.addButton("", x, py(40), width, py(34), topButtons[index][0],
                    9, 0);
            button.zoneSize = py(10.5f);
            button.zoneBright = true;
            button.objectContainingButtonPressedMethod = this;
            button.buttonPressedMethodName = topButtons[index][1];
            right = x - px(4);
        }

        // Both lists are rebuilt from scratch on each layout; paintShop reads them to draw
        // headings, prices, padlocks and the tank tick.
        zoneRows.clear();
        zoneSections.clear();
        java.util.Vector specifications =
                Reference.preBuiltWeaponSpecifications.preBuiltSpecifications;
        float cellW = px(224), gap = px(12);
        float x0 = px(44), width = px(224), rowHeight = py(27);
        float rowY0 = py(46);    // items start this far under the port title
        // Sections fill four columns per row. At 1024x768, section k sits at x 44 + (k % 4) * 236,
        // and at y 194 for k below 4 or 462 otherwise.
        float[] rowBase = { py(194), py(462) };   // two rows of ports
        float bottom = py(216);  // height of a port box
        int sections = 0;
        // Ports 1 to 6 are weapon ports and port 7 holds the remaining items. A port with nothing
        // affordable gets no section, and the sections after it close up.
        for (int port = 1; port <= 7; port++) {
            java.util.Vector items = new java.util.Vector();
            for (int index = 0; index < specifications.size(); index++) {
                WeaponSpecification specification =
                        (WeaponSpecification) specifications.elementAt(index);
                if (specification.portNumber == port && affordable(specification))
                    items.add(specification);
            }
            if (items.isEmpty()) continue;
            if (sections >= 8) break;   // eight sections fill the two rows
            float sx = x0 + (sections % 4) * (cellW + gap);
            float sy = rowBase[sections / 4];
            zoneSections.add(new float[] { sx, sy, width, port });
            sections++;
            // Long ports page in place via MORE.
            int maxItems = (int) ((bottom - rowY0) / rowHeight);
            int start = 0;
            int shown = items.size();
            if (items.size() > maxItems) {
                Integer page = (Integer) sectionPage.get(new Integer(port));
                start = page == null ? 0 : page.intValue();
                // A stored start beyond the list, for example after purchases have shrunk it,
                // falls back to the first page.
                if (start >= items.size()) start = 0;
                shown = maxItems - 1;
                JCButton more = window.addButton("", (int) sx,
                        (int) (sy + rowY0 + shown * rowHeight), (int) width,
                        (int) (rowHeight - py(2)),
                        "MORE\u001f" + (start / shown + 1) + " / "
                                + ((items.size() + shown - 1) / shown),
                        9, 0);
                more.zoneListItem = true;
                more.zoneMore = true;
                more.zoneSize = py(16);
                // MORE carries the port and the next page's start, wrapping to 0 after the last
                // page. With 9 items and 5 per page, page 1 stores 5 and page 2 stores 0.
                more.generalPurposeObject = new int[] { port,
                        start + shown >= items.size() ? 0 : start + shown };
                more.objectContainingButtonPressedMethod = this;
                more.buttonPressedMethodName = "morePressed";
            }
            // Both bounds are needed: the last page stops early when fewer than shown items
            // remain.
            for (int slot = 0; slot < shown && start + slot < items.size(); slot++) {
                WeaponSpecification specification =
                        (WeaponSpecification) items.elementAt(start + slot);
                JCButton button = window.addButton("", (int) sx, (int) (sy + rowY0 + slot * rowHeight),
                        (int) width, (int) (rowHeight - py(2)), specification.fullName,
                        9, 0);
                button.zoneListItem = true;
                button.zoneBright = true;
                button.zoneVivid = true;         // multi-coloured weapon names
                button.zoneSize = py(20);
                button.generalPurposeObject = specification;
                button.objectContainingButtonPressedMethod = this;
                button.buttonPressedMethodName = "itemPurchaseButtonPressed";
                // Each row keeps its button together with its specification, so paintShop can
                // place the price, discount and padlock against the button's bounds.
                zoneRows.add(new Object[] { button, specification });
            }
        }

        // Bottom-right done button (window space, so it scales with the canvas).
        JCButton done = window.addButton("SHOPPING_DONE_BUTTON", sw - px(44) - px(250),
                sh - py(70), px(250), py(52),
                (peekNextHuman() == null ? "Done" : "Next pilot") + '\u001f' + "Space",
                9, 0);
        done.zoneBright = true;
        done.zonePrimary = true;
        done.zoneSize = py(14);
    }

    /** Phone shop: one port at a time behind tabs, with a paged list of its items. */
    private void drawPhoneShop() {
        // Orientation decides the whole phone layout: landscape puts the port tabs in a column on
        // the left, and portrait puts them in a row above the list.
        boolean landscape = Global.fullX > Global.fullY;
        phoneK = Global.pt() * (landscape ? 0.8f : 1f);   // landscape: everything a little smaller
        compactHeight = !landscape && Global.fullY / Global.pt() < 800;
        // Landscape scales everything by 0.8 of a point. Portrait scales by screen height in
        // points over 716 (short screens) or 774, clamped to 0.93..1. For example, 700 points high
        // is compact and gives 700 / 716 = 0.978, while 900 points gives 1.16, clamped to 1.
        if (!landscape) phoneK = Global.pt() * java.lang.Math.max(0.93f, java.lang.Math.min(1f, Global.fullY / Global.pt() / (compactHeight ? 716f : 774f)));
        if (window != null) Reference.gui.destroyWindow("SHOP");
        int sw = Global.fullX;
        int sh = Global.fullY;
        // placingFull is set only around addWindow, so this one window is placed against the full
        // screen size.
        Global.placingFull = true;
        window = Reference.gui.addWindow("SHOP", 9, "", 0, 0, sw, sh, true);
        Global.placingFull = false;
        window.ignoreWhenSavingAndRestoringEnvironment = true;
        window.zoneFrameless = true;
        window.zoneAnimate = true;
        window.zonePainter = new ZonePainter() {
            public void paintZone(JCWindow target) { paintShop(target); }
        };

        zoneRows.clear();
        zoneSections.clear();
        java.util.Vector specifications = Reference.preBuiltWeaponSpecifications.preBuiltSpecifications;

        // Port tabs (1-6, Tank last) - only ports with something affordable show.
        java.util.ArrayList tabs = new java.util.ArrayList();
        // Only ports with at least one affordable item get a tab; the inner break adds each port
        // once.
        for (int port = 1; port <= 7; port++)
            for (int index = 0; index < specifications.size(); index++) {
                WeaponSpecification specification = (WeaponSpecification) specifications.elementAt(index);
                if (specification.portNumber == port && affordable(specification)) {
                    tabs.add(Integer.valueOf(port));
                    break;
                }
            }
        // When the remembered tab has no items left, the first tab is selected. With no tabs at
        // all, phoneTab stays as it was and the item list below comes out empty.
        if (!tabs.contains(phoneTab) && !tabs.isEmpty()) phoneTab = ((Integer) tabs.get(0)).intValue();

        // Touch: one item can be picked, with its details pane under it.
        boolean fingers = Touch.active;
        float windowMargin = px(36);
        float width = sw - 2 * windowMargin;
        float top = py(landscape ? 140 : 196);
        float tabH = py(46);
        // Portrait tabs share the width evenly unless the Tank tab needs more room for its name;
        // in that case the other tabs share what remains. For example, width 600 with four tabs
        // where TANK needs 180 leaves (600 - 180) / 3 = 140 for each of the others.
        float tabW = width / java.lang.Math.max(1, tabs.size());
        // The Tank tab is made wide enough for its name in portrait.
        float tab7Wide = tabs.contains(Integer.valueOf(7)) && !landscape
                ? java.lang.Math.max(tabW, ZoneUI.width("TANK",
                        ZoneUI.font("Michroma-Regular", py(15)), 0.3f) + px(22)) : tabW;
        if (tab7Wide > tabW && tabs.size() > 1)
            tabW = (width - tab7Wide) / (tabs.size() - 1);
        float tabListWidth = px(96);
        // Landscape tab rows shrink so all tabs fit between the top and the bottom buttons, capped
        // at py(46) each.
        float tabRowH = java.lang.Math.min(py(46), (sh - py(84) - top) / java.lang.Math.max(1, tabs.size()));
        for (int index = 0; index < tabs.size(); index++) {
            int port = ((Integer) tabs.get(index)).intValue();
            JCButton tab = landscape
                    ? window.addButton("", (int) windowMargin, (int) (top + index * tabRowH),
                            (int) tabListWidth, (int) (tabRowH - py(4)),
                            port < 7 ? "" + port : "Tank", 9, 0)
                    : window.addButton("", (int) (windowMargin + index * tabW + px(3)), (int) top,
                            (int) ((port == 7 ? tab7Wide : tabW) - px(6)), (int) tabH,
                            port < 7 ? "" + port : "Tank", 9, 0);
            tab.zoneSize = py(15);
            tab.zoneBright = true;
            // The active port's tab is drawn as the primary button.
            tab.zonePrimary = port == phoneTab;
            tab.generalPurposeObject = Integer.valueOf(port);
            tab.objectContainingButtonPressedMethod = this;
            tab.buttonPressedMethodName = "tabPressed";
        }

        // The active port's affordable items, bigger buttons; long ports page via MORE.
        java.util.Vector items = new java.util.Vector();
        for (int index = 0; index < specifications.size(); index++) {
            WeaponSpecification specification = (WeaponSpecification) specifications.elementAt(index);
            if (specification.portNumber == phoneTab && affordable(specification)) items.add(specification);
        }
        // Landscape: the tabs run down the left of the items.
        int columns = landscape && !Touch.active ? 2 : 1;
        float listX = landscape ? windowMargin + tabListWidth + px(30) : windowMargin;
        float listWidth = landscape ? sw - windowMargin - listX : width;
        float listTop = landscape ? top : top + tabH + py(20);
        float rowHeight = py(landscape ? 40 : 44);
        float columnGap = px(24);
        float columnWidth = (listWidth - (columns - 1) * columnGap) / columns;
        // the rows start below the heading so it can't clip the first row
        float bottom = py(landscape ? (Touch.active ? 84 : 146) : compactHeight ? (Touch.active ? 92 : 176) : (Touch.active ? 152 : 236));
        float listBottom = sh - bottom;
        float rows0 = listTop + py(46);
        // At least one row per column is kept even on tiny screens, so pageSize is never zero.
        int perColumn = java.lang.Math.max(1, (int) ((listBottom - rows0) / rowHeight));
        int pageSize = perColumn * columns;
        // This single section entry gives paintShop the heading position and the active port.
        zoneSections.add(new float[] { listX, listTop, listWidth, phoneTab });   // the heading
        int start = 0;
        int shown = items.size();
        if (items.size() > pageSize) {
            Integer page = (Integer) sectionPage.get(new Integer(phoneTab));
            start = page == null ? 0 : page.intValue();
            if (start >= items.size()) start = 0;
            // With paging, the last slot of each page goes to MORE; the max keeps one item per
            // page when pageSize is 1.
            shown = java.lang.Math.max(1, pageSize - 1);
        }
        // Portrait touch rows shrink their names to fit beside the price, because the [Info][Buy]
        // pair shares the row.
        boolean inlineBuy = Touch.active && !landscape;
        // infoAt is the width each row gives up to the [Info][Buy] pair; without touch it is zero,
        // so rows keep the full column width.
        float infoAt = Touch.active ? px(landscape ? 150 : 114) : 0;   // room for the [Info][Buy] pair
        float infoGap = px(landscape ? 10 : 3);
        float itemW = columnWidth + (inlineBuy ? px(10) : 0);
        float fullRowW = itemW;      // the unshrunk row - right edge for the pane
        itemW -= infoAt;
        // Touch rows shrink to their widest content so the buttons sit right after it: 12 of
        // padding, the longest name plus a padlock allowance for locked items, the widest discount
        // and price texts, and small gaps. If the result is wider than the row, the row keeps its
        // width.
        if (Touch.active) {
            // Shrink the rows to their content: name, discount and price.
            java.awt.Font nameFont = ZoneUI.font(
                    "Rajdhani-SemiBold", py(landscape ? 20 : 21));
            java.awt.Font creditsFont = ZoneUI.font("Rajdhani-SemiBold", py(19));
            java.awt.Font discountFont = ZoneUI.font("Michroma-Regular", py(11.5f));
            int need = 0;
            int creditsW = 0;
            int discountW = 0;
            for (int index = 0; index < items.size(); index++) {
                WeaponSpecification specification = (WeaponSpecification) items.elementAt(index);
                need = java.lang.Math.max(need,
                        ZoneUI.width(specification.fullName, nameFont, 0.01f)
                                + (specification.availableNonRegistered() ? 0 : px(22)));
                creditsW = java.lang.Math.max(creditsW,
                        ZoneUI.width(String.format("%,d",
                                specification.actualPrice(currentShopper)), creditsFont, 0.02f));
                int discount = discountOf(specification);
                if (discount > 0)
                    discountW = java.lang.Math.max(discountW,
                            ZoneUI.width("-" + discount + "%", discountFont, 0.3f) + px(8));
            }
            need = 12 + need + px(18) + discountW + creditsW + px(6);
            if (need < itemW) itemW = need;
        }
        // Both edges stay at -1 without touch; paintShop aligns fire units to them only when
        // priceRight is above zero.
        priceRight = Touch.active ? listX + itemW - px(6) : -1f;
        rowEnd = Touch.active ? listX + itemW + infoAt - infoGap : -1f;   // the tray's right edge
        // When the list pages, the MORE row takes its height from the bottom of this visible band.
        float rowsBottom = rows0 + perColumn * rowHeight;   // bottom of the visible rows
        boolean morePane = shown < items.size();
        float paneH = morePane ? rowHeight : 0;
        float detailH = py(landscape ? 62 : 80);   // height of the picked item's details pane
        float scrollBy = 0;          // scroll the list so the picked item's pane
        int pickedRow = -1;          // and the MORE row still fit
        // Finds the picked item's slot on this page; an item on another page, or one no longer
        // affordable, leaves pickedRow at -1.
        if (fingers && touchPicked != null)
            for (int slot = 0; slot < shown && start + slot < items.size(); slot++)
                if (items.elementAt(start + slot) == touchPicked) pickedRow = slot;
        // Scrolls by whole rows until the picked row and its pane fit above MORE. With rowHeight
        // 44, detailH 80, eight rows and a MORE row, room is 308. Picking slot 5 needs 6 * 44 + 80
        // = 344, so scrollBy is ceil(36 / 44) * 44 = 44 and the first row drops out of view.
        if (pickedRow >= 0) {
            float pickedBottom = (pickedRow + 1) * rowHeight + detailH;
            float room = rowsBottom - paneH - rows0;
            if (pickedBottom > room)
                scrollBy = (float) java.lang.Math.ceil((pickedBottom - room) / rowHeight) * rowHeight;
        }
        // Cleared before every build, so a pane is drawn only while the picked item is laid out on
        // screen.
        popupRect = null;
        int slot;
        for (slot = 0; slot < shown && start + slot < items.size(); slot++) {
            WeaponSpecification specification = (WeaponSpecification) items.elementAt(start + slot);
            // Without touch, slots fill each column top to bottom before moving to the next
            // column.
            float x = listX + (slot / perColumn) * (columnWidth + columnGap);
            float y = rows0 + (slot % perColumn) * rowHeight;
            if (fingers) {
                // Touch rows below the picked one move down by the pane's height, and all rows
                // shift up by scrollBy. Rows that then fall outside the visible band are skipped
                // and get no button.
                y = rows0 + slot * rowHeight + (pickedRow >= 0 && slot > pickedRow ? detailH : 0) - scrollBy;
                if (y < rows0 - 1 || y + rowHeight > rowsBottom - paneH + 1) continue;
            }
            JCButton button = window.addButton("", (int) x, (int) y, (int) itemW, (int) (rowHeight - py(4)),
                    specification.fullName, 9, 0);
            button.zoneListItem = true;
            button.zoneBright = true;
            button.zoneVivid = true;
            button.zoneSize = py(landscape ? 20 : 21);
            // The pane sits just under the picked row. In landscape it is at least px(470) wide
            // but never wider than the full row.
            if (fingers && slot == pickedRow) popupRect = new float[] {
                    x, y + rowHeight - py(2), landscape ? java.lang.Math.min(fullRowW, java.lang.Math.max(itemW + infoAt, px(470))) : fullRowW, detailH - py(6) };
            if (inlineBuy) {
                // Shrink the name to fit the room left beside the price.
                java.awt.Font font = ZoneUI.font("Rajdhani-SemiBold", py(19));
                // The name's room is the button length minus padding, price, gaps and the padlock
                // allowance. The font then drops by 0.5 until the name fits or the size reaches
                // py(12.5).
                float price = button.length - 12
                        - ZoneUI.width(String.format("%,d",
                                specification.actualPrice(currentShopper)), font, 0.02f)
                        - px(6) - px(12) - (specification.availableNonRegistered() ? 0 : px(22));
                float size = button.zoneSize;
                while (size > py(12.5f) && ZoneUI.width(specification.fullName,
                        ZoneUI.font("Rajdhani-SemiBold", size), 0.01f) > price)
                    size -= 0.5f;
                button.zoneSize = size;
            }
            button.generalPurposeObject = specification;
            button.objectContainingButtonPressedMethod = this;
            // With touch, tapping a row opens its details; without touch, a click buys the item.
            button.buttonPressedMethodName = Touch.active ? "itemInfoTapped" : "itemPurchaseButtonPressed";
            zoneRows.add(new Object[] { button, specification });
            // Touch: [Info][Buy] beside each row - Info shows the item, Buy buys
            // it at once; tapping the row itself acts as Info.
            if (Touch.active) {
                // The two buttons split infoAt evenly, with infoGap between and around them; Buy
                // is the primary button.
                float w = (infoAt - 2 * infoGap) / 2;
                float h = rowHeight - py(10), y2 = y + py(3);
                String[][] nativeButtons = { { "Info", "itemInfoTapped" }, { "Buy", "itemBuyTapped" } };
                for (int bi = 0; bi < 2; bi++) {
                    JCButton nativeButton = window.addButton("", (int) (x + itemW + infoGap + bi * (w + infoGap)),
                            (int) y2, (int) w, (int) h, nativeButtons[bi][0], 9, 0);
                    nativeButton.zoneSize = py(inlineBuy ? 11.5f : 12.5f);
                    nativeButton.zoneBright = true;
                    nativeButton.zonePrimary = bi == 1;
                    nativeButton.generalPurposeObject = specification;
                    nativeButton.objectContainingButtonPressedMethod = this;
                    nativeButton.buttonPressedMethodName = nativeButtons[bi][1];
                }
            }
        }
        // MORE takes the next free slot position. With touch it goes below the list and any open
        // pane, but never lower than the last visible row.
        if (morePane) {
            float x = listX + (slot / perColumn) * (columnWidth + columnGap);
            float y = rows0 + (slot % perColumn) * rowHeight;
            if (fingers) { x = listX; y = java.lang.Math.min(rowsBottom - rowHeight,
                    rows0 + shown * rowHeight + (pickedRow >= 0 ? detailH : 0) - scrollBy); }   // below the picked item's pane
            JCButton more = window.addButton("", (int) x, (int) y, (int) columnWidth,
                    (int) (rowHeight - py(4)),
                    "MORE\u001f" + (start / shown + 1) + " / " + ((items.size() + shown - 1) / shown),
                    9, 0);
            more.zoneListItem = true;
            more.zoneMore = true;
            more.zoneSize = py(17);
            // Carries the same paging data as the desktop MORE button, keyed by the active tab.
            more.generalPurposeObject = new int[] { phoneTab,
                    start + shown >= items.size() ? 0 : start + shown };
            more.objectContainingButtonPressedMethod = this;
            more.buttonPressedMethodName = "morePressed";
        }

        // Load, Save, Abort and the done button along the bottom.
        float bottomY = sh - py(landscape ? 74 : 84);
        float bottomH = py(landscape ? 54 : 60);
        String[][] bottomButtons = { { "Load", "loadGame" }, { "Save", "saveGame" }, { "Abort", "abortGame" } };
        // Landscape and short portrait screens line up Load, Save and Abort from the left margin
        // on the done row. Tall portrait screens centre them just above a full-width done button.
        float bx = landscape || compactHeight ? windowMargin : (sw - 3 * px(96) - 2 * px(4)) / 2f;   // tall portrait phones: Load/Save/Abort centred above Done
        float by = landscape || compactHeight ? bottomY + bottomH * 0.15f : bottomY - bottomH * 0.95f;
        for (int index = 0; index < bottomButtons.length; index++) {
            float buttonW = compactHeight ? (float) px(66) : px(96);
            JCButton button = window.addButton("", (int) bx, (int) by, (int) buttonW, (int) (bottomH * 0.7f),
                    bottomButtons[index][0], 9, 0);
            button.zoneSize = py(compactHeight ? 11.5f : 12);
            button.zoneBright = true;
            button.objectContainingButtonPressedMethod = this;
            button.buttonPressedMethodName = bottomButtons[index][1];
            bx += buttonW + px(4);
        }
        DZonePlayer nextPilot = peekNextHuman();
        // The done button takes what the row leaves beside the three buttons, capped at px(260) in
        // landscape and px(120) on short portrait; tall portrait spans the whole width.
        float doneW = landscape ? java.lang.Math.min(sw - windowMargin - bx - px(12), px(260))
                : compactHeight ? java.lang.Math.min(sw - windowMargin - bx - px(24), px(120))
                : sw - 2 * windowMargin;
        JCButton done = window.addButton("SHOPPING_DONE_BUTTON", (int) (sw - windowMargin - doneW), (int) bottomY,
                (int) doneW, (int) bottomH, nextPilot == null ? "Done" : "Next pilot", 9, 0);
        done.zoneBright = true;
        done.zonePrimary = true;
        done.zoneSize = py(compactHeight ? 14 : 17);
    }

    /**
     * Both edges are set during the phone layout and read by paintShop, which right-aligns fire
     * units with the row prices or with the [Info][Buy] tray.
     */
    private float priceRight = -1f;      // phone: the right edge for right-aligned prices
    private float rowEnd = -1f;          // phone: right edge for the [Info][Buy] tray
    /**
     * Null whenever the picked item isn't laid out on screen; paintShop then draws no pane.
     */
    private float[] popupRect;              // {x, y, w, h} of the picked item's pane

    public void tabPressed(JCButton button) {
        // The tab carries its port number, and the whole layout is rebuilt around that port.
        phoneTab = ((Integer) button.generalPurposeObject).intValue();
        drawZoneWindow();
    }

    /**
     * Stored start indexes survive rebuilds, purchases and pilot changes; the layouts reset any
     * start past the end of the list to 0.
     */
    private final java.util.HashMap sectionPage = new java.util.HashMap();   // {port:Integer, startIndex:Integer}
    /**
     * Indexed by port - 1; port 7 has no entry, so paintShop checks port < 7 before using it.
     */
    static final String[] SHORT_PORT_NAMES = { "MISSILES", "LASERS", "ALTERNATIVE", "ADVANCED", "AGGRESSIVE", "DEFENCE" };   // ports 1-6, Tank separate

    public void morePressed(JCButton button) {
        // data[0] is the port and data[1] is the next page's start, already wrapped to 0 after the
        // last page.
        int[] data = (int[]) button.generalPurposeObject;
        sectionPage.put(new Integer(data[0]), new Integer(data[1]));
        drawZoneWindow();
    }

    /**
     * Looks ahead in seating order for a later player whose robot type is between 0 and 3, without
     * changing currentShopper; its only use is choosing the done button's label.
     */
    private DZonePlayer peekNextHuman() {
        boolean seenCurrent = false;
        for (int index = 0; index < Reference.dzoneGame.numberOfPlayers(); index++) {
            DZonePlayer player = Reference.dzoneGame.getPlayer(index + 1);
            if (player == currentShopper) { seenCurrent = true; continue; }
            if (seenCurrent && player.robotSpecification.type >= 0 && player.robotSpecification.type <= 3)
                return player;
        }
        return null;
    }

    private void paintShop(JCWindow target) {
        // Called by the window's zonePainter on every repaint. It reads the zoneRows and
        // zoneSections left by the last layout, together with the current shopper's state, and
        // adds no buttons.
        if (currentShopper == null) return;
        ScreenData g = target.window;
        int w = target.w;
        int h = target.h;
        float t = ZoneUI.time();
        // The shopper's tank colour, passed through ZoneUI.vivid, tints the name, rails, discounts
        // and headings.
        int colour = ZoneUI.vivid(Reference.dzoneGame
                .tankColor(currentShopper.playerNumber(), 0).color & 0xFFFFFF);
        java.awt.Font uiFont = ZoneUI.font("Michroma-Regular", py(phoneK > 0 ? 11.5f : 10.5f));
        // brand plate + title
        shopText(g, "D-ZONE", px(44), py(52),
                ZoneUI.font("Michroma-Regular", py(17)), 0xF4FCFF, 0.9f, 0.32f, 0.5f);
        // currentRound is zero-based here; the max keeps the title at round 1 or above.
        int round = java.lang.Math.max(1, Reference.dzoneGame.currentRound() + 1);
        boolean compactPhone = phoneK > 0 && Global.fullX < Global.fullY;
        String title = (compactPhone ? "SHOP  -  ROUND " : "SHOP  -  BEFORE ROUND ") + round + " OF "
                + Reference.dzoneMainSetupWindow.numberOfRounds();
        float titleTracking = 0.22f;
        java.awt.Font titleFont = compactPhone
                ? ZoneUI.font("Michroma-Regular", py(13.5f)) : uiFont;
        // A compact phone title wider than 80% of the window drops its letter spacing from 0.22 to
        // 0.08.
        if (compactPhone && ZoneUI.width(title, titleFont, titleTracking) > w * 0.8f)
            titleTracking = 0.08f;
        shopText(g, title, px(44), py(compactPhone ? 80 : 76),
                titleFont, SHOP_ICE, 1.0f, titleTracking, 0.4f);
        // pilot tile + credits
        int tileY = compactPhone ? py(126) : phoneK > 0 ? py(120) : py(150);
        int labelY = compactPhone ? py(104) : py(112);
        int valueY = compactPhone ? py(142) : py(153);
        int railY = compactPhone ? py(152) : py(163);
        DZoneMainSetupWindow.drawCrystal(g, px(58), tileY - py(9), py(14), t * 0.6f, colour);
        shopText(g, currentShopper.name.toUpperCase(), px(82), tileY,
                ZoneUI.font("Michroma-Regular", py(22)), colour, 1.0f, 0.22f, 0.5f);
        // Credits are grouped with the default locale's separators, for example 12,500.
        String credits = String.format("%,d", currentShopper.credits);
        java.awt.Font creditsFont = ZoneUI.font("Rajdhani-Medium", py(38));
        int creditsWidth = ZoneUI.width(credits, creditsFont, 0.02f);
        int labelWidth = ZoneUI.width("CREDITS", uiFont, 0.5f);
        int right = w - px(60);
        // The rail under the credits spans the wider of the number and its label, right-aligned at
        // w - px(60).
        int blockWidth = java.lang.Math.max(creditsWidth, labelWidth);
        float railX = right - blockWidth, railEnd = right;
        // Portrait phones place CREDITS and the number on the brand plate's line instead, so both
        // must end before the plate. Tracking drops by 0.05 down to 0.2, then the number's size
        // drops by 1 down to 20, until label, gap and number fit between the plate's end and the
        // right limit.
        if (compactPhone) {
            int zoneEnd = px(44) + (int) (ZoneUI.width("D-ZONE",
                    ZoneUI.font("Michroma-Regular", py(17)), 0.32f) * 1.12f) + px(22);
            int limit = w - px(60);
            int headY = py(52);
            float tracking = 0.5f;
            float size = 28;
            java.awt.Font font = ZoneUI.font("Rajdhani-Medium", py(size));
            int value = ZoneUI.width(credits, font, 0.02f);
            int gap = px(12);
            while (limit - value - gap - ZoneUI.width("CREDITS", uiFont, tracking) < zoneEnd
                    && (tracking > 0.2f || size > 20)) {
                if (tracking > 0.2f) tracking -= 0.05f;
                else { size -= 1; font = ZoneUI.font("Rajdhani-Medium", py(size)); value = ZoneUI.width(credits, font, 0.02f); }
            }
            int labelStart = limit - value - gap - ZoneUI.width("CREDITS", uiFont, tracking);
            ZoneUI.text(g, "CREDITS", labelStart, headY - py(2), uiFont, SHOP_ICE, 1.0f, tracking,
                    java.lang.Math.max(0.4f, 0.24000001f));
            ZoneUI.text(g, credits, limit - value, headY, font, 0xF6FCFF, 0.95f, 0.02f,
                    java.lang.Math.max(0.35f, 0.24000001f));
            railX = labelStart;
            railEnd = limit;
            // The rail follows the moved block and sits 9 points below the plate's line.
            railY = headY + py(9);
        } else {
            shopText(g, "CREDITS", right - labelWidth, labelY, uiFont, SHOP_ICE, 1.0f, 0.5f, 0.4f);
            shopText(g, credits, right - creditsWidth, valueY, creditsFont, 0xF6FCFF, 0.95f, 0.02f, 0.35f);
        }
        ZoneUI.line(g, railX, railY, railEnd, railY, 1.2f, colour, 0.6f, 0.6f);
        // A short bright segment slides along the rail once per two units of ZoneUI.time(). Its
        // alpha follows sin(pi * sweep), so it fades in at the start and out at the end.
        float sweep = (t * 0.5f) % 1f;
        ZoneUI.line(g, railX + (railEnd - railX) * sweep - px(10), railY,
                railX + (railEnd - railX) * sweep, railY, 1.6f, SHOP_BRIGHT,
                0.7f * (float) java.lang.Math.sin(java.lang.Math.PI * sweep), 0.8f);

        // Specials rotate one at a time, 5 s each, eased in and faded out. Phone
        // portrait puts them under the shop title; otherwise they sit at the top.
        if (!zoneSpecials.isEmpty()) {
            // specialAge is in seconds. With three specials at 12.3 s, current is (int) 2.46 % 3 =
            // 2 and shownFor is 2.3, so the text is fully eased in; fading starts only after 4.5
            // s.
            float specialAge = (Environment.currentTime() - specialsShownSince) / 1000f;
            if (specialAge < 0f) { specialsShownSince = Environment.currentTime(); specialAge = 0f; }   // the clock jumped back
            int current = (int) (specialAge / 5f) % zoneSpecials.size();
            float shownFor = specialAge % 5f;
            float eased = java.lang.Math.min(1f, shownFor / 0.7f);
            // The cubic ease-out slides the text in from 120 points to the right. At 0.35 s, eased
            // is 0.5, which becomes 0.875.
            eased = 1f - (1f - eased) * (1f - eased) * (1f - eased);            // ease out
            // The text fades out over its last half second only when there is more than one
            // special; at shownFor 4.8, fade is 0.4.
            float fade = eased * (zoneSpecials.size() > 1
                    ? java.lang.Math.max(0f, java.lang.Math.min(1f, (5f - shownFor) / 0.5f)) : 1f);
            String special = (String) zoneSpecials.get(current);
            // The announcement's prefix and price suffix are removed, so only the offer itself is
            // shown.
            special = special.replace("Shopping special! ", "").replace(" before shopping card discount", "");
            boolean phonePortrait = phoneK > 0 && Global.fullX < Global.fullY;
            int specialLeft = (phonePortrait ? px(44) : px(440)) + (int) ((1f - eased) * px(120));
            boolean specialNarrow = phoneK > 0 && !phonePortrait;   // phone landscape: tighter rows
            int titleY = phonePortrait ? py(150) : specialNarrow ? py(98) : py(116);
            int textY = phonePortrait ? py(172) : specialNarrow ? py(126) : py(150);
            int lineY = phonePortrait ? py(180) : specialNarrow ? py(134) : py(160);
            java.awt.Font specialFont = ZoneUI.font("Rajdhani-Medium", py(phonePortrait ? 20 : 24));
            // Short-supply announcements contain the word supply and get that title; every other
            // announcement is titled SPECIAL.
            shopText(g, special.toLowerCase().indexOf("supply") >= 0 ? "SHORT SUPPLY" : "SPECIAL",
                    specialLeft, titleY, uiFont, colour, 0.9f * fade, 0.6f, 0.4f);
            String fitted = special;
            int specialMax = phonePortrait ? w - px(44) - specialLeft
                    : java.lang.Math.max(px(160), right - blockWidth - px(24) - specialLeft);
            // Two characters are removed at a time until the text fits, stopping at 10 characters;
            // a shortened text ends in an ellipsis.
            while (ZoneUI.width(fitted, specialFont, 0.01f) > specialMax && fitted.length() > 10)
                fitted = fitted.substring(0, fitted.length() - 2);
            if (!fitted.equals(special)) fitted = fitted.trim() + "...";
            shopText(g, fitted, specialLeft, textY, specialFont, 0xF6FCFF, 0.95f * fade, 0.01f, 0.25f * fade);
            float specialWidth = ZoneUI.width(fitted, specialFont, 0.01f);
            float lineStart = specialLeft, lineEnd = specialLeft + java.lang.Math.min(specialMax, specialWidth);
            ZoneUI.line(g, lineStart, lineY, lineEnd, lineY,
                    1.2f, colour, 0.55f * fade, 0.6f);
            float specialSweep = (specialAge * 0.6f) % 1f;
            ZoneUI.line(g, lineStart + (lineEnd - lineStart) * specialSweep - px(10), lineY,
                    lineStart + (lineEnd - lineStart) * specialSweep, lineY,
                    1.6f, SHOP_BRIGHT, 0.6f * fade * (float) java.lang.Math.sin(java.lang.Math.PI * specialSweep), 0.8f);
        }

        // port columns
        java.awt.Font italicFont = ZoneUI.font("Michroma-Regular", py(phoneK > 0 ? 11.5f : 11));
        java.awt.Font shortFont = ZoneUI.font("Rajdhani-SemiBold", py(16));
        java.awt.Font headingFont = ZoneUI.font("Michroma-Regular", py(phoneK > 0 ? 11.5f : 11));
        // Each section heading shows the port, its role, the equipped weapon with its fire units,
        // and a divider below.
        for (int index = 0; index < zoneSections.size(); index++) {
            float[] section = (float[]) zoneSections.get(index);
            int port = (int) section[3];
            String heading = port < 7 ? "PORT " + port : "ITEMS";
            int headingX = (int) section[0] + 12;
            shopText(g, heading, headingX, (int) (section[1] + py(4)),
                    italicFont, SHOP_ICE, 1.0f, 0.18f, 0.4f);
            if (port < 7)   // the port's role beside its number
                shopText(g, SHORT_PORT_NAMES[port - 1], headingX + ZoneUI.width(heading, italicFont, 0.18f) + px(8),
                        (int) (section[1] + py(4)), ZoneUI.font("Rajdhani-SemiBold", py(16)), SHOP_BRIGHT, 1.0f, 0.1f, 0.4f);
            String equipped;
            String fire = null;
            // Weapon ports show the equipped weapon or EMPTY; port 7 always shows the tank's name
            // and has no fire count.
            if (port < 7) {
                WeaponSpecification equippedWeapon = currentShopper.getWeaponFromPortNumber(port);
                if (equippedWeapon == null) equipped = null;
                else {
                    equipped = equippedWeapon.fullName.toUpperCase();
                    fire = "" + currentShopper.getFireUnitsFromPortNumber(port);
                }
            } else equipped = currentShopper.tankSpecification.name().toUpperCase();
            int equippedY = (int) (section[1] + py(28));
            if (equipped == null) {
                shopText(g, "EMPTY", headingX, equippedY,
                        headingFont, 0xC8DCE6, 1.0f, 0.32f, 0);
            } else {
                // fire units right-aligned after the equipped weapon
                int fireRight = (int) (section[0] + section[2]) - px(6);
                // On touch phones, fire units move out to the row's price edge, or failing that to
                // the tray edge, as long as the equipped name still fits before them.
                if (priceRight > 0 && fire != null) {
                    java.awt.Font fireFont0 = ZoneUI.font("Rajdhani-SemiBold", py(21));
                    int theirFire = ZoneUI.width(fire, fireFont0, 0.04f);
                    int equippedWidth = ZoneUI.width(equipped, headingFont, 0.18f);
                    if (equippedWidth <= priceRight - headingX - theirFire - px(12)) fireRight = (int) priceRight;
                    else if (equippedWidth <= rowEnd - headingX - theirFire - px(12)) fireRight = (int) rowEnd;
                }
                int fireColour = ZoneUI.tint(colour, 0.5f);
                java.awt.Font fireFont = ZoneUI.font("Rajdhani-SemiBold", py(21));
                int fireWidth = fire == null ? 0 : ZoneUI.width(fire, fireFont, 0.04f);
                if (fire != null)
                    shopText(g, fire, fireRight - fireWidth, equippedY + py(1),
                            fireFont, fireColour, 1.0f, 0.04f, 0.7f);
                // Tracking tightens in 0.02 steps from 0.32 down to 0.1. If the name is still too
                // wide, the font scales by room over width but never below 85%, and
                // textFadingRight fades out whatever still overflows.
                int equippedRoom = fireRight - headingX - (fire == null ? 0 : fireWidth + px(12));
                float tracking = 0.32f;
                while (tracking > 0.1f
                        && ZoneUI.width(equipped, headingFont, tracking) > equippedRoom)
                    tracking -= 0.02f;
                java.awt.Font font = headingFont;
                int widthAt = ZoneUI.width(equipped, headingFont, tracking);
                if (widthAt > equippedRoom)
                    font = ZoneUI.fontExact("Michroma-Regular",
                            headingFont.getSize2D() * java.lang.Math.max(0.85f, (float) equippedRoom / widthAt));
                ZoneUI.textFadingRight(g, equipped, headingX, equippedY, font, fireColour,
                        tracking, 0.55f, equippedRoom, px(30));
            }
            ZoneUI.divider(g, (int) section[0], (int) (section[1] + py(38)),
                    (int) section[2], colour, 0.4f);
        }

        // Item rows: price, discount, a padlock for full-version items and a
        // tick for the current tank.
        java.awt.Font priceFont = ZoneUI.font("Rajdhani-SemiBold", py(19));
        WeaponSpecification hovered = null;
        for (int index = 0; index < zoneRows.size(); index++) {
            Object[] pair = (Object[]) zoneRows.get(index);
            JCButton button = (JCButton) pair[0];
            WeaponSpecification specification = (WeaponSpecification) pair[1];
            // The details panel follows the touch-picked item on touch screens and the row under
            // the mouse otherwise; if several rows match, the last one wins.
            if (Touch.active ? specification == touchPicked : button.mouseIsOver) hovered = specification;
            int cost = specification.actualPrice(currentShopper);
            int discountPercent = discountOf(specification);
            String amount = String.format("%,d", cost);
            // Prices sit right-aligned inside the button at 70% of its height; discounted prices
            // use the tank colour and a stronger glow.
            int textY = button.y + (int) (button.height * 0.7f);
            shopText(g, amount, button.x + button.length
                            - ZoneUI.width(amount, priceFont, 0.02f) - px(6),
                    textY, priceFont, discountPercent > 0 ? colour : SHOP_TEXT,
                    1.0f, 0.02f, discountPercent > 0 ? 0.45f : 0.4f);
            int nameEnd = button.x + 12
                    + ZoneUI.width(button.text, ZoneUI.font("Rajdhani-SemiBold", button.zoneSize), 0.01f) + px(8);
            if (discountPercent > 0) {
                String discount = "-" + discountPercent + "%";
                int discountX = button.x + button.length
                        - ZoneUI.width(amount, priceFont, 0.02f)
                        - ZoneUI.width(discount, uiFont, 0.3f) - px(14);
                // The discount is left out when it would overlap the item's name.
                if (discountX >= nameEnd)
                    shopText(g, discount, discountX, textY - py(1),
                            uiFont, colour, 0.9f, 0.3f, 0.3f);
            }
            if (!specification.availableNonRegistered()) {
                // padlock: the item is in the full version only
                int barrelX = button.x + button.length
                        - ZoneUI.width(amount, priceFont, 0.02f) - px(22)
                        - (discountPercent > 0 ? ZoneUI.width("-" + discountPercent + "%", uiFont, 0.3f) + px(8) : 0);
                int barrelY = textY - py(7);
                float shackleW = px(13), shackleH = py(10), radius = px(4.5f);
                ZoneUI.capsule(g, (int) (barrelX - shackleW / 2), (int) (barrelY - shackleH / 2) + py(1),
                        (int) shackleW, (int) shackleH, SHOP_ICE, 0.55f, 1.4f);
                for (int segment = 0; segment < 6; segment++) {     // the shackle
                    double a0 = java.lang.Math.PI + segment * java.lang.Math.PI / 6, a1 = java.lang.Math.PI + (segment + 1) * java.lang.Math.PI / 6;
                    ZoneUI.line(g, barrelX + radius * (float) java.lang.Math.cos(a0), barrelY - shackleH / 2 + radius * (float) java.lang.Math.sin(a0) + py(1),
                            barrelX + radius * (float) java.lang.Math.cos(a1), barrelY - shackleH / 2 + radius * (float) java.lang.Math.sin(a1) + py(1),
                            2f, SHOP_ICE, 1f, 0.5f);
                }
            }
            // A short tick left of the row marks the type-0 item that matches the shopper's
            // current tank.
            if (specification.type == 0
                    && currentShopper.tankSpecification.matchesShoppingItem(specification))
                ZoneUI.line(g, button.x - px(8), button.y + button.height / 2f,
                        button.x - px(3), button.y + button.height / 2f, 2f, colour, 0.9f, 0.6f);
        }

        // Touch phones show details only in the picked item's pane, so the bottom panel and hint
        // are not drawn.
        if (phoneK > 0 && Touch.active) {          // touch phones: only the picked item's pane
            if (popupRect != null && touchPicked != null) paintPopup(g, popupRect, touchPicked, colour, uiFont);
            return;
        }
        // description panel and hint line
        int panelY = phoneK > 0 ? h - py(Global.fullX > Global.fullY ? 112 : compactHeight ? 136 : 196) : h - py(52);
        ZoneUI.divider(g, px(44), panelY - py(compactPhone && phoneK > 0 ? 50 : 32),
                w - px(88), 0x7FE6F2, 0.25f);
        if (hovered != null) {
            String line = hovered.shoppingDescription == null ? "" : hovered.shoppingDescription;
            // Items locked to the full version get an unlock or purchase hint appended, depending
            // on whether the host sells in place.
            if (!hovered.availableNonRegistered())
                line += Wasl.host.sellsInPlace()
                        ? "  -  in the full D-Zone: " + Touch.words("click", "tap") + " to unlock"
                        : "  -  full version: games.example/dzone or Steam";
            StringBuffer stats = new StringBuffer();
            // Port, fuel and damage are listed only when set; the actual price is always listed
            // last.
            if (hovered.portNumber >= 1 && hovered.portNumber <= 6)
                stats.append("PORT " + hovered.portNumber + "   ");
            if (hovered.fuelUse > 0) stats.append("FUEL " + hovered.fuelUse + "   ");
            if (hovered.defaultDamage > 0) stats.append("DAMAGE " + hovered.defaultDamage + "   ");
            stats.append(String.format("%,d", hovered.actualPrice(currentShopper)) + " CREDITS");
            if (compactPhone && phoneK > 0) {   // the description needs the panel's width: stacked
                shopText(g, hovered.fullName.toUpperCase(), px(44), panelY - py(30),
                        ZoneUI.font("Michroma-Regular", py(13)), colour, 0.95f, 0.25f, 0.3f);
                // Compact portrait stacks the name, the stats without their leading PORT entry,
                // and at most two wrapped description lines; the second line ends in an ellipsis
                // when more text was cut.
                String facts = stats.toString().replaceFirst("^PORT \\d+ +", "").trim();
                shopText(g, facts, px(44), panelY - py(8),
                        uiFont, SHOP_ICE, 1f,
                        ZoneUI.width(facts, uiFont, 0.3f) > w - px(88) ? 0.12f : 0.3f, 0.4f);
                java.awt.Font descriptionFont = ZoneUI.font("Rajdhani-SemiBold", py(16));
                String[] wrapped = MissionScreen.wrap(line, descriptionFont, 0.02f, w - px(88));
                for (int index = 0; index < java.lang.Math.min(2, wrapped.length); index++)
                    shopText(g, index == 1 && wrapped.length > 2 ? wrapped[1] + "..." : wrapped[index],
                            px(44), panelY + py(18) + index * py(20), descriptionFont, SHOP_TEXT, 1f, 0.02f, 0.4f);
            } else {
                shopText(g, hovered.fullName.toUpperCase(),
                        px(44), panelY - py(14),
                        ZoneUI.font("Michroma-Regular", py(13)), colour, 0.95f, 0.25f, 0.3f);
                shopText(g, stats.toString(),
                        px(44) + ZoneUI.width(hovered.fullName.toUpperCase(),
                                ZoneUI.font("Michroma-Regular", py(13)), 0.25f) + px(18),
                        panelY - py(14), uiFont, SHOP_ICE, 1f, 0.4f, 0.4f);
                shopText(g, line, px(44), panelY + py(14),
                        ZoneUI.font("Rajdhani-SemiBold", py(18)), SHOP_TEXT, 1f, 0.02f, 0.4f);
            }
        } else if (compactPhone) {
            // With no hovered item a hint is shown instead; Touch.words supplies one of the two
            // wordings given.
            shopText(g, Touch.words("POINT AT AN ITEM", "INFO - AN ITEM'S DETAILS"),
                    px(44), panelY - py(10), uiFont, SHOP_ICE, 1f, 0.2f, 0.4f);
            shopText(g, Touch.words("FOR ITS DETAILS", "BUY - BOUGHT AT ONCE"),
                    px(44), panelY + py(14), uiFont, SHOP_ICE, 1f, 0.2f, 0.4f);
        } else {
            shopText(g, Touch.words("POINT AT AN ITEM FOR ITS DETAILS", "INFO FOR DETAILS  -  BUY TO BUY"),
                    px(44), panelY, uiFont, SHOP_ICE, 1f, 0.3f, 0.4f);
        }
    }

    /** The picked item's details pane: stats, discount and description. */
    private void paintPopup(ScreenData g, float[] rectangle, WeaponSpecification picked,
                            int colour, java.awt.Font uiFont) {
        int x = (int) rectangle[0], y = (int) rectangle[1], w = (int) rectangle[2], h = (int) rectangle[3];
        // The pane lists fuel, damage and discount on one line, with tighter spacing when that
        // line is too wide, and then as many description lines as fit.
        ZoneUI.panel(g, x, y, w, h, py(10), colour, 0.08f, 0.5f);
        String line = picked.shoppingDescription == null ? "" : picked.shoppingDescription;
        if (!picked.availableNonRegistered())
            line += Wasl.host.sellsInPlace()
                    ? "  -  in the full D-Zone: tap to unlock"
                    : "  -  full version: games.example/dzone or Steam";
        StringBuffer stats = new StringBuffer();
        if (picked.fuelUse > 0) stats.append("FUEL " + picked.fuelUse + "   ");
        if (picked.defaultDamage > 0) stats.append("DAMAGE " + picked.defaultDamage + "   ");
        int discount = discountOf(picked);
        if (discount > 0) stats.append(discount + "% OFF");
        int tx = x + px(14), tw = w - px(28), ty = y + py(20);
        String flat = stats.toString().trim();
        if (flat.length() > 0) {
            shopText(g, flat, tx, ty, uiFont, SHOP_ICE, 1f,
                    ZoneUI.width(flat, uiFont, 0.3f) > tw ? 0.12f : 0.3f, 0.4f);
            ty += py(22);
        }
        java.awt.Font forDescription = ZoneUI.font("Rajdhani-SemiBold", py(16));
        String[] wrapped = MissionScreen.wrap(line, forDescription, 0.02f, tw);
        // The number of lines that fit is the space from the text start to the pane's bottom plus
        // py(14), divided by py(20) per line, with at least one line; the last line gets an
        // ellipsis when text was cut.
        int lines = java.lang.Math.max(1, java.lang.Math.min(wrapped.length,
                (y + h - ty + py(14)) / py(20)));
        for (int index = 0; index < lines; index++)
            shopText(g, index == lines - 1 && wrapped.length > lines ? wrapped[index] + "..." : wrapped[index],
                    tx, ty + index * py(20), forDescription, SHOP_TEXT, 1f, 0.02f, 0.4f);
    }
    /**
     * Window position saved by destroy; -1 means nothing has been saved, and restorePosition then
     * leaves that axis as it is.
     */
    private int savedX = -1;
    private int savedY = -1;
    /**
     * Set by the first tap on an item and cleared by a purchase; drawPhoneShop lays the list out
     * around it.
     */
    private WeaponSpecification touchPicked;   // touch: the item whose details are shown

    private void restorePosition() {
        if (savedX != -1) window.xPosition = savedX;
        if (savedY != -1) window.yPosition = savedY;
    }

	public void drawWindow() {
		if (currentShopper == null) return;
        int x = 25;
        int y = 25;
        // A rebuilt classic window reads the old window's position before destroying it; a new
        // window starts at 25, 25.
        if (window != null) {
            x = window.xPosition;
            y = window.yPosition;
            Reference.gui.destroyWindow("SHOP");
        }

        JCFont serif8_font = Reference.virtualScreen.serif8_font;

        int padding = 10;
		int interiorWidth = 120;
		int numberOfColumns = 5;
		// Five 120-wide columns plus padding on both sides: 2 * 10 + 600 - 5 = 615.
		int totalWidth = 2 * padding
                           + interiorWidth * numberOfColumns 
                           - 5;
		window = Reference.gui.addWindow("SHOP", 3, null, x, y, totalWidth, 470, true);
		JCColor colour = Reference.dzoneGame.tankColor(currentShopper.playerNumber(), 3);
		window.changeBackgroundColor(colour);

		String label = currentShopper.name;
		// Names longer than 12 characters are cut so they fit before the money label.
		if (label.length() > 12) label = label.substring(0, 12);
		window.addTextBlock("", label, 5 + padding, 35, serif8_font, new JCColor(255,255,255, 255), 999);
		label = "Money " + currentShopper.credits;
		window.addTextBlock("", label, padding + 18 + 70, 35, serif8_font, new JCColor(255,255,255, 255), 999);
		
		// Round 0 and any earlier value show as round 1; later rounds show currentRound + 1.
		int level = 1;
		if (Reference.dzoneGame.currentRound() > 0) level = Reference.dzoneGame.currentRound()+1;
		
		label = "Round " + level + " of " + Reference.dzoneMainSetupWindow.numberOfRounds();
		window.addTextBlock("", label, padding + 18 + 142, 35, serif8_font, new JCColor(255,255,255, 255), 999);
		JCButton b3 = window.addButton("", totalWidth - 285, 11, 70, 15, "Load Game", 9, 0);
		b3.objectContainingButtonPressedMethod = this;
		b3.buttonPressedMethodName = "loadGame";
		b3 = window.addButton("", totalWidth - 185, 11, 70, 15, "Save Game", 9, 0);
		b3.objectContainingButtonPressedMethod = this;
		b3.buttonPressedMethodName = "saveGame";
		b3 = window.addButton("", totalWidth - 85, 11, 76, 15, "Abort Game", 9, 0);
		b3.objectContainingButtonPressedMethod = this;
		b3.buttonPressedMethodName = "abortGame";
		java.util.Vector itemButtons = new java.util.Vector();

        int y2 = 40;
        //Compute and display columns of weapon specification.
		java.util.Vector specifications = Reference.preBuiltWeaponSpecifications.preBuiltSpecifications;
		// Uses the same port order and affordability test as the zone layouts, written out inline
		// here.
		for (int portNumber = 1; portNumber <= 7; portNumber++) {	
			//First check to see if anything with this port number is affordable.
	    	boolean affordableFound = false;
	    	for (int index = 0; index < specifications.size(); index++) {
				WeaponSpecification spec = (WeaponSpecification)specifications.elementAt(index);
				if (spec.portNumber == portNumber) {
					if (spec.actualPrice(currentShopper) <= currentShopper.credits && itemAvailable(spec) && (spec.specificationID != 405 || !currentShopper.hasShoppingCard())) {
						affordableFound = true;
						break;
					}
				}
			}
			if (!affordableFound) continue; //skip heading if nothing affordable
			// Display the port number of this heading.
			if (portNumber < 7) {
				String weaponDescription = "Empty";
				WeaponSpecification weaponSpecification = currentShopper.getWeaponFromPortNumber(portNumber);
				if (weaponSpecification != null) weaponDescription = weaponSpecification.fullName + ", " + currentShopper.getFireUnitsFromPortNumber(portNumber) + " units";
				// The heading names the port's role from portDescription and the equipped weapon
				// with its fire units.
				window.addTextBlock("", "Port " + portNumber + ", " + portDescription[portNumber-1] + " : " + weaponDescription, padding + 5, y2 + 25, serif8_font, new JCColor(255,255,255, 255), 999);
			} else {
				window.addTextBlock("", "Items", padding + 5, y2 + 25, serif8_font, new JCColor(255,255,255, 255), 999);
			}
			y2 += 16;
			//Now display the affordable items.
			int ix = 0; // index column
        	// Items fill five columns, and y2 moves down one 16-pixel row after each fifth item.
        	// Each item gets a name button and an i info button at the right end of its cell.
        	for (int index = 0; index < specifications.size(); index++) {
				WeaponSpecification spec = (WeaponSpecification)specifications.elementAt(index);
				if (spec.portNumber == portNumber && spec.actualPrice(currentShopper) <= currentShopper.credits 
						&& itemAvailable(spec) && (spec.specificationID != 405 || !currentShopper.hasShoppingCard())) {

					JCButton button = window.addButton("", padding + ix * interiorWidth, y2, interiorWidth-18, 15, spec.fullName, 9, 0);
					// Locked items are tinted blue-grey. Type-0 items are tinted light blue, with
					// a brighter tint for the one matching the current tank.
					if (!spec.availableNonRegistered()) {
					    button.bgColor = new JCColor(120,120,180,255);
					    button.secondaryBackgroundColor = new JCColor(95,95,125,255);
					} else if (spec.type == 0) {
					    if (currentShopper.tankSpecification.matchesShoppingItem(spec)) {
							button.bgColor = new JCColor(210, 210, 255, 255);
							button.secondaryBackgroundColor = new JCColor(160, 160, 190, 255);
						} else {
							button.bgColor = new JCColor(180, 180, 235, 255);
							button.secondaryBackgroundColor = new JCColor(135, 135, 165, 255);
						}
					}
					button.generalPurposeObject = spec;
					button.objectContainingButtonPressedMethod = this;
					button.buttonPressedMethodName = "itemPurchaseButtonPressed";				
					
					JCButton b2 = window.addButton("", padding + (ix + 1) * interiorWidth - 17, y2, 12, 15, "i", 9, 0);
					b2.generalPurposeObject = spec;
					b2.objectContainingButtonPressedMethod = this;
					b2.buttonPressedMethodName = "itemInfoButtonPressed";
					ix += 1;
					if (ix > (numberOfColumns-1)) {
						ix = 0;
						y2 += 16;
					}				
				}
			}
			// A part-filled last row still takes its 16 pixels, then 8 more separate this port
			// from the next.
			if (ix > 0) y2 += 16;
			y2 += 8;
		}
		window.addButton("SHOPPING_DONE_BUTTON", (totalWidth-30)/2, y2, 42, 15, "Done", 9, 0);
		// The height is known only after layout, so it is set at the end, and the window is then
		// centred.
		window.h = y2 + 22;
		window.centerWithinDesktop();
	}
	
	public void itemPurchaseButtonPressed(JCButton button) {
        	WeaponSpecification weaponSpecification = (WeaponSpecification)button.generalPurposeObject;
        	// With touch, the first tap on an item only picks it and marks the screen for repaint;
        	// a further tap on the already picked item buys it.
        	if (Touch.active && touchPicked != weaponSpecification) {   // touch: a tap opens the item description + buy band
        		touchPicked = weaponSpecification; window.updated = false; Environment.screenHasChanged = true; return; }
        	// a locked item prompts the full version instead of being bought
        	touchPicked = null;
        	// Locked items are never granted. The host offers the full version, or a message is
        	// queued instead, and the shop is redrawn.
        	if (!weaponSpecification.availableNonRegistered()) {
        		if (Wasl.host.sellsInPlace()) Wasl.host.offerFullVersion();
        		else Reference.alertManager.messageQueued("This item is in the full version of D-Zone - from games.example/dzone or on Steam.");
        		create(); return;
        	}
        	// The weapon is granted before its price is deducted, and create then rebuilds the
        	// shop so items the new balance can't cover disappear.
        	currentShopper.grantWeapon(weaponSpecification);
		currentShopper.credits -= weaponSpecification.actualPrice(currentShopper);
		create();
	}
	
	public void itemInfoTapped(JCButton button) {   // on phones the first tap opens the item's pane, the second closes it
        	WeaponSpecification weaponSpecification = (WeaponSpecification)button.generalPurposeObject;
        	// On phones, a second Info tap on the same item clears the pick; everywhere else Info
        	// always picks the item.
        	touchPicked = touchPicked == weaponSpecification && Global.phone() ? null : weaponSpecification;
		// Phones rebuild the layout because the pane moves the rows below it; other screens only
		// repaint.
		if (Global.phone()) { drawZoneWindow(); return; }   // phones rebuild the list around the pane
		window.updated = false; Environment.screenHasChanged = true;
	}

	public void itemBuyTapped(JCButton button) {   // mark it picked so the purchase goes through at once
        	// Picking the item first makes itemPurchaseButtonPressed skip its pick-only step and
        	// buy at once.
        	touchPicked = (WeaponSpecification)button.generalPurposeObject;
		itemPurchaseButtonPressed(button);
	}
	
	public void itemInfoButtonPressed(JCButton button) {
        	WeaponSpecification weaponSpecification = (WeaponSpecification)button.generalPurposeObject;
		// Hands the item to the description window and opens it.
		Reference.dzoneItemDescriptionWindow.weaponSpecification = weaponSpecification;
		Reference.dzoneItemDescriptionWindow.create();
	}
	
    public void doneButtonPressed(JCButton button) {
		trace("doneButtonPressed (window " + (window != null) + ")");
		if (window == null) return;   // a done press after the shop has closed
        if (NetPlay.active) {      // net play: each machine shops for its own pilots
            // nextLocalShopper returns this machine's next pilot after the current one. When none
            // is left, the shop closes and net play is told this machine has finished.
            DZonePlayer next = NetPlay.nextLocalShopper(currentShopper);
            if (next != null) { currentShopper = next; update(); }
            else { destroy(); NetPlay.shopDone(); }
            return;
        }
        // Moves to the next human after the current one in seating order, playing the door sound
        // at each change of pilot; after the last pilot the shop closes and the next round starts.
        currentShopper = getNextPlayer();
        if (currentShopper != null) {
        	update();

        	if (DZoneSetupWindow.soundMode != 0) {
        		try {
        			JCAudio.newAudioClip(GameFiles.file("sounds"+File.separator+"compressionDoor.wav")).play();
        		} catch (java.net.MalformedURLException e) { System.err.println("Error loading sounds " + "from DZoneShoppingSreen.doneButtonPressed(..): " + e);  }
        	}
        } else {
        	destroy();
        	Reference.dzoneGame.startNextRound();
        }
    }

    /**
     * Indexed by port - 1 for the classic headings; it covers ports 1 to 6 only.
     */
    public static String[] portDescription = {"Missile fire", "Laser Fire", "Alternative Fire", "Advanced Weaponry", "Aggressive Defense", "Defense"};

	/**
	 * Returns false for one-off items the shopper already owns and for tank upgrades whose current
	 * level isn't the one they build on; any ID not listed here is available.
	 */
	private boolean itemAvailable(WeaponSpecification spec) {
    	switch (spec.specificationID) {
    		//One-off items are only offered while not owned.
    		case 406 : if (currentShopper.hasLargerDeath()) return false; break;    // larger tank death
    		case 408 : if (currentShopper.hasFastRecharge()) return false; break;   // fast recharge
    		case 409 : if (currentShopper.hasAutoHealer()) return false; break;     // auto healer

			//First-level tank upgrades need level 0, second-level ones need level 1.
    		case 410 : if (currentShopper.tankSpecification.weaponFuelUpgradeLevel() != 0) return false; break;
    		case 411 : if (currentShopper.tankSpecification.armourUpgradeLevel() != 0) return false; break;
    		case 412 : if (currentShopper.tankSpecification.turnRateUpgradeLevel() != 0) return false; break;
    		case 413 : if (currentShopper.tankSpecification.velocityUpgradeLevel() != 0) return false; break;

    		case 414 : if (currentShopper.tankSpecification.weaponFuelUpgradeLevel() != 1) return false; break;
    		case 415 : if (currentShopper.tankSpecification.armourUpgradeLevel() != 1) return false; break;
    		case 416 : if (currentShopper.tankSpecification.turnRateUpgradeLevel() != 1) return false; break;
    		case 417 : if (currentShopper.tankSpecification.velocityUpgradeLevel() != 1) return false; break;
    	}
    	return true;
    }

	//Callback method for button abort in shop.
	public void abortGame(JCButton button) {
		// Render style 1 asks for confirmation through QuitPrompt before aborting; the classic
		// style closes the shop and returns to setup at once.
		if (DZoneSetupWindow.renderStyle == 1) {
			QuitPrompt.openAbort();
			return;
		}
		destroy();
		Reference.dzoneMainSetupWindow.create();
	}

    public void loadGame(JCButton button) { Reference.dzoneLoadGameWindow.create(); }

    public void saveGame(JCButton button) { Reference.dzoneSaveGameWindow.create(); }

    private void announceSpecial(String text) {
        // Specials are announced only when some player is human. Zone mode collects them for the
        // rotating display, and the classic style queues them as alerts.
        if (!Reference.dzoneGame.allPlayersAreRobots()) {
            if (zoneMode()) zoneSpecials.add(text);    // the rotating column reads them
            else Reference.alertManager.messageQueued(text);
        }
    }

    /**
     * List of ObjectPair(specification, percentage) for the current shop; discountOf reads it when
     * pricing and painting rows.
     */
    public static java.util.Vector itemsOnSpecial;

    private final java.util.Vector zoneSpecials = new java.util.Vector();
    /**
     * Start time of the specials rotation; it is reset when specials are rolled and again once
     * robot shopping ends.
     */
    private long specialsShownSince;

    /** Decide which items are on special, announcing them. */
    private void calculateSpecials() {
        // The list is replaced before each roll, so the previous shop's specials never carry over.
        itemsOnSpecial = new java.util.Vector();
        zoneSpecials.clear();
        specialsShownSince = Environment.currentTime();
        // 35% of shops consider specials at all, and each eligible item then has a 5% chance. A
        // second draw picks the kind: below 0.04 is 75% off, below 0.25 half price, below 0.30
        // quadruple price, below 0.45 double price, and anything else 25% off.
        if (SimMath.random() < 0.35) {
            java.util.Vector weaponSpecifications = Reference.preBuiltWeaponSpecifications.preBuiltSpecifications;
            for (int index = 0; index < weaponSpecifications.size(); index++) {
                WeaponSpecification spec = (WeaponSpecification)weaponSpecifications.elementAt(index);
                //Tank upgrades never go on special.
                if (spec.specificationID == 410
                        || spec.specificationID == 414
                        || spec.specificationID == 411
                        || spec.specificationID == 415
                        || spec.specificationID == 413
                        || spec.specificationID == 417
                        || spec.specificationID == 412
                        || spec.specificationID == 416
                        ) {
                }
                else {
                    //Only items costing more than 1200 credits can go on special.
                    if (spec.portNumber >= 1 && spec.portNumber <= 7 && spec.price > 1200) {
                        // Only port items priced over 1200 reach here. Announced prices are
                        // truncated to whole credits, so a 1500 item at 75% off shows 375.
                        if (SimMath.random() < 0.05) {
                            double rand2 = SimMath.random();
                            if (rand2 < 0.04) {
                                //75% off weapon.
                                announceSpecial("Shopping special! " + "75" + "% off " + spec.fullName + ", " + (int)((double)spec.price * 0.25)
                                                + " before shopping card discount");
                                // The stored value is a percentage off; price rises are negative,
                                // -300 for the quadruple price and -100 for the double price.
                                itemsOnSpecial.add(new ObjectPair(spec, new Integer(75)));
                            } else if (rand2 < 0.25) {
                                //half price weapon.
                                announceSpecial("Shopping special! " + spec.fullName + " half price at " + (int)((double)spec.price * 0.5) + " before shopping card discount");
                                itemsOnSpecial.add(new ObjectPair(spec, new Integer(50)));
                            } else if (rand2 < 0.30) {
                                //price goes up, offering is low, 400% of original price.
                                announceSpecial("Supply of " + spec.fullName + " extremely low. Offered only at quadruple price of " + (spec.price * 4) + " before shopping card discount");
                                itemsOnSpecial.add(new ObjectPair(spec, new Integer(-300)));
                            } else if (rand2 < 0.45) {
                                //price goes up, offering is low, 200% of original price.
                                announceSpecial("Supply of " + spec.fullName + " low. Offered only at double price of " + (spec.price * 2) + " before shopping card discount");
                                itemsOnSpecial.add(new ObjectPair(spec, new Integer(-100)));
                            } else {
                                //25% off weapon.
                                announceSpecial("Shopping special! 25% off " + spec.fullName + ", "
                                                + (int)((double)spec.price * 0.75) + " before shopping card discount");
                                itemsOnSpecial.add(new ObjectPair(spec, new Integer(25)));
                            }
                        }
                    }
                }
            }
        }
    }
}
