import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

class JCGraphCreator {
    private int barWidth;
    private int barHeight;
    private int shadowXOffset;
    private int shadowYOffset;
    private int shadowColor;
    private int backgroundColor;
    private int frameColor;
    private int defaultBarColor;
    private int maximumValueBarColor;
    private boolean useMaximumValueBarColor;
    private boolean showValuesAboveBars;
    private int frameWidth;
    private int marginWidth;
    private int barCurvature;
    private int labelSpacing;
    private Font labelFont;
    private Font dataValueFont;
    private Hashtable barColors;
    private Hashtable dataValues = new Hashtable();
    private Vector labels; //keeps the insertion order of the labels

    //***********
    // Defaults
    //***********
    public JCGraphCreator() {
        barColors = new Hashtable();
        labels = new Vector();

        this.barWidth = 30;
        this.barHeight = 120;
        this.defaultBarColor = color(180, 180, 240);
        this.maximumValueBarColor = color(250, 130, 130);
        this.useMaximumValueBarColor = false;
        this.shadowColor = color(150, 150, 150);
        this.backgroundColor = color(200, 200, 200);
        this.frameColor = color(255, 255, 255);
        this.shadowXOffset = 4;
        this.shadowYOffset = 4;
        this.frameWidth = 15;
        this.marginWidth = 20;
        this.barCurvature = barWidth/2;
        this.labelSpacing = 3;
        this.showValuesAboveBars = true;
        this.labelFont = new Font("arial", Font.BOLD, 12);
        this.dataValueFont = new Font("arial", Font.BOLD, 10);
    }

    //********************
    // Bar width property
    //********************

    public void setBarWidth(int newWidth) {
        this.barWidth = newWidth;
    }

    //**********************************
    // Settle in some simple properties first
    //**********************************

    public void setBarHeight(int newHeight) {
        this.barHeight = newHeight;
    }

    public void setShadowXOffset(int offset) {
        this.shadowXOffset = offset;
    }

    public void setShadowYOffset(int offset) {
        this.shadowYOffset = offset;
    }

    public void setShadowColor(int r, int g, int b) {
        this.shadowColor = color(r, g, b);
    }

    public void setBackgroundColor(int r, int g, int b) {
        this.backgroundColor = color(r, g, b);
    }

    public void setFrameColor(int r, int g, int b) {
        this.frameColor = color(r, g, b);
    }

    public void setFrameWidth(int newWidth) {
        this.frameWidth = newWidth;
    }

    public void setMarginWidth(int newMargin) {
        this.marginWidth = newMargin;
    }

    //****************
    // Set bar color
    //****************

    public void setBarColor(String index, int r, int g, int b) {
        // An existing colour for the label is replaced, and any string may be given, even one with
        // no data value.
        barColors.remove(index);
        barColors.put(index, new Integer(color(r, g, b)));
    }

    /**
     * index is ignored; this sets the colour of every bar that has no colour of its own.
     */
    public void setDefaultBarColor(String index, int r, int g, int b) {
        this.defaultBarColor = color(r,g,b);
    }

    public void setMaximumValueBarColor(int r, int g, int b, boolean enable) {
        this.useMaximumValueBarColor = enable;
        this.maximumValueBarColor = color(r, g, b);
    }

    private int getBarColor(String index) {
        Integer result = (Integer) barColors.get(index);
        if (result==null)
            return defaultBarColor;
        return result.intValue();
    }

    private int getDataValue(String index) {
        return ((Integer)dataValues.get(index)).intValue();
    }

    //*********************
    // Bar curvature
    //*********************

    public void setBarCurvature(int newCurvature) {
        this.barCurvature = newCurvature;
    }

    //*********************
    // Misc. font settings
    //*********************

    public void setLabelFont(Font font) {
        this.labelFont = font;
    }

    public void setDataValueFont(Font font) {
        this.dataValueFont = font;
    }

    //********************
    // Data set methods
    //********************

    public boolean addValue(String label, int data) {
        // Labels must be unique, because each one is the key for both its value and its colour; a
        // duplicate is rejected and returns false.
        for (int i=0; i<labels.size(); i++)
            if (label.equals((String)labels.elementAt(i)))
                return false; //error, can't have dups
        dataValues.put(label, new Integer(data)); //associate the two
        labels.add(label); //save position of label for when we check hashtable for data
        return true;  //succeeded
    }

    //*****************
    // Label spacing
    //*****************

    public void setLabelSpacing(int space) {
        this.labelSpacing = space;
    }


    //*********************************
    // Turn showing values above bars
    // on or off.
    //*********************************
    public void showValuesAboveBarsOn() {
        showValuesAboveBars = true;
    }

    public void showValuesAboveBarsOff() {
        showValuesAboveBars = false;
    }

    //*********************************
    // Generate one after the properties
    // have been set
    //*********************************
    public BufferedImage generateBarGraphAsImage() {

        // Width is the bars plus a frame and a margin on both sides; the margin is added only once
        // vertically, above the bars. With 6 bars and the defaults: 6*30+30+40 = 250 by 120+30+20
        // = 170.
        BufferedImage image =
            new BufferedImage(numberOfDataValues()*barWidth+frameWidth*2+2*marginWidth, barHeight+frameWidth*2+marginWidth, BufferedImage.TYPE_INT_RGB);

        //***********
        // Draw pass
        //***********////////////////////////////
        // Create a Java 2D graphics context and fill the
        // area inside the frame with the background color
        ///////////////////////////////////////////////////////
        Graphics2D g2d = image.createGraphics();
        g2d.setColor(new Color(backgroundColor));
        g2d.fillRect(frameWidth, frameWidth, numberOfDataValues()*barWidth+2*marginWidth,barHeight+marginWidth);
        
        // Every bar height divides by this; it is -1 with no data, and 1 stands in for a maximum
        // of 0 so that all-zero data does not divide by zero.
        int maxDataValue = getMaximumDataValue();
        if (maxDataValue==0)
            maxDataValue = 1;

        //**************
        // Draw shadows
        //*************///////////////////////////////////
        // Go through and draw all the vector bar shadows.
        ///////////////////////////////////////////////////
        int posX, dataValue;
        String label;
        // All shadows are drawn before any bar, so no shadow covers a neighbouring bar.
        for (int i=0; i<labels.size(); i++) {
            label = (String) labels.elementAt(i); //get the label string
            dataValue = ((Integer)dataValues.get(label)).intValue(); //use the label to get the data for this bar
            posX = i*barWidth; //position is simply the bar's index times a barWidth
            g2d.setColor(new Color(shadowColor));
            // dataValue*barHeight/maxDataValue scales a bar to the tallest: value 3 with max 5
            // gives 3*120/5 = 72 pixels. The product is taken before dividing so integer division
            // does not truncate small ratios to 0.
            g2d.fillRoundRect(frameWidth+marginWidth+posX+shadowXOffset,
                frameWidth+marginWidth+barHeight-dataValue*barHeight/maxDataValue+shadowYOffset,
                barWidth+shadowXOffset, // width of the shadow
                dataValue*barHeight/maxDataValue+barCurvature+shadowYOffset, // height of the shadow
                barCurvature, //arc width and height
                barCurvature);
        }

        ///////////////////////////////////////////
        // Draw the bars and associated rectangles
        ///////////////////////////////////////////
        int barColor;
        for (int i=0; i<labels.size(); i++) {
            label = (String) labels.elementAt(i); //get the label string
            barColor = getBarColor(label);
            dataValue = getDataValue(label);
            if (useMaximumValueBarColor) {
                // Every bar that ties the maximum is recoloured, not just the first one.
                if (dataValue==getMaximumDataValue())  //can be ==, not just max>
                    barColor = maximumValueBarColor;
            }
            posX = i*barWidth;  //position is simply the bar's index times a barWidth
            //********************************
            // Draw curved rectangle for a bar
            //********************************
            g2d.setColor(new Color(barColor));
            g2d.fillRoundRect(frameWidth+marginWidth+posX,
                frameWidth+marginWidth+barHeight-dataValue*barHeight/maxDataValue,
                barWidth,
                dataValue*barHeight/maxDataValue+barCurvature,
                barCurvature, //arc width and height
                barCurvature);

            //********************************
            // Draw outline for a bar
            //********************************
            g2d.setColor(new Color(0,0,0));
            g2d.drawRoundRect(frameWidth+marginWidth+posX,
                frameWidth+marginWidth+barHeight-dataValue*barHeight/maxDataValue,
                barWidth,
                dataValue*barHeight/maxDataValue+barCurvature,
                barCurvature, //arc width and height
                barCurvature);
        }

        // The frame is painted after the bars to hide the parts of the rounded rects and shadows
        // that extend past the inner area.
        g2d.setColor(new Color(frameColor));
        // Left side ////////////////////////
        g2d.fillRect(0,0,frameWidth,frameWidth*2+marginWidth+barHeight);
        ///////////////////////////////////
        // Top - can fillRect() these without worrying about order since they don't overlap
        ///////////////////////////////////
        g2d.fillRect(0,0,frameWidth*2+marginWidth*2+numberOfDataValues()*barWidth,frameWidth);
        ///////////////////////////////////
        // Bottom /////////////////////////////////////
        g2d.fillRect(0,frameWidth+marginWidth+barHeight,frameWidth*2+marginWidth*2+numberOfDataValues()*barWidth,frameWidth);
        ///////////////////////////////////////////
        // Right side ////////////////////////////////////
        g2d.fillRect(frameWidth+marginWidth*2+numberOfDataValues()*barWidth,0,frameWidth,frameWidth*2+marginWidth+barHeight);

        //**************
        // Draw outline
        //*************///////////////////////////////////
        // Draw a black outline around the inner area.
        ///////////////////////////////////////////////////
        g2d.setColor(new Color(0,0,0));
        g2d.drawRect(frameWidth,frameWidth,numberOfDataValues()*barWidth+2*marginWidth,barHeight+marginWidth);

        // These metrics belong to the graphics context's font at this point, not to labelFont or
        // dataValueFont, so the centring widths are approximate.
        FontMetrics metrics = g2d.getFontMetrics();
        int labelSize = labelFont.getSize();
        int valueSize = dataValueFont.getSize();
        g2d.setColor(new Color(0, 0, 0));
        String value;
        int labelPixelsWide;
        int valueStringPixelsWide;
        for (int i=0; i<labels.size(); i++) {
            label = (String) labels.elementAt(i); //get the label string
            dataValue = getDataValue(label);
            value = getDataValue(label)+"";
            labelPixelsWide = metrics.stringWidth(label);
            valueStringPixelsWide = metrics.stringWidth(value);
            if (showValuesAboveBars) {
                // Zero and negative values get no number above the bar.
                if (dataValue>0) {  //you can't draw a string on a scaled height of zero (divide by zero error)
                    g2d.setFont(dataValueFont);
                    g2d.drawString(value, frameWidth+marginWidth+i*barWidth+(barWidth/2)-valueStringPixelsWide/2,
                        frameWidth+marginWidth+barHeight-dataValue*barHeight/maxDataValue-labelSpacing);
                }
            }
            g2d.setFont(labelFont);
            g2d.drawString(label, frameWidth+marginWidth+i*barWidth+(barWidth/2)-labelPixelsWide/2,
                frameWidth+marginWidth+barHeight+labelSpacing+labelSize-1);
        }
        return image;
    }

    //**********************************
    // Find the maximum data value
    //**********************************
    private int getMaximumDataValue() {
        int maxValue = -1;
        String label;
        for (int i=0; i<labels.size(); i++) {
            label = (String) labels.elementAt(i); //get the label string
            int value = ((Integer)dataValues.get(label)).intValue(); //use the label to get the data for this bar
            if (value>maxValue)
                maxValue = value;
        }
        return maxValue;
    }

    //**********************************
    // Number of data values
    //**********************************
    private int numberOfDataValues() {
        return labels.size();
    }

    //**********************************
    // Save file
    //**********************************
    public void generateBarGraphAsJPEGFile(String filepath, float quality) {
        saveImageAsJPG(generateBarGraphAsImage(), filepath, quality);
    }

    //**********************************
    // Save file with default quality.
    //**********************************
    public void generateBarGraphAsJPEGFile(String filepath) {
        // Quality 1 is the highest JPEG quality.
        saveImageAsJPG(generateBarGraphAsImage(), filepath, 1);
    }

    //**********************************
    // Handles file output
    //**********************************
    private void saveImageAsJPG(BufferedImage image, String fileName, float quality) {
        // Write errors are only logged; the stream is not closed when encoding throws.
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            JCImageIO.encodeJPEG(image, out, quality);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("JCGraphCreator: FileNotFound exception while writing JPG file: "+e);
        } catch (IOException e) {
            System.err.println("JCGraphCreator: General IO exception while writing JPG: "+e);
        }
    }

    //**********************************
    // Color handling routines.
    //**********************************
    private static int blueMask  = 0xFF;
    private static int greenMask = 0xFF00;
    private static int redMask   = 0xFF0000;
    private static int alphaMask = 0xFF000000;
    private static final int alpha(int x)
    {
        int a = x & alphaMask;
        // The sign-extending shift gives -128..-1 for alpha of 128 and up; adding 256 and taking
        // mod 256 maps this to 0..255.
        return ((a >> 24) + 256) % 256; // get it in [0..255] range
    }
    private static final int color(int r, int g, int b) // 0-255 only
    {
        // Values outside 0-255 spill into the neighbouring channel, because the channels are
        // added, not masked.
        return (r<<16) + (g<<8) + b;
    }
    private static final int color(int r, int g, int b, int a) // 0-255 only
    {
        return (a<<24) + (r<<16) + (g<<8) + b;
    }
    private static final int red(int x) { return (x&redMask) >> 16; }
    private static final int green(int x) { return (x&greenMask) >> 8; }
    private static final int blue(int x) { return x&blueMask; }

    //
    //*  Sample use of this class:
    //
    //****************************************
    public static void main(String[] h) {
        JCGraphCreator graph = new JCGraphCreator();

        graph.addValue("1", 5); //label, corresponding data
        graph.addValue("2", 3);
        graph.addValue("3", 1);
        graph.addValue("4", 3);
        graph.addValue("5", 3);
        graph.addValue("6", 4);

        graph.setBarColor("1", 205, 205, 255);
        graph.setBarColor("3", 205, 205, 255);
        graph.setBarColor("5", 205, 205, 255);

        graph.setLabelFont(new Font("arial", Font.BOLD, 12));
        graph.setDataValueFont(new Font("arial", Font.BOLD, 10));
        graph.setBarCurvature(0);

        //***********************
        // Request the output
        //***********************
        graph.generateBarGraphAsJPEGFile("demograph.jpg", 1);
    }
    //****************************************
}
