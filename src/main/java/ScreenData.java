/**
 * Holds a grid of int points sized height rows by width columns, with a description string and a
 * gpu layer reference.
 */
class ScreenData {
  public int point[][];
  public int width;
  public int height;
  ZoneGpu.Layer gpu;
  public String description;

  public ScreenData (int w, int h, String d) {
    description = d;
    point = new int [h] [w];
    width = w;
    height = h;
  }
}
