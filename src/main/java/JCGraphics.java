/*
 * Moves pixel data between image files and ScreenData grids, and sets up full-screen display
 * modes. Loading resolves the name through GameFiles.path and decodes it with JCImageIO.decode.
 * The image's int raster is then copied row by row into ScreenData.point, with the top byte of
 * each pixel forced to 0xFF. Saving goes the other way, through convertScreenDataToBufferedImage
 * and JCImageIO.encodeJPEG. renderImage leaves the decoded size in IMAGE_WIDTH and IMAGE_HEIGHT
 * for callers to read after the call. The static display-mode methods share no state with the
 * image methods.
 */
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

class JCGraphics {


  //////////////////////////////////////////////////////////////////////
  // Instance variables
  //////////////////////////////////////////////////////////////////////

  public int IMAGE_WIDTH;
  /**
   * Width and height of the last image renderImage opened. Both are set to 0 when the file cannot
   * be opened or decoded, and left unchanged when the raster is not int-backed.
   */
  public int IMAGE_HEIGHT;


  //////////////////////////////////////////////////////////////////////
  // Rendering and image manipulation
  //
  // renderImage: Loads an image file and renders it into an existing
  //              ScreenData at (x,y). Skips writes outside the
  //              ScreenData bounds.
  //
  // getJPG: Loads an image file and returns a new ScreenData object
  //         with its contents. If the file can't be found or loaded,
  //         the return value is null.
  //////////////////////////////////////////////////////////////////////
  public void renderImage(ScreenData image, String filepath, int x, int y) {


    //////////////////////////////////////////////////////////////////////
    // Load in the JPG file
    //////////////////////////////////////////////////////////////////////
    Debug.println("Loading image '"+filepath+"'");
    BufferedImage chunk = null;
    boolean errorOnLoading = false;
    try {
      FileInputStream fileInput = new FileInputStream(GameFiles.path(filepath));
      chunk = JCImageIO.decode(fileInput);
      fileInput.close();
    }
    catch (java.io.FileNotFoundException exception) {
      errorOnLoading = true;
    }
    catch (java.io.IOException exception) {
      errorOnLoading = true;
    }
    // Zeroing the size here means callers see 0x0 for a failed load instead of the previous
    // image's size.
    if (errorOnLoading) {
      IMAGE_WIDTH = 0;
      IMAGE_HEIGHT = 0;
      return;
    }


    //////////////////////////////////////////////////////////////////////
    // Retrieve the pixel data of the JPG file
    //////////////////////////////////////////////////////////////////////
    int[] imageRGB;
    try {
      // The cast succeeds only for rasters backed by DataBufferInt, such as TYPE_INT_RGB. Any
      // other layout throws, and the method returns without touching IMAGE_WIDTH or IMAGE_HEIGHT.
      // getData gives the pixels in row-major order, one int per pixel.
      imageRGB = ((DataBufferInt)chunk.getRaster().getDataBuffer()).getData();
    }
    catch (Exception exception) {
      return;
    }
    int imageHeight = chunk.getHeight();
    int imageWidth = chunk.getWidth();
    
    // The size is stored before the null check below, so passing a null target measures the file
    // without drawing anything.
    IMAGE_HEIGHT = imageHeight;
    IMAGE_WIDTH = imageWidth;


    //////////////////////////////////////////////////////////////////////
    // Render the image onto the ScreenData object
    //////////////////////////////////////////////////////////////////////
    if (image == null) {
      return;
    }

    int xOffset = 0;
    int yOffset = 0;
    int xSpan = imageWidth;
    int ySpan = imageHeight;
    // The loops run over image-space indices, so a negative x skips the first -x columns. Example:
    // x=-3, image width 10, target width 8 gives xOffset 3; xSpan stays 10 because -3+10=7 fits.
    // Image columns 3..9 then land on target columns 0..6.
    if (x < 0) {
      xOffset = -x;
    }
    if (y < 0) {
      yOffset = -y;
    }
    // Right-edge clipping. Example: x=5, image width 10, target width 8 gives xSpan 3, so image
    // columns 0..2 land on target columns 5..7.
    if (x+xSpan > image.width) {
      xSpan = image.width - x;
    }
    if (y+ySpan > image.height) {
      ySpan = image.height - y;
    }

    for(int j=yOffset; j<ySpan; j++) {
      for(int i=xOffset; i<xSpan; i++) {
        // Row j starts at j*imageWidth in the flat array. For a pixel whose top byte is 0,
        // subtracting 2^24 (16777216) turns that byte into 0xFF, e.g. 0x00123456 becomes
        // 0xFF123456.
        image.point[j+y][i+x] = imageRGB[j*imageWidth+i] - 16777216;
      }
    }
  }


  /**
   * Unlike renderImage, any failure returns null and no instance field changes. On success the
   * result is a new ScreenData sized exactly to the image, and its description names the path.
   */
  public ScreenData getJPG(String filepath) {


    //////////////////////////////////////////////////////////////////////
    // Get the file's data
    //////////////////////////////////////////////////////////////////////
    ScreenData returnScreenData = null;
    BufferedImage chunk = null;
    boolean successfullyLoaded = false;
    try {
      FileInputStream fileInput = new FileInputStream(GameFiles.path(filepath));
      chunk = JCImageIO.decode(fileInput);
      fileInput.close();
      successfullyLoaded = true;
    }
    catch (java.io.FileNotFoundException exception) {
    }
    catch (java.io.IOException exception) {
    }
    if (!successfullyLoaded) {
      return returnScreenData;
    }
    int[] imageRGB;
    try {
      imageRGB = ((DataBufferInt)chunk.getRaster().getDataBuffer()).getData();
    }
    catch (Exception exception) {
      return null;
    }
    int imageHeight = chunk.getHeight();
    int imageWidth = chunk.getWidth();


    //////////////////////////////////////////////////////////////////////
    // Render the image onto the ScreenData object
    //////////////////////////////////////////////////////////////////////
    returnScreenData = new ScreenData(imageWidth, imageHeight, "JPG image with path '"+filepath+"'");
    for(int j=0; j<imageHeight; j++) {
      for(int i=0; i<imageWidth; i++) {
        // Same top-byte conversion as in renderImage; no clipping is needed because the target has
        // the image's own size.
        returnScreenData.point[j][i] = imageRGB[j*imageWidth+i] - 16777216;
      }
    }


    //////////////////////////////////////////////////////////////////////
    // Return our results
    //////////////////////////////////////////////////////////////////////
    return returnScreenData;
  }

  /**
   * Decodes the whole file through the shared Reference.graphics instance just to read its size.
   * The result maps "width" and "height" to decimal strings such as "640", or is null when getJPG
   * fails.
   */
  public Hashtable JPGSize(String filepath) {
    ScreenData tempImage = Reference.graphics.getJPG(filepath);
    Hashtable h = null;
    if (tempImage != null) {
      h = new Hashtable();
      h.put("width", tempImage.width + "");
      h.put("height", tempImage.height + "");
    }
    return h;    
  }

  //////////////////////////////////////////////////////////////////////
  // saveScreenDataAsJPG
  //////////////////////////////////////////////////////////////////////
  public void saveScreenDataAsJPG(ScreenData tempScreenData, String filepath, float quality) {
    // The pixels go into a TYPE_INT_RGB image and then out through the JPEG encoder; quality is
    // passed on unchanged.
    BufferedImage bi = convertScreenDataToBufferedImage(tempScreenData);
    saveImageAsJPG(bi, filepath, quality);
    
  }


  //////////////////////////////////////////////////////////////////////
  // convertScreenDataToBufferedImage
  //////////////////////////////////////////////////////////////////////
  public BufferedImage convertScreenDataToBufferedImage(ScreenData tempScreenData) {
    
    // TYPE_INT_RGB ignores the top byte of each ScreenData pixel. Each point[i] row is copied in
    // one setRGB call with offset 0 and scansize width, so every row array must hold at least
    // width values.
    BufferedImage bi = new BufferedImage(tempScreenData.width, tempScreenData.height,BufferedImage.TYPE_INT_RGB);
    for (int i=0; i<tempScreenData.height; i++) {
      bi.setRGB(0,i,tempScreenData.width,1,tempScreenData.point[i],0,tempScreenData.width);
    }
    return bi;
   
  }  


  //////////////////////////////////////////////////////////////////////
  // saveImageAsJPG
  //////////////////////////////////////////////////////////////////////
  public void saveImageAsJPG(BufferedImage bufferedImage, String filepath, float quality) {
    try {
      // The path is used as given, not passed through GameFiles.path as the loaders do. Errors are
      // printed to standard error and not rethrown, so callers cannot tell whether the file was
      // written.
      FileOutputStream output = new FileOutputStream(filepath);
      JCImageIO.encodeJPEG(bufferedImage, output, quality);
      output.flush();
      output.close();
    }
    catch(java.io.FileNotFoundException exception) {
      System.err.println("saveImageAsJPG: FileNotFound exception while writing JPG file: " + exception);
    }
    catch(java.io.IOException exception) {
      System.err.println("JCGraphCreatosaveImageAsJPG: General IO exception while writing JPG: " + exception);
    }
  }

  // Puts the window in full screen on every device with the given mode
  public static boolean setDisplayModeForAllDevices(final Window window, int width, int height, int bitDepth, int frameRate) {
  
    DisplayMode displayMode = new DisplayMode(width, height, bitDepth, frameRate);
    GraphicsDevice[] graphicsDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    for (int j=0; j<graphicsDevices.length; j++) {
      GraphicsDevice device = graphicsDevices[j];
      DisplayMode currentDisplayMode = device.getDisplayMode();
      try{
        // The window is made full screen first, because setDisplayMode is generally only supported
        // while a device has a full-screen window. The first exception returns false at once,
        // leaving any devices already handled in the new mode.
        device.setFullScreenWindow(window);
        device.setDisplayMode(displayMode);
      } catch (Exception e) {
        return false;
      }
    }
    return true;
    
  }

  // Halves the size, averaging each 2x2 block of pixels
  public ScreenData createAntialiasedScreenData(ScreenData tempScreenData) {
    // Integer halving drops an odd last row or column. A 5x3 source gives a 2x1 result, read from
    // rows 0..1 and columns 0..3.
    ScreenData smallScreen = new ScreenData(tempScreenData.width/2, tempScreenData.height/2, tempScreenData.description + " (anti-aliased)");
    
    for(int y=0; y<smallScreen.height; y++) {
      for(int x=0; x<smallScreen.width; x++) {
        int pixel1 = tempScreenData.point[2*y][2*x];
        int pixel2 = tempScreenData.point[2*y][2*x+1];
        int pixel3 = tempScreenData.point[2*y+1][2*x];
        int pixel4 = tempScreenData.point[2*y+1][2*x+1];
        // Each channel is the truncated mean of its four samples, e.g. reds 10, 20, 30, 41 give
        // 101/4 = 25. Alpha is not averaged; the pixel is rebuilt by colorWithGammaAdjustment.
        int red = (FastColorUtilities.red(pixel1) + FastColorUtilities.red(pixel2) + FastColorUtilities.red(pixel3) + FastColorUtilities.red(pixel4)) / 4;
        int green = (FastColorUtilities.green(pixel1) + FastColorUtilities.green(pixel2) + FastColorUtilities.green(pixel3) + FastColorUtilities.green(pixel4)) / 4;
        int blue = (FastColorUtilities.blue(pixel1) + FastColorUtilities.blue(pixel2) + FastColorUtilities.blue(pixel3) + FastColorUtilities.blue(pixel4)) / 4;
        smallScreen.point[y][x] = FastColorUtilities.colorWithGammaAdjustment(red, green, blue);
      }
    }
    return smallScreen;
    
  }


  // Puts the window in full screen on the default device with the given mode
  public static DisplayMode setDisplayModeForDefaultDevice(final Window window, int width, int height, int bitDepth, int frameRate) {
  
    // Returns the mode it applied on success, or null if either the full-screen switch or the mode
    // change threw.
    DisplayMode newDisplayMode = new DisplayMode(width, height, bitDepth, frameRate);
    GraphicsDevice defaultDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    DisplayMode oldDisplayMode = defaultDevice.getDisplayMode();
    try{
      defaultDevice.setFullScreenWindow(window);
      defaultDevice.setDisplayMode(newDisplayMode);
    } catch (Exception e) {
      return null;
    }
    return newDisplayMode;
    
  }

  
  // Current display mode of the default device
  public static DisplayMode defaultDisplayMode() {
    // Read from the default screen device on each call, so it reflects any change made by the
    // methods above.
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
  }
  

}
