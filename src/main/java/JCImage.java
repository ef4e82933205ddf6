/**
 * Blends JPEG pixels into a window's int[][] pixel grid. An instance holds a parent window, a
 * position, a path and an optional colour. draw reloads the file through JCGraphics.getJPG on
 * every call and passes the parent window's point grid to the static blender. The static methods
 * write into a caller's point_out grid at an offset and catch index errors row by row. The two
 * brightness variants use overlayColorsWithAestheticSaturation, which adds a scaled source colour
 * and spreads any channel overflow into the other channels.
 */
class JCImage {


  //////////////////////////////////////////////////////////////////////
  // Instance variables
  //////////////////////////////////////////////////////////////////////
  JCWindow parent;
  String nameID;
  int x;
  int y;
  String filepath;
  /**
   * When null, draw copies pixels straight over. Any other value switches to the difference-based
   * blend.
   */
  JCColor transparentColor;


  //////////////////////////////////////////////////////////////////////
  // Constructors and initializers
  //////////////////////////////////////////////////////////////////////
  public JCImage(JCWindow parent_in, String nameID_in, int x_in, int y_in, String filepath_in, JCColor transparentColor_in){
    parent = parent_in;
    nameID = nameID_in;
    x = x_in;
    y = y_in;
    filepath = filepath_in;
    transparentColor = transparentColor_in;
  }


  //////////////////////////////////////////////////////////////////////
  // draw
  //////////////////////////////////////////////////////////////////////
  public void draw() {
    // With a factor of 3.0, a summed channel difference of 85 or more already gives full
    // replacement, since 85*3 = 255.
    drawUsingColorDerivedTransparancy(filepath, parent.window.point, x, y, transparentColor, 3.0f);
  }


  //////////////////////////////////////////////////////////////////////
  // drawUsingColorDerivedTransparancy
  //////////////////////////////////////////////////////////////////////
  public static void drawUsingColorDerivedTransparancy(String filepath, int[][] point_out, int x_out, int y_out, JCColor transparentColor, float overlayRatioFactor) {


    // The file is decoded again on every call; a failed load draws nothing.
    ScreenData screenData = new JCGraphics().getJPG(filepath);
    if (screenData == null) {
      return;
    }
    int[][] point_in = screenData.point;
    int red_out;
    int green_out;
    int blue_out;
    int alpha_out;
    int red_in;
    int green_in;
    int blue_in;
    int alpha_in;
    int red_new;
    int green_new;
    int blue_new;
    int alpha_new;
    int overlayRatio;

    for(int j=0; j<screenData.height; j++) {


      // The try wraps a whole row. An index outside point_out stops that row after the pixels
      // already written, prints a message, and the loop moves on to the next row.
      try {

        if (transparentColor == null) {
          for(int i=0; i<screenData.width; i++) {
            point_out[y_out+j][x_out+i] = point_in[j][i];
          }
        }
        else {

          for(int i=0; i<screenData.width; i++) {
            int pixel_out = point_out[y_out+j][x_out+i];
            int pixel_in = point_in[j][i];
            red_out = FastColorUtilities.red(pixel_out);
            green_out = FastColorUtilities.green(pixel_out);
            blue_out = FastColorUtilities.blue(pixel_out);
            alpha_out = FastColorUtilities.alpha(pixel_out);
            red_in = FastColorUtilities.red(pixel_in);
            green_in = FastColorUtilities.green(pixel_in);
            blue_in = FastColorUtilities.blue(pixel_in);
            alpha_in = FastColorUtilities.alpha(pixel_in);
            // The weight grows with how far the incoming pixel is from the existing one. Example:
            // red 200 over 100, with green and blue equal, gives 100*3 = 300, capped to 255. Red
            // then becomes (255*200 + 0*100)/256 = 199.
            overlayRatio = (int)((Math.abs(red_in - red_out) + Math.abs(green_in - green_out) + Math.abs(blue_in - blue_out))*overlayRatioFactor);
            if (overlayRatio > 255) {
              overlayRatio = 255;
            }
            int overlayRatioInverse = 255 - overlayRatio;


            red_new = (overlayRatio*red_in + overlayRatioInverse*red_out)/256;
            green_new = (overlayRatio*green_in + overlayRatioInverse*green_out)/256;
            blue_new = (overlayRatio*blue_in + overlayRatioInverse*blue_out)/256;
            // Alpha is blended with the same weights as the colour channels.
            alpha_new = (overlayRatio*alpha_in + overlayRatioInverse*alpha_out)/256;


            point_out[y_out+j][x_out+i] = FastColorUtilities.color(red_new, green_new, blue_new, alpha_new);


          }
        }
      }
      catch (Exception exception) {
        System.err.println("Rending of JCImage out of range.");
      }
    }
  }

  
  //////////////////////////////////////////////////////////////////////
  // drawUsingBrightnessOverlay
  //////////////////////////////////////////////////////////////////////
  public static void drawUsingBrightnessOverlay(ScreenData image, int[][] point_out, int x_out, int y_out, float brightnessOverlayFactor) {

    if (image == null) {
      return;
    }
    // Three JCColor objects are reused for every pixel: color1 holds the destination, color2 the
    // source and color3 the result.
    JCColor color1 = new JCColor(0,0,0,0);
    JCColor color2 = new JCColor(0,0,0,0);
    JCColor color3 = new JCColor(0,0,0,0);
    int[][] point_in = image.point;
    int pixel1;
    int pixel2;

    for(int j=0; j<image.height; j++) {
      try {
        for(int i=0; i<image.width; i++) {
          // There is no difference-based cut-off here: every source pixel is added to what is
          // already there, scaled by brightnessOverlayFactor.
          pixel1 = point_out[j+y_out][i+x_out];
          pixel2 = point_in[j][i];
          color1.setColor(pixel1);
          color2.setColor(pixel2);
          overlayColorsWithAestheticSaturation(color1, color2, color3, brightnessOverlayFactor);
          point_out[j+y_out][i+x_out] = color3.color;
        }
      }
      catch (Exception exception) {
        System.err.println("Rending of JCImage out of range.");
      }
    }
  }

  
  //////////////////////////////////////////////////////////////////////
  // drawUsingBrightnessOverlayWithCropping
  //////////////////////////////////////////////////////////////////////
  public static void drawUsingBrightnessOverlayWithCropping(ScreenData image, int[][] point_out, int x_out, int y_out, float brightnessOverlayFactor, int xMin_out, int yMin_out, int xMax_out, int yMax_out) {

    if (image == null) {
      return;
    }
    JCColor color1 = new JCColor(0,0,0,0);
    JCColor color2 = new JCColor(0,0,0,0);
    JCColor color3 = new JCColor(0,0,0,0);
    int[][] point_in = image.point;
    int pixel1;
    int pixel2;

    for(int j=0; j<image.height; j++) {

      // A row is kept when y_out+j lies within yMin_out..yMax_out, with both ends included.
      if(y_out+j < yMin_out || y_out+j > yMax_out) {
        continue;
      }

      int xStart = 0;
      int xEnd =  image.width;
      // Columns are clipped so that screen x runs from xMin_out up to but not including xMax_out.
      // Example: x_out=10, width 40, xMin_out=15, xMax_out=30 gives i from 5 to 19, which is
      // screen columns 15..29.
      if(x_out+xStart < xMin_out) {
        xStart = xMin_out - x_out;
      }
      if(xEnd + x_out > xMax_out) {
        xEnd = xMax_out - x_out;
      }

      try {
        for(int i=xStart; i<xEnd; i++) {
          pixel1 = point_out[j+y_out][i+x_out];
          pixel2 = point_in[j][i];
          color1.setColor(pixel1);
          color2.setColor(pixel2);
          overlayColorsWithAestheticSaturation(color1, color2, color3, brightnessOverlayFactor);
          point_out[j+y_out][i+x_out] = color3.color;
        }
      }
      catch (Exception exception) {
        System.err.println("Rending of JCImage out of range.");
      }
    }
  }

  //////////////////////////////////////////////////////////////////////
  // overlayColorsWithAestheticSaturation
  //////////////////////////////////////////////////////////////////////
  public static void overlayColorsWithAestheticSaturation(JCColor color1, JCColor color2, JCColor color_out, float brightnessOverlayFactor) {

    // Channels are read as floats so the sums below can exceed 255 before clamping.
    float red1 = color1.red();
    float green1 = color1.green();
    float blue1 = color1.blue();
    float red2 = color2.red();
    float green2 = color2.green();
    float blue2 = color2.blue();
    // Additive blend: each source channel is scaled by the factor and added to the destination,
    // e.g. 200 + 0.5*180 = 290.
    float red_new = red1 + brightnessOverlayFactor*red2;
    float green_new = green1 + brightnessOverlayFactor*green2;
    float blue_new = blue1 + brightnessOverlayFactor*blue2;
    float gammaFactor;
    



    //////////////////////////////////////////////////////////////////////
    // Red overflows
    //////////////////////////////////////////////////////////////////////
    if (red_new > 255) {

      // Red and blue overflow
      if (blue_new > 255) {
        // All three overflow
        if (green_new > 255) {
          red_new = 255;
          green_new = 255;
          blue_new = 255;
        }
        // Red and blue overflow, green doesn't
        else {
          // With two channels over, the factor uses the product of both ratios. Example: blue 300
          // and red 320 give (1 + 1.17*1.25)/2, about 1.23, applied to green.
          gammaFactor = (1 + blue_new/256*red_new/256)/2;
          blue_new = 255;
          red_new = 255;
          green_new *= gammaFactor;
          if (green_new > 255) {
            green_new = 255;
          }
        }
      }

      // Red overflows, blue doesn't
      else {
        // This branch also covers green overflowing together with red; green is then scaled and
        // capped at 255 just like blue.
        gammaFactor = (1 + red_new/256)/2;
        red_new = 255;
        green_new *= gammaFactor;
        if (green_new > 255) {
          green_new = 255;
        }
        blue_new *= gammaFactor;
        if (blue_new > 255) {
          blue_new = 255;
        }
      }
      // If green still overflows, clamp it and scale blue as well.
      if (green_new > 255) {
        gammaFactor = (1 + green_new/256*red_new/256)/2;
        green_new = 255;
        red_new = 255;
        blue_new *= gammaFactor;
        if (blue_new > 255) {
          blue_new = 255;
        }
      }
    }


    //////////////////////////////////////////////////////////////////////
    // Red doesn't overflow
    //////////////////////////////////////////////////////////////////////
    else {
      if (green_new > 255) {

        // Green and blue overflow
        if (blue_new > 255) {
          gammaFactor = (1 + green_new/256*blue_new/256)/2;
          green_new = 255;
          blue_new = 255;
          red_new *= gammaFactor;
          if (red_new > 255) {
            red_new = 255;
          }
        }

        // Only green overflows
        else {
          gammaFactor = (1 + green_new/256)/2;
          green_new = 255;
          red_new *= gammaFactor;
          if (red_new > 255) {
            red_new = 255;
          }
          blue_new *= gammaFactor;
          if (blue_new > 255) {
            blue_new = 255;
          }
        }
      }

      // Only blue can overflow here
      else {

        // Adjust red and/or green, if needed, according to their brightness.
        if (blue_new > 255) {
          gammaFactor = (1 + blue_new/256)/2;  // Like a spotlight, it changes faster as it get brighter.
          blue_new = 255;
          red_new *= gammaFactor;
          if (red_new > 255) {
            red_new = 255;
          }
          green_new *= gammaFactor;
          if (green_new > 255) {
            green_new = 255;
          }
        }
      }
    }
    if (red_new > 255 || green_new > 255 || blue_new > 255) {
      Reference.alertManager.message("Error with calculating color in rendering.");
    }
    // The float channels are truncated toward zero by the cast, e.g. 124.9 becomes 124, and alpha
    // is always 255.
    color_out.setColor((int)red_new, (int)green_new, (int)blue_new, 255);
  }
}
