/**
 * Holds an image to composite at x, y with a brightness; type starts as IMAGE_COMPOSIT.
 */
class DZoneSpecialEffect
{ int type = IMAGE_COMPOSIT;

  public static final int IMAGE_COMPOSIT = 0;

  ScreenData image;
  int x, y;
  float brightness;

  public DZoneSpecialEffect(ScreenData image, int x, int y, float brightness)
  { this.image = image;
    this.x = x;
    this.y = y;
    this.brightness = brightness;
  }
}
