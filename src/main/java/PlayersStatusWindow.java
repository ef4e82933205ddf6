import java.awt.Font;
import java.util.Vector;

class PlayersStatusWindow implements ZonePainter {
	JCWindow window;
	JCWindow window2;
	boolean initialized = false;
	private static final int TOGGLE_HEIGHT = 86;  // room for the view-mode toggle
	private static final int MUSIC_HEIGHT = 34;   // room for the music toggle at the top

public PlayersStatusWindow() {
}
/**
 * Works out the default position once: against the right edge of the screen.
 */
private void initialize() {
	initialized = true;
	// The window is built only to learn its width, then destroyed. destroy() copies the resulting
	// position into savedX and savedY, which later create() calls restore.
	create();
	window.centerWithinDesktop();
	// The first call to create() comes through here, so the flag is set beforehand; otherwise
	// create() would call initialize() again without end.
	window.xPosition = Global.screenResolutionX - window.w - 10;
	destroy();
}
public boolean isCreated() {
	return window != null;
}
public void toggleCreated() {
	if (isCreated())
		destroy();
	else
		create();
}

/**
 * Zone mode paints this panel as a glass strip along a screen edge (or
 * two side panels in the split layout) instead of the classic window.
 */
static boolean zoneMode() {
	return DZoneSetupWindow.renderStyle == 1;
}

/**
 * Side length of the square play field.  Rotated (landscape) it is the
 * full height; upright it leaves the panel at least 30% of the width
 * (and at least 220 pixels) of the height.
 */
static int playSide() {
	// Example for upright 1080x1920: max(324, 220) = 324, so 1920 - 324 = 1596, and min(1080,
	// 1596) gives a 1080 square.
	if (!Global.upright())
		return Global.fullY;
	return Math.min(Global.fullX, Global.fullY - Math.max(Global.fullX * 3 / 10, 220));
}

/**
 * The zone panel's thickness across the screen.  Upright it is whatever
 * the play field leaves; otherwise the spare width beside the square,
 * capped to 38% of the height or what the view window leaves free.
 */
static int panelWidth() {
	if (Global.upright())
		return Global.fullY - playSide();
	// Example for landscape 1920x1080: spare = 840. The strip is capped to max(410, 1920 -
	// viewWindowMaxWidth) but never exceeds 840, and never drops below 0.
	int spare = Global.fullX - Global.fullY;
	if (Touch.split())
		return spare;   // the two split panels share the spare width
	return Math.max(0, Math.min(spare, Math.max(Math.round(Global.fullY * 0.38f),
			Global.fullX - Global.viewWindowMaxWidth)));
}

/**
 * The play field's width and origin beside the zone panel.
 */
static int playWidth() {
	return (Global.upright() || Touch.split()) ? playSide()
			: Global.fullX - panelWidth();
}

static int playX() {
	// Upright and split layouts centre the square horizontally. Otherwise the field sits right of
	// the panel when the panel is on the left edge, and at x = 0 when it is on the right.
	return (Global.upright() || Touch.split()) ? (Global.fullX - playSide()) / 2
			: (PlayersStatusWindow.onLeft ? panelWidth() : 0);
}

static int playY() {
	// Only the upright layout with the panel at the top pushes the play field down.
	return Global.upright() && PlayersStatusWindow.onLeft ? panelWidth() : 0;
}

static boolean onLeft;   // zone panel on the left (or top, when upright) edge

// Slide after a drop: panel and play field move together over 320ms
// on a cubic ease-out.
private long slideStart = -1;
private int slideFrom, slideTo, playFrom, playTo;
private boolean stripRows;   // pilot strip drawn one-per-row: cells may
							 //   use the card layout
/**
 * The zone panel was dropped after a drag: snap it to the nearer edge
 * with a slide, move the play field to the other side, and save the
 * side with the options.  In the split layout the panel just returns
 * to its place.
 */
void dropped() {
	if (window == null || !zoneMode())
		return;
	// Both split panels span the full height at fixed sides, so a drop only resets the dragged
	// panel to its origin.
	if (window2 != null) {   // split layout: the panels stay where they are
		window.xPosition = 0;
		window.yPosition = 0;
		Environment.screenHasChanged = true;
		return;
	}
	boolean upright = Global.upright();
	// The side is chosen by the panel's centre against the screen's centre along the sliding axis,
	// so a panel exactly at the middle goes to the right or bottom.
	onLeft = !upright ? (window.xPosition + window.w/2 < Global.fullX/2)
					  : (window.yPosition + window.h/2 < Global.fullY/2);
	slideFrom = upright ? window.yPosition : window.xPosition;
	slideTo = onLeft ? 0 : (upright ? Global.fullY - window.h : Global.fullX - window.w);
	JCWindow play = Reference.dzonePlayWindow == null ? null : Reference.dzonePlayWindow.window;
	// With no play window the slide starts at the field's target position, so only the panel
	// moves.
	playFrom = play == null ? (upright ? playY() : playX()) : (upright ? play.yPosition : play.xPosition);
	playTo = upright ? playY() : playX();
	// Only the sliding axis animates; the other snaps straight to the edge.
	if (upright)
		window.xPosition = 0;
	else
		window.yPosition = 0;
	// A non-negative slideStart is what makes animate() run the slide; animate() sets it back to
	// -1 when the slide ends.
	slideStart = Environment.realTime();
	if (Reference.dzoneSetupWindow != null)
		Reference.dzoneSetupWindow.saveOptions();   // the side persists with the options
	Environment.screenHasChanged = true;
}

/**
 * Whether the panel may be dragged from (x, y): never in the split
 * layout or while a touch is held, and during play not while keys are
 * down or near the shown touch-pad.
 */
static boolean mayDrag(int x, int y) {
	// Touches and keys are checked before the pad distance so that a drag never starts in the
	// middle of input.
	boolean inGame = Reference.dzoneGame != null && Reference.dzoneGame.gamePlayInProgress();
	if (Touch.split())
		return false;
	if (Touch.held != 0)
		return false;
	if (inGame && UserIOBuffer.anyKeyDown())
		return false;
	if (inGame && Touch.padShown() && Touch.nearPad(x, y))
		return false;
	return true;
}

/**
 * Per-frame: sparks while the panel is being dragged, then the slide
 * of panel and play field after a drop.
 */
private void animate() {
	MouseDrag drag = Reference.mouseDrag;   // sparks toward the edge the dragged panel is nearest
	// Mode 1 is treated as an active drag of this panel; the sparks use the same centre test that
	// dropped() uses to pick the side.
	if (drag != null && drag.mode == 1
			&& Reference.gui.getWindow(drag.windowDragged) == window) {
		if (Global.upright())
			PanelSparks.emit(window, window.yPosition + window.h/2 < Global.fullY/2, true);
		else
			PanelSparks.emit(window, window.xPosition + window.w/2 < Global.fullX/2);
	}
	if (slideStart < 0)
		return;
	// u is the fraction of the 320ms elapsed, clamped to 1. The cubic ease-out e = 1 - (1-u)^3
	// gives 0.875 at 160ms, so most of the travel happens early.
	float u = Math.min(1f, (Environment.realTime() - slideStart)/320f);
	float e = 1 - (1-u)*(1-u)*(1-u);
	boolean upright = Global.upright();
	if (upright) {
		// The cross axis is pinned to 0 every frame, so a drag offset on that axis cannot survive
		// the slide.
		window.yPosition = Math.round(slideFrom + (slideTo - slideFrom)*e);
		window.xPosition = 0;
	} else {
		window.xPosition = Math.round(slideFrom + (slideTo - slideFrom)*e);
		window.yPosition = 0;
	}
	JCWindow play = Reference.dzonePlayWindow == null ? null : Reference.dzonePlayWindow.window;
	if (play != null) {
		if (upright)
			play.yPosition = Math.round(playFrom + (playTo - playFrom)*e);
		else
			play.xPosition = Math.round(playFrom + (playTo - playFrom)*e);
		play.renderingRequired = true;
	}
	window.renderingRequired = true;
	Environment.screenHasChanged = true;
	// The final frame lands exactly on slideTo, since e = 1, before the slide stops.
	if (u >= 1f)
		slideStart = -1;
}

/** Build the zone-mode panel: two side panels either side of the
 *  square in the split layout, otherwise one strip along the chosen
 *  edge with the view-mode and music buttons. */
private void createZoneWindow() {
	if (Touch.split()) {
		// This assumes landscape with fullX > fullY. Example for 1920x1080: each side panel is 420
		// wide.
		int half = (Global.fullX - Global.fullY)/2;   // the spare width on each side of the square
		if (window != null)
			Reference.gui.destroyWindow("PLS");
		if (window2 != null)
			Reference.gui.destroyWindow("PLS2");
		// The flag is raised only around addWindow, so that only these windows are placed at
		// full-screen coordinates.
		Global.placingFull = true;
		window = Reference.gui.addWindow("PLS", 9, "", 0, 0, half, Global.fullY, true);
		window2 = Reference.gui.addWindow("PLS2", 9, "", Global.fullX - half, 0, half, Global.fullY, true);
		Global.placingFull = false;
		for (JCWindow w : new JCWindow[] { window, window2 }) {
			w.ignoreWhenSavingAndRestoringEnvironment = true;
			w.stayBehind = true;
			w.zonePainter = this;
			w.zoneGlassAlpha = 140;
			w.zoneEnergy = 0.7f;
			w.zoneInset = 4;
		}
		return;
	}
	// Dropping window2 makes the rest of the class treat the layout as a single strip, including
	// the check in dropped() and paintZone().
	if (window2 != null)
		Reference.gui.destroyWindow("PLS2");
	window2 = null;
	boolean upright = Global.upright();
	int full = upright ? Global.fullX : panelWidth();
	int fy = upright ? panelWidth() : Global.fullY;
	// The strip goes on the edge that onLeft names, and the play field takes the remainder.
	int px = upright ? 0 : (onLeft ? 0 : playWidth());
	int py = upright ? (onLeft ? 0 : playSide()) : 0;
	if (window != null)
		Reference.gui.destroyWindow("PLS");
	Global.placingFull = true;
	window = Reference.gui.addWindow("PLS", 9, "", px, py, full, fy, true);
	Global.placingFull = false;
	window.ignoreWhenSavingAndRestoringEnvironment = true;
	window.stayBehind = true;
	window.zonePainter = this;
	window.zoneGlassAlpha = 140;
	window.zoneEnergy = 0.7f;
	window.zoneInset = 4;

	// View-mode toggle near the bottom of the strip.
	JCButton b = window.addButton("VIEWMODE", 24, fy - TOGGLE_HEIGHT, full - 48, 56, viewModeLabel(true), 9, 0);
	b.zoneSize = 9.5f;
	b.objectContainingButtonPressedMethod = this;
	b.buttonPressedMethodName = "viewModeToggled";
	// Music toggle along the top.
	b = window.addButton("MUSIC", 24, 12, full - 48, 18, Music.label(), 9, 0);
	b.zoneSize = 8f;
	b.zoneHintLight = true;
	b.zoneQuiet = true;
	b.objectContainingButtonPressedMethod = this;
	b.buttonPressedMethodName = "musicToggled";
}

/** Paint the zone panel: the pilots grid, plus the touch-pad when shown. */
@Override
public void paintZone(JCWindow w) {
	if (Reference.dzoneGame == null)
		return;
	// The slide advances only while the panel is being painted.
	animate();
	ScreenData c = w.window;
	int np = Reference.dzoneGame.numberOfPlayers();
	if (window2 != null) {   // split: one half strip each
		paintStrip(w, w == window2 ? 2 : 1);
		return;
	}
	boolean upright = Global.upright();
	// With the touch-pad shown the buttons are hidden and the margins
	// shrink to make room for it.
	int pad = Touch.padShown() ? Touch.padHeight(w.w, upright) : 0;
	// The music margin shrinks only when upright, because in landscape the music button stays
	// visible beside the pad.
	int musicH = pad > 0 && upright ? 10 : MUSIC_HEIGHT;
	int toggleH = pad > 0 ? 6 : TOGGLE_HEIGHT;
	JCButton vb = w.getButton("VIEWMODE");
	JCButton mb = w.getButton("MUSIC");
	boolean phoneMusic = Global.phone() && pad == 0;   // phone without a pad: compact margins, no buttons
	if (phoneMusic) {
		musicH = 10;
		toggleH = 6;
	}
	// Extra room above the view-mode toggle.
	if (pad == 0 && !phoneMusic)
		toggleH += 28;
	if (vb != null)
		vb.y = (pad > 0 || phoneMusic) ? -10000 : w.h - TOGGLE_HEIGHT;
	if (mb != null)
		mb.y = (pad > 0 && upright || phoneMusic) ? -10000 : 12;
	float gridH = w.h - toggleH - musicH - pad;
	// One column normally; upright, at least two per row, choosing a
	// count that keeps the cells roughly square.
	int perRow = 1;
	if (Global.upright())
		perRow = Math.max(2, Math.min(np, Math.round((float) Math.sqrt(np*w.w/Math.max(1f, gridH)))));
	int rows = (np + perRow - 1)/perRow;
	// Cells split the strip's width evenly, so any remainder pixels at the right stay empty.
	paintGrid(c, 0, np, perRow, w.w/perRow, musicH, gridH/rows);
	// The pad sits below the grid, tinted in the local player's colour.
	if (pad > 0) {
		// The mask keeps the low 24 RGB bits of the colour and drops the alpha byte.
		int lt = ZoneUI.vivid(Reference.dzoneGame.tankColor(NetPlay.localNumber(), 0).color & 16777215);
		Touch.paintPad(c, 0, w.h - toggleH - pad, w.w, pad, w.xPosition, w.yPosition, lt);
	}
}

/**
 * Paint players first..end-1 as a grid of cells, perRow per row,
 * starting at y = top.  Each cell shows the name, the weapon ring,
 * shield and energy gauges and the selected weapon.  Dead players fade.
 */
private void paintGrid(ScreenData c, int first, int end, int perRow, int cellW,
		float top, float cellH) {
	float t = ZoneUI.time();
	float pt = Global.phone() ? Global.pt() : 1f;   // phone text scales with the point size
	Font nameFont = ZoneUI.font("Michroma-Regular", Global.phone() ? 12.5f*pt : Math.min(13.5f, cellH*0.11f));
	Font weaponFont = ZoneUI.font("Rajdhani-SemiBold", Global.phone() ? 10.5f*pt : Math.max(10f, Math.min(13f, cellH*0.1f)));
	Font subFont = ZoneUI.font("Rajdhani-Medium", Global.phone() ? 12.5f*pt : Math.max(12f, Math.min(17f, cellH*0.135f)));
	// np0 counts within the slice and drives the column and row; np is the absolute player index,
	// and getPlayer is 1-based.
	for (int np0 = 0; np0 < end - first; np0++) {
		int np = first + np0;
		int column = np0 % perRow, row = np0 / perRow;
		DZonePlayer dzp = Reference.dzoneGame.getPlayer(np + 1);
		int lt = ZoneUI.vivid(Reference.dzoneGame.tankColor(np + 1, 0).color & 16777215);
		// A zero aliveState marks a dead player, whose whole cell is drawn at 30% opacity.
		float alpha = dzp.aliveState != 0 ? 1f : 0.3f;
		int originX = column*cellW;
		float originY = top + row*cellH;
		// Divider between grid rows.
		if (row > 0)
			ZoneUI.divider(c, originX + 14, (int) originY, cellW - 28, lt, 0.3f*alpha);
		float shieldAlpha = dzp.shieldActive() ? 1f : 0.45f;
		String name = dzp.name.toUpperCase();
		Font useName = nameFont;
		int maxW = cellW - 18 - 16;
		int adv0 = ZoneUI.width(name, useName, 0.2f);
		// On phone an overlong name fades out; elsewhere the font
		// shrinks to fit.
		if (adv0 > maxW && Global.phone())
			ZoneUI.textFadingRight(c, name, originX + 18,
					(int) (originY + Math.max(cellH*0.19f, useName.getSize2D()*1.1f)),
					useName, lt, 0.2f, shieldAlpha*alpha, maxW, 20);
		else {
			if (adv0 > maxW)
				useName = ZoneUI.fontExact("Michroma-Regular", nameFont.getSize2D()*maxW/(float) adv0);
			ZoneUI.text(c, name, originX + 18,
					(int) (originY + (Global.phone()
							? Math.max(cellH*0.19f, useName.getSize2D()*1.1f)
							: cellH*0.19f)),
					useName, lt, alpha, 0.2f, shieldAlpha*alpha);
		}
		// Weapon ring: six wedges, one per port.  In a one-per-row strip
		// with enough width the cell becomes a card with the ring at the
		// right and the gauges beside it.
		float ringSize = Math.min(cellH*0.5f, 60*pt);
		float indent = 22*pt;
		boolean carded = false;
		if (stripRows) {
			// A card needs the name and readout column to keep at least 64pt after the 18 px
			// margins, the indent, the ring's diameter and the gap.
			float rowW = cellW - 18 - indent - 2*ringSize - 18*pt - 18;
			carded = rowW >= 64*pt;
		}
		float R = carded ? ringSize : Math.min(cellH*0.3f, Global.phone() ? 30*pt : 46);
		float hx = carded ? originX + cellW - indent - R
				: originX + cellW/2f;
		float hy = carded ? originY + cellH*0.5f
				: originY + cellH*0.555f;
		for(int i=0;i<6;i++) {
			// The angles start at -90°, so wedge 0 begins straight up and the wedges run clockwise
			// in screen coordinates.
			double a1 = (Math.PI/3*i - Math.PI/2), a2 = (Math.PI/3*(i + 1) - Math.PI/2);
			float p1x = hx + R*(float) Math.cos(a1), p1y = hy + R*(float) Math.sin(a1);
			float p2x = hx + R*(float) Math.cos(a2), p2y = hy + R*(float) Math.sin(a2);
			// Shrink each wedge toward its centroid to leave gaps.
			float ccx = (hx + p1x + p2x)/3f, ccy = (hy + p1y + p2y)/3f;
			// Each corner moves 86% of the way from the centroid, which leaves thin gaps between
			// neighbouring wedges.
			float pull = 0.86f;
			float wAx = ccx + (hx - ccx)*pull, wAy = ccy + (hy - ccy)*pull;
			float wBx = ccx + (p1x - ccx)*pull, wBy = ccy + (p1y - ccy)*pull;
			float wCx = ccx + (p2x - ccx)*pull, wCy = ccy + (p2y - ccy)*pull;
			WeaponSpecification wep = dzp.getWeaponFromPortNumber(i + 1);
			boolean sel = dzp.selectedPort() == i + 1;
			if (wep != null) {   // the selected port pulses
				ZoneUI.triangle(c, wAx, wAy, wBx, wBy, wCx, wCy, lt,
						(sel ? 0.42f : 0.08f)*alpha
						*(sel ? 0.8f + 0.2f*(float) Math.sin(t*4) : 1f));
				ZoneUI.line(c, wBx, wBy, wCx, wCy, 1.2f, lt, (sel ? 0.95f : 0.45f)*alpha, sel ? 0.8f : 0.2f);
				ZoneUI.textCentered(c, wep.portName, (int) ccx, (int) (ccy + weaponFont.getSize2D()*0.36f),
						weaponFont, sel ? 0xFFFFFF : lt, (sel ? 1f : 0.75f)*alpha, 0.04f, sel ? 0.4f : 0);
			} else   // empty port: just a faint outer edge
				ZoneUI.line(c, wBx, wBy, wCx, wCy, 1f, lt, 0.12f*alpha, 0f);
		}
		// Small hexagon at the ring's centre.
		for(int i=0;i<6;i++) {
			double a1 = (Math.PI/3*i - Math.PI/2), a2 = (Math.PI/3*(i + 1) - Math.PI/2);
			ZoneUI.line(c, hx + R*0.17f*(float) Math.cos(a1), hy + R*0.17f*(float) Math.sin(a1),
					hx + R*0.17f*(float) Math.cos(a2), hy + R*0.17f*(float) Math.sin(a2), 1f,
					lt, 0.8f*alpha, 0.6f);
		}
		// Shield and weapon-energy gauges either side of the ring.
		float rt = hy - R, rb = hy + R;
		drawFilament(c, carded ? hx - R - 10*pt : originX + 22, rt, rb,
				dzp.shields/100f, lt, alpha);
		drawFilament(c, carded ? hx + R + 10*pt : originX + cellW - 22, rt, rb,
				dzp.weaponEnergy/100f, lt, alpha);
		// Selected weapon's full name.
		WeaponSpecification wep = dzp.selectedWeapon();
		String readout = wep == null ? "" : wep.fullName;
		if (carded) {
			// Right-aligned left of the ring; fades out if it doesn't fit.
			Font rf = ZoneUI.font("Rajdhani-Medium", 14f*pt);
			float lo = originX + 18, hi = hx - R - 18*pt;
			int adv = ZoneUI.width(readout, rf, 0.02f);
			// The readout is right-aligned against the ring when it fits. Otherwise it starts at
			// the left margin and fades out at hi.
			if (adv > hi - lo)
				ZoneUI.textFadingRight(c, readout, (int) lo, (int) (hy + rf.getSize2D()*0.9f),
						rf, 0xF4F9FB, 0.02f, 0f, (int) (hi - lo), 16);
			else
				ZoneUI.text(c, readout, (int) (hi - adv), (int) (hy + rf.getSize2D()*0.9f),
						rf, 0xF4F9FB, 0.9f*alpha, 0.02f, 0f);
		} else {
			// Centred under the ring; on phone shrunk to fit the cell.
			Font rf = subFont;
			if (Global.phone()) {
				rf = ZoneUI.font("Rajdhani-Medium", 15f*pt);
				float adv = ZoneUI.width(readout, rf, 0.02f), room = cellW - 14;
				if (adv > room)
					rf = ZoneUI.font("Rajdhani-Medium", Math.max(12.5f*pt, 15f*pt*room/adv));
			}
			ZoneUI.textCentered(c, readout, (int) hx, (int) (originY + cellH*0.95f),
					rf, 0xF4F9FB, (Global.phone() ? 0.95f : 0.85f)*alpha, 0.02f, 0f);
		}
	}
}

/**
 * Paint players s..np-1 one per row in the area of width w and height
 * h starting at top; on phone the cells may use the card layout.
 */
private void paintPilots(ScreenData c, int w, float top, float h, int s, int np) {
	stripRows = Global.phone();
	try {
		// Dividing by max(1, ...) keeps an empty slice from dividing by zero.
		paintGrid(c, s, np, 1, w, top, h/Math.max(1, np - s));
	} finally {
		stripRows = false;
	}
}

/**
 * One side panel of the split layout: side 1 shows the first half of
 * the players, side 2 the rest, with the touch-pad painted over the
 * panel when shown.
 */
private void paintStrip(JCWindow w, int side) {
	ScreenData c = w.window;
	int np = Reference.dzoneGame.numberOfPlayers();
	// Side 1 takes the larger half. Example: with 5 players, side 1 paints indices 0..2 and side 2
	// paints 3..4.
	int s = side == 1 ? 0 : (np + 1)/2, e = side == 1 ? ((np + 1)/2) : np;
	boolean pad = Touch.padShown();
	float top = pad ? Math.min(w.h*0.09f, 64) + w.h*0.03f : MUSIC_HEIGHT;
	// Layout 2 mirrors the sides, so the pad shape for side 1 is drawn on side 2, and the reverse.
	int rot = Touch.layout == 2 ? 3 - side : side;
	// With the pad shown the pilots end above the pad's area, whose
	// size depends on which side the layout puts it.
	float bottom = pad
			? w.h - (rot == 1 ? Math.min(w.h*0.4f, w.w*0.85f)
					: Math.min(w.h*0.24f, w.w*0.5f)*1.62f + w.w*0.04f) - w.h*0.06f
			: w.h - 6;
	paintPilots(c, w.w, top, bottom - top, s, e);
	if (pad) {
		int lt = ZoneUI.vivid(Reference.dzoneGame.tankColor(NetPlay.localNumber(), 0).color & 16777215);
		Touch.paintPad(c, 0, 0, w.w, w.h, w.xPosition, w.yPosition, lt, side);
	}
}

/** One vertical gauge filled from the bottom to level, with a head marker. */
private static void drawFilament(ScreenData c, float x, float top, float bottom,
		float level, int tint, float alpha) {
	// The level is clamped so that values above 100% or below 0 cannot draw outside the gauge.
	float fill = Math.max(0f, Math.min(1f, level));
	ZoneUI.line(c, x, top, x, bottom, 1f, tint, 0.1f*alpha, 0f);
	if (fill > 0f) {
		// Example: level 0.25 on a gauge 100 high puts the head 25 above the bottom.
		float yy = bottom - (bottom - top)*fill;
		ZoneUI.line(c, x, yy, x, bottom, 2.2f, tint, 0.9f*alpha, 0.9f);
		ZoneUI.line(c, x - 4f, yy, x + 4f, yy, 1f, 0xFFFFFF, 0.8f*alpha, 0.5f);
	}
}
public void create() {
	if (zoneMode()) {
		createZoneWindow();   // the content is painted live through paintZone()
		return;
	}
	if (!initialized)
		initialize();
	drawWindow();
	restorePosition();
}

public void destroy() {
	if (window2 != null) {
		window2.destroy();
		window2 = null;
	}
	if (window != null) {
		// These saved coordinates are what restorePosition() reapplies on the next classic
		// create().
		savedX = window.xPosition;
		savedY = window.yPosition;
		window.destroy();
		window = null;
	}
}

private int savedX = 25;
private int savedY = 25;

private void restorePosition() {
	// -1 is treated as "no saved position", which keeps the one set by drawWindow().
	if (savedX != -1)
		window.xPosition = savedX;
	if (savedY != -1)
		window.yPosition = savedY;
}

/** Zone mode's music button. */
public void musicToggled(JCButton button) {
	Music.toggle();
}

/** Refresh the music button label after the music setting changed. */
void musicChanged() {
	if (window == null)
		return;
	JCButton b = window.getButton("MUSIC");
	if (b != null)
		b.text = Music.label();
	// Clearing updated makes the strip repaint with the new label.
	window.updated = false;   // the strip paints live
	Environment.screenHasChanged = true;
}

/**
 * Refresh the content if the window exists.
 */
public void update() {
	if (isCreated()) {
		if (zoneMode()) {
			// Only the label needs refreshing; the strip paints live.
			JCButton b = window.getButton("VIEWMODE");
			if (b != null)
				b.text = viewModeLabel(true);
			window.updated = false;
		} else
			drawWindow();
	}
}

/**
 * (Re)build the classic window and draw its contents.
 */
public void drawWindow() {
	int x = 100;
	int y = 100;
	// When the window is rebuilt it keeps its current position; a new window starts at 100, 100.
	if (window != null) {   // This is where the window had been previously positioned.
		x = window.xPosition;
		y = window.yPosition;
		Reference.gui.destroyWindow("PLS");
	}
	int sy = 6; // top inset.
	int sx = 10; // left inset.
	int w = 220; // content width between the insets.
	int h = 136; // inset height per player.
	int h2 = 26; // extra space at the bottom of the window.
	// Example: with 4 players the height is 12 + 4*136 + 26 = 582 drawing units.
	int ww = sy*2 + Reference.dzoneGame.numberOfPlayers()*h + h2; // window height.
	int wx = sx*2 + w; // window width.
	// The window is added at half the drawing size, and the content is drawn at full size and then
	// antialiased down. Positions given to the window itself, such as the button's, are divided by
	// mt.
	int mt = 2; // antialiasing scale: content is drawn at this multiple of the window size.
	window = Reference.gui.addWindow("PLS", 3, "", x, y, wx/mt, ww/mt, true);
	window.ignoreWhenSavingAndRestoringEnvironment = true;
	window.useAntiAliasedContentAreaWithInterfaceElements(2, 1);
	JCColor c = new JCColor(0, 0, 0, 200);
	window.changeBackgroundColor(c);

	JCButton b = window.addButton("VIEWMODE", 0, (ww - h2 + mt)/2 - 5, wx/mt, h2/2 - 2,
		viewModeLabel(false), 11, 0);
	b.textColor = new JCColor(115, 115, 140, 255);
	b.textColorHighlighted = new JCColor(225, 225, 250, 255);
	b.objectContainingButtonPressedMethod = this;
	b.buttonPressedMethodName = "viewModeToggled";
	// A freshly added button would otherwise not show its hover state until the mouse moves.
	if (Reference.gui.buttonThatMouseIsOver(Environment.mouseX, Environment.mouseY) == b) {
		b.mouseIsOver = true;
		Environment.buttonLastMovedOver = b;
	}

	VirtualScreen vs = Reference.virtualScreen;
	ScreenData sd = window.preAntiAliasedContent;
	window.clearPreAntiAliasedContent();
	// Hexagon corner offsets of the weapon ring.
	float mx[] = {-35, 35, 70, 35, -35, -70};
	float my[] = {-50, -50, 0, 50, 50, 0};
	for(int i=0;i<Reference.dzoneGame.numberOfPlayers();i++) {
		DZonePlayer dzp = Reference.dzoneGame.getPlayer(i + 1);
		// Energy gauges.
		Polygon p = new Polygon(new Vertex(sx, sy + h*i + 60, 0), new Vertex(sx, sy + h*i + 130, 0),
			new Vertex(sx + 50, sy + h*i + 130, 0), new JCColor(0xFF,0xFF,0xFF,0xFF));
		vs.setColor(0x23,0x23,0x23,0xFF);
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		// Each 0.9 shrink about the centroid nests the next layer inside the last, drawing a
		// bevelled border before the filled level.
		multiplyPolygon(p, 0.9f);
		vs.setColor(0x32,0x32,0x32,0xFF);
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		multiplyPolygon(p, 0.9f);
		vs.setColor(0x23,0x23,0x23,0xFF);
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		multiplyPolygon(p, 0.9f);
		vs.setColor(Reference.dzoneGame.tankColor(i + 1, 2));
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		// The last triangle scales with shields/100, so the coloured area shows the current level.
		// There is no clamp here.
		multiplyPolygon(p, dzp.shields/100f);
		vs.setColor(Reference.dzoneGame.tankColor(i + 1, 0));
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		p = new Polygon(new Vertex(wx-sx, sy + h*i + 60, 0), new Vertex(wx-sx, sy + h*i + 130, 0),
			new Vertex(wx-sx - 50, sy + h*i + 130, 0), new JCColor(0xFF,0xFF,0xFF,0xFF));
		vs.setColor(0x23,0x23,0x23,0xFF);
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		multiplyPolygon(p, 0.9f);
		vs.setColor(0x32,0x32,0x32,0xFF);
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		multiplyPolygon(p, 0.9f);
		vs.setColor(0x23,0x23,0x23,0xFF);
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		multiplyPolygon(p, 0.9f);
		vs.setColor(Reference.dzoneGame.tankColor(i + 1, 2));
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		multiplyPolygon(p, dzp.weaponEnergy/100f);
		vs.setColor(Reference.dzoneGame.tankColor(i + 1, 0));
		vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
		// Weapon ring.
		float rx = sx + w/2, ry = 16 + sy/2 + h*i + h/2;
		for(int j=0;j<6;j++) {
			WeaponSpecification w1 = dzp.getWeaponFromPortNumber(j+1);
			p = new Polygon(new Vertex(rx, ry, 0), new Vertex(rx + mx[j], ry + my[j], 0),
				new Vertex(rx + mx[(j+1)%6], ry + my[(j+1)%6], 0), new JCColor(255, 255, 255, 255));
			// Shrinking to 0.95 of the size leaves a gap between neighbouring wedges.
			multiplyPolygon(p, 0.95f);
			if (w1 != null) {
				if (dzp.selectedPort() == j+1)
					vs.setColor(Reference.dzoneGame.tankColor(i + 1, 0));
				else
					vs.setColor(Reference.dzoneGame.tankColor(i + 1, 1));
			}
			else
				vs.setColor(50, 50, 50, 255);
			vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
			multiplyPolygon(p, 0.85f);
			if (dzp.hasWeaponInPort(j+1)) {
				if (dzp.selectedPort() == j+1)
					vs.setColor(Reference.dzoneGame.tankColor(i + 1, 1));
				else
					vs.setColor(Reference.dzoneGame.tankColor(i + 1, 2));
			}
			else
				vs.setColor(25, 25, 25, 255);
			vs.renderPolygon(sd, (float[][])null, 0, p.v1.x, p.v1.y, p.v2.x, p.v2.y, p.v3.x, p.v3.y, false, wx, ww, null, (Polygon[][])null);
			vs.setColor(Reference.dzoneGame.tankColor(i + 1, 0));
			// The inner 1/4 and 1/5 triangles draw a coloured rim and then a black hub at the
			// centre.
			vs.renderPolygon(sd, (float[][])null, 0, rx, ry, rx + mx[j]/4, ry + my[j]/4, rx + mx[(j+1)%6]/4, ry + my[(j+1)%6]/4, false, wx, ww, null, (Polygon[][])null);
			vs.setColor(0, 0, 0, 255);
			vs.renderPolygon(sd, (float[][])null, 0, rx, ry, rx + mx[j]/5, ry + my[j]/5, rx + mx[(j+1)%6]/5, ry + my[(j+1)%6]/5, false, wx, ww, null, (Polygon[][])null);
			float tx = (p.v1.x + p.v2.x + p.v3.x)/3, ty = (p.v1.y + p.v2.y + p.v3.y)/3;
			if (w1 != null) {
				if (dzp.selectedPort() == j+1)
					vs.setColor(0, 0, 0, 255);
				else
					vs.setColor(Reference.dzoneGame.tankColor(i + 1, 0));
				vs.drawStringDoubleSize(sd, w1.portName, (int) tx-10, (int) ty-20);
			}
		}
		// Player name and selected weapon name.
		String nm = dzp.name;
		if (nm.length() > 9)
			nm = nm.substring(0, 9);
		vs.setColor(0, 0, 0, 255);
		// Each string is drawn twice, black and then coloured one pixel up and left, which gives a
		// drop shadow.
		vs.drawStringDoubleSize(sd, nm, sy+1, sy-3 + h*i);
		vs.setColor(Reference.dzoneGame.tankColor(i + 1, 0));
		vs.drawStringDoubleSize(sd, nm, sy, sy-4 + h*i);
		vs.setColor(0, 0, 0, 255);
		String wn = "None";
		WeaponSpecification ws = dzp.selectedWeapon();
		if (ws != null)
			wn = ws.abbreviatedName;
		// Text is right-aligned assuming 12 units per character at double size.
		vs.drawStringDoubleSize(sd, wn, -3 + wx - wn.length()*12, -3 + sy + h*i);
		vs.setColor(Reference.dzoneGame.tankColor(i + 1, 0));
		vs.drawStringDoubleSize(sd, wn, -4 + wx - wn.length()*12, -4 + sy + h*i);
	}
}

/** Alive players the camera can follow: the humans if there are any
 *  (in net play this machine's seats first), otherwise everyone alive. */
public static Vector viewCandidates() {
	Vector all = new Vector(), local = new Vector();
	for (int p=1;p<=Reference.dzoneGame.numberOfPlayers();p++) {
		DZonePlayer dzp = Reference.dzoneGame.getPlayer(p);
		if (dzp.aliveState != 0) {
			all.add(dzp);
			if (dzp.robotSpecification.isHuman())
				local.add(dzp);
		}
	}
	if (NetPlay.active) {
		// Walking the seats backwards while inserting at 0 leaves the local seats first, in seat
		// order, ahead of the other humans.
		for (int s=NetPlay.localSeats.length - 1;s>=0;s--) {
			DZonePlayer dzp = Reference.dzoneGame.getPlayer(NetPlay.localSeats[s]);
			if (local.remove(dzp))
				local.insertElementAt(dzp, 0);
		}
	}
	// The result is empty only when nobody is alive.
	return local.size() > 0 ? local : all;
}

/** The player the camera is currently following, or null when the
 *  camera mode names no player. */
private static DZonePlayer followedPlayer() {
	// Camera modes from 2 upward follow players 1, 2, …; mode 2 is player 1. Modes 0 and 1 name no
	// one.
	int p = DZoneSetupWindow.cameraMode - 2 + 1;
	return p < 1 || p > Reference.dzoneGame.numberOfPlayers() ? null : Reference.dzoneGame.getPlayer(p);
}

/** Label for the view-mode button.  The zone label spans lines and
 *  ends with the Tab hint; the classic label is one line. */
private String viewModeLabel(boolean zone) {
	String tab = zone ? "\n\u001fTab" : "";
	if (DZoneSetupWindow.cameraMode == 0)
		return "Broadcast" + tab;
	DZonePlayer dzp = followedPlayer();
	if (dzp == null)
		return "Cinematic" + tab;
	if (zone)
		return "Cinematic\n" + dzp.name + tab;
	// The classic layout has room for a short name on the one line.
	String nm = dzp.name.length() > 9 ? dzp.name.substring(0, 9) : dzp.name;
	return "Cinematic " + nm;
}

/** Short description of the current camera mode. */
static String viewWords() {
	if (DZoneSetupWindow.cameraMode == 0)
		return "Broadcast";
	DZonePlayer dzp = followedPlayer();
	return dzp == null ? "Cinematic"
			: "Cinematic " + (dzp.name.length() > 10 ? dzp.name.substring(0, 10) : dzp.name);
}

/** The Tab key: cycles the camera like the view-mode button.
 *  @return whether a round is running with the panel shown, so the
 *  key was handled. */
static boolean tabPressed() {
	PlayersStatusWindow me = Reference.playersStatusWindow;
	if (Reference.dzoneGame == null || Reference.dzoneGame.dzoneRound == null
			|| me == null || !me.isCreated())
		return false;
	me.viewModeToggled(null);
	return true;
}

public void viewModeToggled(JCButton button) {
	// Broadcast, then each candidate in turn, then back to broadcast.
	Vector v = viewCandidates();
	DZonePlayer prev = followedPlayer();
	// Broadcast or an unfollowed mode starts at the first candidate; otherwise the next one after
	// the followed player is chosen.
	int i = prev == null || DZoneSetupWindow.cameraMode == 0
			? 0 : v.indexOf(prev) + 1;
	if (prev != null && v.indexOf(prev) == -1)
		i = v.size();   // the followed player is no longer a candidate: back to broadcast
	if (DZoneSetupWindow.cameraMode != 0 && prev == null)
		i = v.size();   // a mode that follows no one: back to broadcast
	// Running past the last candidate returns the camera to broadcast, mode 0.
	if (i < v.size()) {
		DZonePlayer dzp = (DZonePlayer) v.elementAt(i);
		// This is the inverse of followedPlayer(): player n maps to mode n + 1.
		DZoneSetupWindow.cameraMode = 2 + dzp.playerNumber() - 1;
	} else
		DZoneSetupWindow.cameraMode = 0;
	// This dereferences dzoneSetupWindow without a null check, so that window has to exist.
	Reference.dzoneSetupWindow.saveOptions();
	// The zone strip paints the label live -- no window rebuild.
	if (zoneMode())
		update();
	else
		drawWindow();
}
public static void multiplyPolygon(Polygon p, float f) {
	// The polygon is scaled about its own centroid, so a shrink keeps its centre fixed.
	float cx = (p.v1.x + p.v2.x + p.v3.x)/3, cy = (p.v1.y + p.v2.y + p.v3.y)/3, cz = (p.v1.z + p.v2.z + p.v3.z)/3;
	Matrix4f m = new Matrix4f();
	m.translate(-cx, -cy, -cz).scale(f, f, f).translate(cx, cy, cz);
	p.v1.transform(m);
	p.v2.transform(m);
	p.v3.transform(m);
}
}
