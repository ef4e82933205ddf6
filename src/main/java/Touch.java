import java.awt.Font;
import java.util.ArrayList;

/**
 * The touch layer: the on-screen pad, its hit rects and the touch input state.
 * Everything here is paint/hit/input presentation; the simulation is
 * untouched. On desktop the whole layer is dormant.
 *
 * <p>The pad is painted by Touch itself, and its rect list is banked for a
 * short while so hit maps land on exactly the painted pixels.
 */
final class Touch {

  /** True when the touch layer is in use. */
  static boolean active;
  /** A touch device whose short side is at least 600. */
  static boolean tablet() {
    // A page width of zero or less means the page size is not known yet, and the device is never
    // treated as a tablet then.
    return active && !Global.phone() && Global.pageW > 0f
        && Math.min(Global.pageW, Global.pageH) >= 600f;
  }
  /** A phone, or a tablet at the compact size: both get the hand-sized pad. */
  static boolean handSized() { return Global.phone() || (tablet() && size == 0); }

  /** The drive layout: one of GLIDE, CROSS, MIRRORED. */
  static int layout = 0;
  static final int GLIDE = 0;    // thumb slides toward where you want to go
  static final int CROSS = 1;    // press to drive
  static final int MIRRORED = 2; // controls mirrored left to right
  /** The pad size: COMPACT or WIDE. */
  static int size = 0;
  static final int COMPACT = 0, WIDE = 1;
  static int held;           // K_* and D_* bits currently down

  /** Screen-space pad rects, refreshed every paint: runs of 8 floats
   *  {kind, x0, y0, x1, y1, code, slot, 0}. */
  static float[] pad = new float[0];
  static long padAt = -1;
  /** One bank per half (0 = single rect, 1 = left, 2 = right), merged while
   *  fresh, so halves painted separately both stay hittable. */
  private static float[][] halves = new float[3][];
  private static long[] halvesAt = new long[3];

  /**
   * The K_* values are both indexes into the nine rect slots and bit positions in held. Slots 1 to
   * 3 are unused, and r and codes are sized 9 to reach K_MUSIC = 8. The D_* bits start at 9, so
   * they never collide with a slot bit.
   */
  static final int K_DRIVE = 0, K_FIRE = 4, K_SWAP = 5, K_VIEW = 6, K_PAUSE = 7,
                   K_MUSIC = 8;
  // drive direction bits in held
  static final int D_FORWARD = 1 << 9, D_BACK = 1 << 10,
                   D_LEFT = 1 << 11, D_RIGHT = 1 << 12;

  // where the drive touch started and where it is now
  static float driveFromX, driveFromY, driveX, driveY;

  /** The zone view is split side by side on a wide or landscape screen. */
  static boolean split() {
    // The zone view only splits in zone mode.
    return active && (Global.wideScreen() || (tablet() && Global.fullX > Global.fullY))
        && PlayersStatusWindow.zoneMode();
  }

  /**
   * Static members only; never instantiated.
   */
  private Touch() {
  }

  /** The mouse wording on desktop, the touch wording when touch is active. */
  static String words(String mouseWords, String touchWords) {
    return active ? touchWords : mouseWords;
  }

  /** The local player's robot keys as [forwards, backwards, left, right,
   *  fire, swap], or null when no game is set up. */
  static int[] player1Keys() {
    if (Reference.dzoneGame == null
        || Reference.dzoneGame.numberOfPlayers() < 1
        || Reference.dzoneSetupWindow == null)
      return null;
    DZonePlayer p = Reference.dzoneGame.getPlayer(NetPlay.localNumber());
    if (p == null || p.robotSpecification == null) return null;
    int index;
    // Only robot types 0 to 3 have a keyboard layout. Any other type returns null, which keeps the
    // pad off.
    switch (p.robotSpecification.type) {
      case 0: index = 0; break;
      case 1: index = 1; break;
      case 2: index = 2; break;
      case 3: index = 3; break;
      default: return null;
    }
    DZoneKeyboardLayout kl = Reference.dzoneSetupWindow.dzoneKeyboardLayout[index];
    return new int[]{kl.forwards, kl.backwards, kl.turnLeft, kl.turnRight,
                     kl.fireWeapon, kl.changeWeapon};
  }

  /** A touch this close to any pad rect belongs to the pad, even when it
   *  lands between rects. */
  static boolean nearPad(int x, int y) {
    // The slop is given in points, so the margin scales with screen density.
    float slop = 22f * Global.pt();
    float[] p = pad;
    // Only whole runs of 8 are read. A shorter tail would be skipped.
    for (int k = 0; k + 7 < p.length; k += 8)
      if (p[k] != 5f && x >= p[k + 1] - slop && x <= p[k + 3] + slop
          && y >= p[k + 2] - slop && y <= p[k + 4] + slop)
        return true;
    return false;
  }

  /** The pad is on screen: touch active and a game in play. */
  static boolean padShown() {
    // player1Keys is checked first, so dzoneGame is non-null by the time it is dereferenced.
    return active && player1Keys() != null && Reference.dzoneGame.gamePlayInProgress();
  }

  /** A band wide enough for the one-row layouts. */
  static boolean wide(float pw, float ph) { return pw > ph * 1.6f; }

  /** How many pixels the pad band claims.
   *  @param bar true = the one-row bar, false = the stacked layout */
  static int padHeight(float h, boolean bar) {
    // Non-hand-sized bar: h = 800 gives min(104, 120) + 14 = 118 px. On a hand-sized device the
    // height is a fixed 80pt, whatever h is.
    if (bar)
      return Math.round(handSized()
          ? 80f * Global.pt()
          : Math.min(h * 0.13f, 120f) + 14f);
    // stacked: drive + weapon row + view row, with gaps
    return Math.round(h * 0.55f + h * 0.3f + h * 0.2f + 30f);
  }

  static void paintPad(ScreenData s,
      float x, float y, float w, float h, int ox, int oy, int playColor) {
    // Half 0 is the whole pad painted in one rect.
    paintPad(s, x, y, w, h, ox, oy, playColor, 0);
  }

  /** @param half which part of the pad this rect holds (0 = all of it,
   *  1 = left: view + drive, 2 = right: pause, music, fire and swap). */
  static void paintPad(ScreenData s,
      float x, float y, float w, float h, int ox, int oy, int playColor, int half) {
    int[] keys = player1Keys();
    if (keys == null) return;               // no game: pad off
    float[][] r = new float[9][];           // rect {x, y, w, h} per K_* slot
    boolean mirrored = layout == MIRRORED;  // read once per paint
    // Mirroring swaps which card a half gets: 3 - half turns 1 into 2 and 2 into 1, and leaves 0
    // alone. So when mirrored, half 2 (the right rect) gets the view and drive card, and half 1
    // gets the pause, music, fire and swap card.
    int half2 = mirrored && half > 0 ? 3 - half : half;
    if (half2 == 1) {
      // left card: view strip on top, drive square at the bottom
      float m = w * 0.05f, t = y + h * 0.015f, bh = Math.min(h * 0.09f, 64f);
      r[K_VIEW] = new float[]{x + m, t, w - 2 * m, bh};
      float dh = Math.min(h * 0.4f, w * 0.85f);
      r[K_DRIVE] = new float[]{x + m, y + h - dh - h * 0.03f, w - 2 * m, dh};
    } else if (half2 == 2) {
      // right card: pause + music on top, swap over fire at the bottom
      float m = w * 0.05f, t = y + h * 0.015f, bh = Math.min(h * 0.09f, 64f),
            gap = w * 0.04f, middle = (w - 2 * m) * 0.74f,
            f = Math.min(h * 0.24f, w * 0.5f), sw = f * 0.62f,
            fy = y + h - f - h * 0.03f;
      // Pause and music split the middle 74% of the inner width, with a gap between them.
      r[K_PAUSE] = new float[]{x + m, t, (middle - gap) / 2, bh};
      r[K_MUSIC] = new float[]{x + m + (middle + gap) / 2, t,
                               (middle - gap) / 2, bh};
      r[K_FIRE]  = new float[]{x + m, fy, w - 2 * m, f};
      // Swap is inset by 18% and spans 82%, so it lines up with fire's right edge.
      r[K_SWAP]  = new float[]{x + m + (w - 2 * m) * 0.18f,
                               fy - sw - gap, (w - 2 * m) * 0.82f, sw};
    } else if (wide(w, h) && tablet() && size == COMPACT) {
      // compact tablet row: drive left, swap over fire right, view and
      // pause/music in the middle
      float pt = Global.pt(), bh = h - 14f, by = y + 7f, g = 14f * pt,
            gs = 6f * pt, dW = Math.min(w * 0.45f, 200f * pt),
            sW = Math.min(w * 0.32f, 160f * pt), cw = 26f * pt;
      r[K_DRIVE] = new float[]{x + g, by, dW, bh};
      float sx = x + w - g - sW, top = bh * 0.44f;
      r[K_SWAP] = new float[]{sx + sW * 0.18f, by,
                              sW * 0.82f, top - gs * 0.3f};
      r[K_FIRE] = new float[]{sx, by + top + gs * 0.3f,
                              sW, bh - top - gs * 0.3f};
      // Centres a column 1.6 cw wide in the gap between the drive's right edge and the swap/fire
      // column.
      float mx = (x + g + dW + sx) / 2f - cw * 0.8f;
      r[K_VIEW] = new float[]{mx, by, cw * 1.6f, bh * 0.48f};
      // Pause and music are each 0.76 cw wide, and music starts at 0.84 cw. Together with a 0.08
      // cw gap they fill the 1.6 cw of the view strip above.
      r[K_PAUSE] = new float[]{mx, by + bh * 0.52f, cw * 0.76f, bh * 0.48f};
      r[K_MUSIC] = new float[]{mx + cw * 0.84f, by + bh * 0.52f, cw * 0.76f, bh * 0.48f};
    } else if (wide(w, h)) {
      // one row in fixed proportions, so the row scales whole
      float bh = h - 14f, by = y + 7f, p = w * 0.02f, g = w * 0.015f,
            dW = w * 0.51f, cw = w * 0.065f, sW = w * 0.125f;
      r[K_DRIVE] = new float[]{x + p, by, dW, bh};
      float rx = x + p + dW + g;
      r[K_VIEW] = new float[]{rx, by, cw * 1.6f, bh * 0.48f};
      r[K_PAUSE] = new float[]{rx, by + bh * 0.52f, cw * 0.76f, bh * 0.48f};
      r[K_MUSIC] = new float[]{rx + cw * 0.84f, by + bh * 0.52f, cw * 0.76f, bh * 0.48f};
      float fx = rx + cw * 1.6f + g;
      // phone: swap stacked over fire; otherwise side by side
      if (Global.phone()) {
        // Fire and swap share whatever width is left up to the right padding.
        float fw = x + w - p - fx, top = bh * 0.44f;
        r[K_SWAP] = new float[]{fx + fw * 0.18f, by,
                                fw * 0.82f, top - g * 0.3f};
        r[K_FIRE] = new float[]{fx, by + top + g * 0.3f,
                                fw, bh - top - g * 0.3f};
      } else {
        // Swap is 76% of the band height, centred vertically by starting 12% down.
        r[K_SWAP] = new float[]{fx, by + bh * 0.12f, sW, bh * 0.76f};
        r[K_FIRE] = new float[]{fx + sW + g, by,
                                x + w - p - (fx + sW + g), bh};
      }
    } else {
      // stacked: drive, then swap + fire, then view + pause + music
      float pad = 12f, dh = w * 0.55f, y0 = y + 8f;
      r[K_DRIVE] = new float[]{x + pad, y0, w - 2 * pad, dh};
      float y1 = y0 + dh + 8f, bh = w * 0.3f;
      r[K_SWAP] = new float[]{x + pad, y1, (w - 2 * pad) * 0.38f, bh};
      // Swap takes 38% of the inner width. Fire starts at 42% and spans 58%, which ends flush with
      // the right margin.
      r[K_FIRE] = new float[]{x + pad + (w - 2 * pad) * 0.42f, y1,
                              (w - 2 * pad) * 0.58f, bh};
      float y2 = y1 + bh + 8f, rh = w * 0.2f;
      r[K_VIEW] = new float[]{x + pad, y2, (w - 2 * pad) * 0.56f, rh};
      // View takes 56% of the inner width. Pause spans 60 to 78% and music spans 82 to 100%.
      r[K_PAUSE] = new float[]{x + pad + (w - 2 * pad) * 0.6f, y2,
                              (w - 2 * pad) * 0.18f, rh};
      r[K_MUSIC] = new float[]{x + pad + (w - 2 * pad) * 0.82f, y2,
                              (w - 2 * pad) * 0.18f, rh};
    }
    // mirror every rect across the band, except the view strip of the right half
    if (mirrored) for (int i = 0; i < 9; i++) {
      if (r[i] == null || (half == 2 && i == K_VIEW)) continue;
      // Reflects the rect across the band's centre line, keeping its width. For example, with x =
      // 0, w = 100 and a rect at 10 of width 20, the new left edge is 200 - 10 - 20... that is 0 +
      // 100 - 10 - 20 = 70, so it spans 70 to 90.
      r[i][0] = 2 * x + w - r[i][0] - r[i][2];
    }
    // This is only reached when mirrored. Unmirrored, the right card has no view rect. It narrows
    // the unmirrored view strip to the pause/music span of the opposite card: 74% of the width
    // inside the 5% margins.
    if (half == 2 && r[K_VIEW] != null)
      r[K_VIEW][2] = (w - 2 * (w * 0.05f)) * 0.74f;

    int[] codes = new int[9];
    codes[K_FIRE] = keys[4]; codes[K_SWAP] = keys[5];
    codes[K_VIEW] = 9;      // Tab
    codes[K_PAUSE] = 80;    // P
    codes[K_MUSIC] = 77;    // M

    float t = ZoneUI.time();
    ArrayList<float[]> banked = new ArrayList<float[]>();
    for (int i = 0; i < 9; i++) {
      if (r[i] == null) continue;                    // slot not in this layout
      float rx = r[i][0], ry = r[i][1], rw = r[i][2], rh = r[i][3];
      // Bit i of held marks slot i as pressed. K_DRIVE is bit 0.
      boolean on = (held & (1 << i)) != 0;
      float a = on ? 0.95f : 0.62f;
      float cx = rx + rw / 2, cy = ry + rh / 2;
      if (i == K_DRIVE) {
        paintDrive(s, rx, ry, rw, rh, ox, oy, playColor, on);
        banked.add(new float[]{4f, ox + rx, oy + ry, ox + rx + rw, oy + ry + rh,
                               0, layout == CROSS ? 1 : 0, 0});
        // Kind 5 carries no coordinates: fields 1 to 4 hold the forwards, backwards, left and
        // right key codes. It is always banked right after its kind 4 drive rect, whose slot field
        // is 1 in CROSS and 0 otherwise.
        banked.add(new float[]{5f, keys[0], keys[1],
                               keys[2], keys[3], 0, 0, 0});
        continue;
      }
      int tone = i == K_FIRE || i == K_SWAP ? playColor : 0x7FE6F2;
      int col = on ? 0xFFFFFF : tone;
      ZoneUI.capsule(s, (int) rx, (int) ry, (int) rw, (int) rh, col,
          on ? 0.32f : (i == K_FIRE ? 0.09f : 0.04f), on ? 1.4f : 0.7f);
      if (i == K_FIRE || i == K_SWAP) {
        // icon + label, and the weapon name below when there is room
        float st = Math.min(rh * 0.24f, rw * 0.12f);
        // The icon centre sits at least half the button height in from its left edge.
        float cxn = rx + Math.max(rh * 0.5f, st * 2.2f);
        if (i == K_FIRE) reticle(s, cxn, cy, st, col, a, t);
        else cycle(s, cxn, cy, st, col, a);
        // The label is centred between the icon's right side and the button's right edge.
        float tx = (cxn + st * 1.4f + rx + rw) / 2f;
        // the selected weapon's name on the fire button
        String live;
        if (i == K_FIRE) {
          DZonePlayer lp = Reference.dzoneGame.getPlayer(NetPlay.localNumber());
          WeaponSpecification lw = lp == null ? null : lp.selectedWeapon();
          // With no player or no selected weapon, the name line is empty.
          live = lw == null ? "" : lw.fullName.toUpperCase();
        } else live = "NEXT";
        float textW = rx + rw - (cxn + st * 1.4f) - 12f;
        Font henge = fit(i == K_FIRE ? "FIRE" : "SWAP", "Michroma-Regular",
            Math.max(Global.phone() ? 11f * Global.pt() : 9f, rh * (i == K_FIRE ? 0.26f : 0.24f)), textW, 0.3f);
        // no second line on a button shorter than 50pt
        Font name = rh < 50f * Global.pt() ? null : fit(live, "Rajdhani-SemiBold",
            Math.max(10f * Global.pt(), rh * 0.16f), textW, 0.06f);
        if (henge != null)
          ZoneUI.textCentered(s, i == K_FIRE ? "FIRE" : "SWAP", (int) tx,
              (int) (cy + (name == null ? henge.getSize2D() * 0.36f : rh * 0.02f)), henge,
              on ? 0xFFFFFF : 0xF4FCFF, 0.97f, 0.3f, on ? 0.6f : 0.3f);
        if (name != null)
          ZoneUI.textCentered(s, live, (int) tx, (int) (cy + rh * 0.28f), name,
              on ? 0xFFFFFF : ZoneUI.tint(playColor, 0.35f), 0.85f, 0.06f, 0.1f);
      } else if (i == K_VIEW) {
        // camera icon, with the view's name beside it when it fits
        float st = Math.min(rh, rw) * 0.17f, vcx = rx + rh * 0.42f;
        String vw = ZoneUI.mainText(PlayersStatusWindow.viewWords()).toUpperCase();
        Font vf = fit(vw, "Michroma-Regular", Math.max(7f, rh * 0.24f),
            rx + rw - (vcx + st * 2.6f) - 8f, 0.12f);
        // Only a phone can get null here. The camera is then centred alone, with no label.
        if (vf == null) camera(s, cx - st * 0.3f, cy, st, 0x7FE6F2, a);
        else {
          camera(s, vcx, cy, st, 0x7FE6F2, a);
          ZoneUI.textCentered(s, vw, (int) ((vcx + st * 2.6f + rx + rw) / 2f),
              (int) (cy + vf.getSize2D() * 0.36f), vf, on ? 0xFFFFFF : 0xE6F2F8,
              0.95f, 0.12f, 0.2f);
        }
      } else if (i == K_PAUSE) {
        float st = Math.min(rh, rw) * 0.2f;
        ZoneUI.capsule(s, (int) (cx - st * 0.75f), (int) (cy - st),
            Math.max(2, (int) (st * 0.5f)), (int) (st * 2f), col, on ? 0.9f : 0.6f, 0.3f);
        ZoneUI.capsule(s, (int) (cx + st * 0.25f), (int) (cy - st),
            Math.max(2, (int) (st * 0.5f)), (int) (st * 2f), col, on ? 0.9f : 0.6f, 0.3f);
      } else {
        // note-with-slash: a lit note = music ON, a slashed one = OFF
        boolean unmuted = DZoneSetupWindow.musicMode == 1;
        float st = Math.min(rh, rw) * 0.22f;
        ZoneUI.line(s, cx + st * 0.3f, cy - st, cx + st * 0.3f, cy + st * 0.6f, 1.6f,
            col, unmuted ? 0.9f : 0.35f, 0.3f);
        ZoneUI.line(s, cx + st * 0.3f, cy - st, cx + st * 0.9f, cy - st * 0.6f, 1.6f,
            col, unmuted ? 0.9f : 0.35f, 0.3f);
        ZoneUI.capsule(s, (int) (cx - st * 0.5f), (int) (cy + st * 0.35f),
            Math.max(2, (int) (st * 0.85f)), Math.max(2, (int) (st * 0.6f)), col, unmuted ? 0.8f : 0.2f, 0.2f);
        if (!unmuted)
          ZoneUI.line(s, cx - st, cy + st, cx + st, cy - st, 1.2f, col, 0.6f, 0f);   // the slash
      }
      // Kind 3 is a button run in screen space: the rect offset by ox and oy, then the key code
      // sent on press and the K_* slot.
      banked.add(new float[]{3f, ox + rx, oy + ry, ox + rx + rw, oy + ry + rh,
                             codes[i], i, 0});
    }
    float[] fresh = new float[banked.size() * 8];
    for (int i = 0; i < banked.size(); i++)
      System.arraycopy(banked.get(i), 0, fresh, i * 8, 8);
    // bank by half, then merge every bank painted in the last 250ms
    halves[half] = fresh; halvesAt[half] = Environment.realTime();
    int total = 0;
    long now = Environment.realTime();
    for (int h2 = 0; h2 < 3; h2++)
      if (halves[h2] != null && now - halvesAt[h2] < 250) total += halves[h2].length;
    float[] merged = new float[total];
    int at = 0;
    for (int h2 = 0; h2 < 3; h2++)
      if (halves[h2] != null && now - halvesAt[h2] < 250) {
        System.arraycopy(halves[h2], 0, merged, at, halves[h2].length);
        at += halves[h2].length;
      }
    pad = merged;
    padAt = now;
  }

  /** The drive area: a tinted capsule with turn arrows and chevrons; while
   *  held, a ring at the touch origin and a line to the finger. */
  private static void paintDrive(ScreenData s, float rx, float ry,
      float rw, float rh, int ox, int oy, int playColor, boolean on) {
    ZoneUI.capsule(s, (int) rx, (int) ry, (int) rw, (int) rh,
        on ? ZoneUI.tint(playColor, 0.3f) : playColor, on ? 0.1f : 0.045f, on ? 1.1f : 0.7f);
    float mid = ry + rh / 2, tr = Math.min(rh * 0.2f, rw * 0.1f);
    float al = Math.min(rh * 0.45f, rw * 0.12f);    // arrows inset from the rim
    boolean fwd = (held & D_FORWARD) != 0, back = (held & D_BACK) != 0,
            left = (held & D_LEFT) != 0, right = (held & D_RIGHT) != 0;
    turnArrow(s, rx + al, mid, tr, false, left ? 0xFFFFFF : playColor, left ? 0.95f : 0.5f);
    turnArrow(s, rx + rw - al, mid, tr, true, right ? 0xFFFFFF : playColor, right ? 0.95f : 0.5f);
    // forward chevrons above the centre, back chevrons below
    float cx = rx + rw / 2, arm = rw > rh * 1.6f ? Math.min(rh * 0.25f, rw * 0.1f) : tr * 0.9f,
          cgap = rw > rh * 1.6f ? rh * 0.25f : rh * 0.22f;
    chevrons(s, cx, mid - cgap, arm, -1, fwd ? 0xFFFFFF : playColor, fwd ? 0.95f : 0.45f);
    chevrons(s, cx, mid + cgap, arm, 1, back ? 0xFFFFFF : playColor, back ? 0.95f : 0.45f);
    if (on) {
      // ring at the touch origin
      float fx = driveFromX - ox, fy = driveFromY - oy,
            tx = Math.max(rx, Math.min(rx + rw, driveX - ox)),
            ty = Math.max(ry, Math.min(ry + rh, driveY - oy)),
            rr = rh * 0.22f;
      int seg = 20;
      for (int i = 0; i < seg; i++) {
        double a = Math.PI * 2 * i / seg, b = Math.PI * 2 * (i + 1) / seg;
        ZoneUI.line(s, fx + rr * (float) Math.cos(a), fy + rr * (float) Math.sin(a),
            fx + rr * (float) Math.cos(b), fy + rr * (float) Math.sin(b), 1.2f, 0x7FE6F2, 0.45f, 0.3f);
      }
      // line from the origin to the finger, with a dot at the finger
      ZoneUI.line(s, fx, fy, tx, ty, 2f, 0xFFFFFF, 0.35f, 0.5f);
      ZoneUI.capsule(s, (int) (tx - rh * 0.13f), (int) (ty - rh * 0.13f),
          (int) (rh * 0.26f), (int) (rh * 0.26f), 0xFFFFFF, 0.55f, 1.2f);
    } else {
      // cross mode: a small ring at the centre
      if (layout == CROSS) {
        float third = Math.min(rh, rw) * 0.09f;
        for (int i = 0; i < 16; i++) {
          double a = Math.PI * 2 * i / 16, b = Math.PI * 2 * (i + 1) / 16;
          ZoneUI.line(s, cx + third * (float) Math.cos(a), mid + third * (float) Math.sin(a),
              cx + third * (float) Math.cos(b), mid + third * (float) Math.sin(b), 1.1f, playColor, 0.4f, 0.2f);
        }
      }
      String help = layout == CROSS ? "PRESS TO DRIVE"
          : "PRESS OR SLIDE";
      Font hf = fit(help, "Michroma-Regular", Math.max(6f, Math.min(rh * 0.08f, rw * 0.05f)), rw * 0.8f, 0.3f);
      if (hf != null)
        ZoneUI.textCentered(s, help, (int) cx, (int) (ry + rh - Math.max(5f, rh * 0.05f)),
            hf, 0x7FE6F2, 0.32f, 0.3f, 0f);
    }
  }

  /** The font at the design size, or shrunk to fit the width; null on a
   *  phone when the result would be smaller than 10pt. */
  private static Font fit(String word, String fontName, float dpDesign,
      float rectW, float track) {
    Font f = ZoneUI.font(fontName, dpDesign);
    int natural = ZoneUI.width(word, f, track);
    // If the word already fits, or there is no width to fit into, the design size is kept. It is
    // still rejected on a phone when below 10pt.
    if (natural <= rectW || rectW <= 0) return Global.phone() && dpDesign < 10f * Global.pt() ? null : f;
    // Scales linearly to the width. For example, a 20pt design, a natural width of 200 and a rect
    // 100 wide give 10pt.
    float sz = dpDesign * rectW / natural;
    return Global.phone() && sz < 10f * Global.pt() ? null : ZoneUI.fontExact(fontName, sz);
  }

  private static void chevrons(ScreenData s, float cx, float cy,
      float r, int dir, int col, float a) {
    // two stacked chevrons pointing along dir, the second one fainter
    for (int k = 0; k < 2; k++) {
      // The second chevron sits on the other side of the centre and is drawn at 55% alpha.
      float off = cy + dir * (k == 0 ? r * 0.35f : -r * 0.25f),
            al = a * (k == 0 ? 1f : 0.55f), pt = off + dir * r * 0.32f,
            INSET = r * 0.6f, TALL = r * 0.32f;
      ZoneUI.line(s, cx - INSET, off - dir * TALL, cx, pt, Math.max(2.2f, r * 0.16f), col, al, 0.5f);
      ZoneUI.line(s, cx, pt, cx + INSET, off - dir * TALL, Math.max(2.2f, r * 0.16f), col, al, 0.5f);
    }
  }

  /** Target reticle: ring, crosshair ticks and a pulsing centre dot. */
  private static void reticle(ScreenData s, float cx, float cy,
      float r, int col, float a, float t) {
    int seg = 24;
    for (int i = 0; i < seg; i++) {
      double a0 = Math.PI * 2 * i / seg, a1 = Math.PI * 2 * (i + 1) / seg;
      ZoneUI.line(s, cx + r * (float) Math.cos(a0), cy + r * (float) Math.sin(a0),
          cx + r * (float) Math.cos(a1), cy + r * (float) Math.sin(a1), 1.6f, col, a, 0.4f);
    }
    for (int i = 0; i < 4; i++) {                    // 12/3/6/9 crosshair
      float dx = i == 0 ? 1f : i == 1 ? -1f : 0f, dy = i == 2 ? 1f : i == 3 ? -1f : 0f;
      ZoneUI.line(s, cx + dx * r * 1.35f, cy + dy * r * 1.35f,
          cx + dx * r * 0.55f, cy + dy * r * 0.55f, 1.6f, col, a, 0.4f);
    }
    // a soft pulse at the center
    float pulse = 0.7f + 0.3f * (float) Math.sin(t * 4f);
    // Pulse swings between 0.4 and 1.0 of the alpha, at four radians per time unit.
    ZoneUI.capsule(s, (int) (cx - r * 0.18f), (int) (cy - r * 0.18f),
        Math.max(2, (int) (r * 0.36f)), Math.max(2, (int) (r * 0.36f)), 0xFFFFFF, a * pulse, 0.6f);
  }

  /** Cycle icon: two half-rings with arrowheads. */
  private static void cycle(ScreenData s, float cx, float cy, float r,
      int col, float a) {
    for (int arc = 0; arc < 2; arc++) {
      // The two arcs run from 20 to 160 degrees and from 200 to 340 degrees. This leaves gaps
      // where the arrowheads sit.
      double a0 = Math.toRadians(arc * 180 + 20), a1 = Math.toRadians(arc * 180 + 160);
      int seg = 12;
      for (int i = 0; i < seg; i++) {
        double s0 = a0 + (a1 - a0) * i / seg, s1 = a0 + (a1 - a0) * (i + 1) / seg;
        ZoneUI.line(s, cx + r * (float) Math.cos(s0), cy + r * (float) Math.sin(s0),
            cx + r * (float) Math.cos(s1), cy + r * (float) Math.sin(s1), 1.8f, col, a, 0.4f);
      }
      float hx = (float) Math.cos(a1), hy = (float) Math.sin(a1);   // arrowhead at the end
      float tx = (float) -Math.sin(a1), ty = (float) Math.cos(a1);  // tangent
      float L = r * 0.5f;
      ZoneUI.triangle(s, cx + r * hx + tx * L, cy + r * hy + ty * L,
          cx + r * hx + hx * L * 0.6f, cy + r * hy + hy * L * 0.6f,
          cx + r * hx - hx * L * 0.6f, cy + r * hy - hy * L * 0.6f, col, a);
    }
  }

  /** Camera glyph facing right: body on the left, view cone on the right. */
  private static void camera(ScreenData s, float cx, float cy,
      float r, int col, float a) {
    float bw = r * 1.6f, bh = r * 1.1f;
    ZoneUI.line(s, cx - bw, cy - bh, cx + bw * 0.4f, cy - bh, 1.5f, col, a, 0.3f);      // body
    ZoneUI.line(s, cx + bw * 0.4f, cy - bh, cx + bw * 0.4f, cy + bh, 1.5f, col, a, 0.3f);
    ZoneUI.line(s, cx + bw * 0.4f, cy + bh, cx - bw, cy + bh, 1.5f, col, a, 0.3f);
    ZoneUI.line(s, cx - bw, cy + bh, cx - bw, cy - bh, 1.5f, col, a, 0.3f);
    ZoneUI.triangle(s, cx + bw * 0.4f, cy,                                              // the view cone
        cx + bw * 1.15f, cy - bh * 0.8f, cx + bw * 1.15f, cy + bh * 0.8f, col, a * 0.7f);
  }

  /** Turn-left(false)/right(true) arrow: an open arc with an arrowhead at
   *  its end, mirrored for the left turn. */
  private static void turnArrow(ScreenData s, float cx, float cy,
      float r, boolean right, int col, float a) {
    float dir = right ? 1f : -1f;
    double a0 = Math.toRadians(-40), a1 = Math.toRadians(230);   // a 270-degree arc
    int seg = 28;
    for (int i = 0; i < seg; i++) {
      double s0 = a0 + (a1 - a0) * i / seg, s1 = a0 + (a1 - a0) * (i + 1) / seg;
      ZoneUI.line(s, cx + dir * r * (float) Math.cos(s0), cy + r * (float) Math.sin(s0),
          cx + dir * r * (float) Math.cos(s1), cy + r * (float) Math.sin(s1),
          Math.max(2f, r * 0.16f), col, a, 0.4f);
    }
    // arrowhead at the open end, tangent pointing the direction of travel
    float ex = (float) Math.cos(a1), ey = (float) Math.sin(a1);
    // The tangent's x is flipped with dir, so the left arrow's head points the other way.
    float tx = (float) -Math.sin(a1) * dir, ty = (float) Math.cos(a1);
    float px = cx + dir * r * ex, py = cy + r * ey, L = r * 0.55f;
    ZoneUI.triangle(s, px + tx * L, py + ty * L,
        px + dir * ex * L * 0.7f, py + ey * L * 0.7f,
        px - dir * ex * L * 0.7f, py - ey * L * 0.7f, col, a);
  }

  /** The pad rects, or empty when none were painted in the last 250ms. */
  static float[] padNow() {
    // The value -1 means nothing has been painted yet. Rects are served for 250 ms after the last
    // paint, and an empty array is returned after that.
    return padAt >= 0 && Environment.realTime() - padAt < 250 ? pad : new float[0];
  }
  /** Every visible window's text areas as [x,y,width,height] runs. */
  static float[] textFields() {
    ArrayList<float[]> out = new ArrayList<float[]>();
    for (int n = 0; n < Reference.gui.numberOfWindows(); n++) {
      JCWindow w = Reference.gui.getWindow(n);
      if (w == null || !w.windowVisible) continue;
      for (int a = 0; a < w.numberOfTextAreas; a++) {
        JCTextArea ta = w.textArea[a];
        if (ta == null) continue;
        // Window-relative text areas are offset by the window position to give screen coordinates.
        out.add(new float[]{w.xPosition + ta.x, w.yPosition + ta.y,
            ta.width, ta.height()});
      }
    }
    float[] flat = new float[out.size() * 4];
    for (int i = 0; i < out.size(); i++)
      System.arraycopy(out.get(i), 0, flat, i * 4, 4);
    return flat;
  }
  /**
   * True while an input box or a text area holds the focus.
   */
  static boolean typing() {
    return Environment.inputBoxSelected != null || JCTextArea.textAreaSelected() != null;
  }
}
