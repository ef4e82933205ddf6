/*
 * Keeps two full-screen buffers, the background and the composed desktop, plus per-channel sums
 * over the subframes of one output frame. Windows request drawing through their renderingRequired
 * flags and the code through forced, Environment.screenHasChanged and
 * Environment.furtherRendering; update() recomposes only when one of these is set, and
 * forceFullRedraw sets them all. initalizeLargeObjects, run by the constructor, must allocate the
 * buffers before update, and changing the subframe count restarts the frame being summed.
 */
import java.awt.image.DataBufferInt;
import java.io.File;

/**
 * The screen that every window draws into. It holds the drawing primitives that the windows use on
 * their own ScreenData buffers, and each update() composes the background and the windows, back to
 * front, into the desktop, averages the sub-frames into Reference.wasl.bi and presents the frame.
 * Pixels are non-premultiplied ARGB; a colour with alpha below 255 is blended as c += (src-c)*a/256.
 */
class VirtualScreen
	{
	public int topInset=0;
	public int physicalWidth, physicalHeight;
	public boolean cancelOption=false;
	public JCFont serif8_font, serif11_font, jcsmallfixed_font;

	/**
	 * The current drawing colour in ARGB, used by plot, outlines, lines, text and renderPolygon;
	 * JCCircle swaps it only for its own call.
	 */
	private int color=0xFFFFFFFF;
	private ScreenData background, desktop;
	/**
	 * Running sums of the desktop over the current subframes, as [channel][y*width+x].
	 */
	private int[][] subframeSum;
	/**
	 * Subframes summed so far; 0 means the next update starts a new frame.
	 */
	private int subframe=0;
	/**
	 * The last frame written out, after any trail mix, so the trail decays over frames.
	 */
	private int[] previousFrame;
	/**
	 * forced makes the next update compose; while holdUntilClean is set, frames are written but
	 * not presented until one whose summing began after the request, marked by cleanCycle.
	 */
	private boolean longTrail=false, forced=true, holdUntilClean=false, cleanCycle=false;
	/**
	 * fadeLength above 0 means a fade from black is running since fadeStart; lastPresented drives
	 * the one-second idle refresh.
	 */
	private long fadeStart=0, fadeLength=0, lastPresented=0;
	/**
	 * Path of the current background image, reapplied when the buffers are rebuilt; null means a
	 * plain or frozen background.
	 */
	private String backgroundImage=null;
	private ScreenData waitBox;

	public VirtualScreen()
		{
		physicalWidth=Global.fullX; physicalHeight=Global.fullY;
		serif8_font=new JCFont("fonts"+File.separator+"serif8.jcf");
		serif11_font=new JCFont("fonts"+File.separator+"serif11.jcf");
		jcsmallfixed_font=new JCFont("fonts"+File.separator+"jcsmallfixed.jcf");
		waitBox=new ScreenData(120,24,"Please wait");
		JCDrawFilledRectangle(waitBox,0,0,120,24,new JCColor(0,0,0,255));
		// This also leaves white as the current colour for later drawing.
		setColor(255,255,255,255);
		JCDrawRectangle(waitBox,0,0,120,24);
		drawString(waitBox,116,"Please wait..",20,16,false);
		initalizeLargeObjects();
		}

	//-------------------------------------
	//	buffers
	//-------------------------------------
	public void initalizeLargeObjects()
		{
		// The buffers are replaced, not resized, so their contents are lost and the background is
		// drawn again below.
		background=new ScreenData(physicalWidth,physicalHeight,"Background");
		desktop=new ScreenData(physicalWidth,physicalHeight,"Desktop");
		previousFrame=new int[physicalWidth*physicalHeight];
		if (backgroundImage!=null) setBackgroundImage(backgroundImage);
		else fill(background,Global.environmentBackgroundColor|0xFF000000);
		changeSubframes();
		}

	public void changeSubframes()
		{
		// The subframe count is clamped between MIN_SUBFRAMES and the smaller of MAX_SUBFRAMES and
		// what MemoryGuard allows: with MAX 8, an allowance of 3 and a request of 5, it becomes 3
		// when MIN is at most 3.
		int most=Math.min(Global.MAX_SUBFRAMES,MemoryGuard.screenBuffers(physicalWidth,physicalHeight));
		Global.subFrames=Math.max(Global.MIN_SUBFRAMES,Math.min(most,Global.subFrames));
		// Fresh sums and subframe 0, so a half-summed frame is never divided by the new count.
		subframeSum=new int[3][physicalWidth*physicalHeight];
		subframe=0;
		forceFullRedraw();
		}

	private static void fill(ScreenData s, int argb)
		{
		for (int[] row : s.point) java.util.Arrays.fill(row,argb);
		}

	//-------------------------------------
	//	background
	//-------------------------------------
	public void setBackgroundImage(String path)
		{
		backgroundImage=path;
		// Cleared to black first, so whatever the image does not cover stays black.
		fill(background,0xFF000000);
		ScreenData image=Reference.graphics==null ? null : Reference.graphics.getJPG(path);
		if (image==null)
			{
			// With no image, ZoneBackdrop fills the background; if that throws a RuntimeException,
			// the plain colour is used.
			try { ZoneBackdrop.fill(background); }
			catch (RuntimeException e) { fill(background,Global.environmentBackgroundColor|0xFF000000); }
			}
		else
			{
			int x0=Global.stageX0, y0=Global.stageY0;
			// The image is stretched over the screen resolution, or the physical size if unset, by
			// nearest-neighbour sampling, placed at the stage origin and clipped: with a 640-wide
			// image over w=1280, x=1279 samples column 639.
			int w=Global.screenResolutionX>0 ? Global.screenResolutionX : physicalWidth, h=Global.screenResolutionY>0 ? Global.screenResolutionY : physicalHeight;
			for (int y=0; y<h; y++)
				{
				if (y0+y<0 || y0+y>=physicalHeight) continue;
				int[] source=image.point[y*image.height/h];
				for (int x=0; x<w; x++)
					if (x0+x>=0 && x0+x<physicalWidth) background.point[y0+y][x0+x]=source[x*image.width/w]|0xFF000000;
				}
			}
		forceFullRedraw();
		}

	public void fadeInBackgroundFromBlack(int milliseconds)
		{
		fadeStart=Environment.realTime();
		// At least 1 ms, so compose always divides by a positive length.
		fadeLength=Math.max(1,milliseconds);
		forceFullRedraw();
		}

	public void freezeBackgroundFromScreen()
		{
		// The last composed desktop, windows included, becomes the background; clearing
		// backgroundImage stops a buffer rebuild from loading an image over it.
		for (int y=0; y<physicalHeight; y++) System.arraycopy(desktop.point[y],0,background.point[y],0,physicalWidth);
		backgroundImage=null;
		forceFullRedraw();
		}

	/** The centred aspW:aspH part of the screen becomes the background, dimmed; outside it is black. */
	public void freezeBackgroundFromScreen(int aspW, int aspH, float dim)
		{
		// The largest centred rectangle of that aspect: 1920x1200 at 16:9 gives
		// w=min(1920,2133)=1920, h=min(1200,1080)=1080, so x0=0 and y0=60.
		int w=Math.min(physicalWidth,physicalHeight*aspW/aspH), h=Math.min(physicalHeight,physicalWidth*aspH/aspW);
		int x0=(physicalWidth-w)/2, y0=(physicalHeight-h)/2;
		for (int y=0; y<physicalHeight; y++) for (int x=0; x<physicalWidth; x++)
			{
			int p=desktop.point[y][x];
			// dim scales each channel, so 0.5 roughly halves the brightness inside the rectangle.
			background.point[y][x]= (x<x0 || x>=x0+w || y<y0 || y>=y0+h) ? 0xFF000000
				: FastColorUtilities.color((int)(FastColorUtilities.red(p)*dim),(int)(FastColorUtilities.green(p)*dim),(int)(FastColorUtilities.blue(p)*dim));
			}
		backgroundImage=null;
		forceFullRedraw();
		}

	public void resetVirtualScreen()
		{
		backgroundImage=null;
		fill(background,Global.environmentBackgroundColor|0xFF000000);
		forceFullRedraw();
		}

	/**
	 * The trail needs more than three screen buffers from MemoryGuard; otherwise it stays off.
	 */
	public void setLongTrail(boolean on) { longTrail=on && MemoryGuard.screenBuffers(physicalWidth,physicalHeight)>3; }

	//-------------------------------------
	//	composition and presentation
	//-------------------------------------
	public void forceFullRedraw()
		{
		forced=true;
		Environment.screenHasChanged=true;
		if (Reference.gui==null) return;
		for (int i=0; i<Reference.gui.numberOfWindows(); i++)
			{
			JCWindow w=Reference.gui.getWindow(i);
			// Every window is marked so that it renders again and the next compose repaints it.
			w.updated=false; w.renderingRequired=true;
			}
		}

	/**
	 * Clearing cleanCycle keeps frames whose summing already began from being presented.
	 */
	public void holdUntilCleanFrame() { holdUntilClean=true; cleanCycle=false; forceFullRedraw(); }

	public void repeatedUpdateThroughSubframes()
		{
		// One call sums a whole frame of subframes, so it ends by writing a frame, unless no
		// target image is available.
		for (int i=0; i<Global.subFrames; i++) update();
		}

	public void update()
		{
		boolean fading=fadeLength>0;
		// Composition is needed for a forced redraw, a running fade, a reported screen change,
		// pending further rendering or any window wanting rendering.
		boolean changed=forced || fading || Environment.screenHasChanged || Environment.furtherRendering>0;
		if (Reference.gui!=null && Reference.gui.depthSortedSequence!=null)
			for (int i=0; i<Reference.gui.depthSortedSequence.size() && !changed; i++)
				changed=Reference.gui.getWindow(Reference.gui.depthSortedSequence.get(i)).renderingRequired;
		// With nothing changed and no frame in progress the update is skipped, but only until a
		// second has passed since the last presentation.
		if (!changed && subframe==0 && Environment.realTime()-lastPresented<1000) return;
		if (changed) compose();
		if (subframe==0) cleanCycle=true;
		forced=false;
		Environment.screenHasChanged=false;
		// furtherRendering counts down once per update, keeping composition going for that many
		// more updates.
		if (Environment.furtherRendering>0) Environment.furtherRendering--;
		if (Reference.gui!=null) Reference.gui.destroyTerminallyIllWindows();

		int n=physicalWidth*physicalHeight;
		int[] r=subframeSum[0], g=subframeSum[1], b=subframeSum[2];
		for (int y=0, i=0; y<physicalHeight; y++)
			{
			int[] row=desktop.point[y];
			for (int x=0; x<physicalWidth; x++, i++)
				{
				int p=row[x];
				// Subframe 0 overwrites the sums, so they never need clearing between frames.
				if (subframe==0) { r[i]=(p>>16)&0xFF; g[i]=(p>>8)&0xFF; b[i]=p&0xFF; }
				else { r[i]+=(p>>16)&0xFF; g[i]+=(p>>8)&0xFF; b[i]+=p&0xFF; }
				}
			}
		// Nothing is written until the Global.subFrames-th call.
		if (++subframe<Global.subFrames) return;
		int frames=subframe;
		subframe=0;
		if (Reference.wasl==null || Reference.wasl.bi==null) return;
		// A target image of another pixel count is skipped, but the sums have already been reset
		// for the next frame.
		if (Reference.wasl.bi.getWidth()*Reference.wasl.bi.getHeight()!=n) return;
		int[] out=((DataBufferInt)Reference.wasl.bi.getRaster().getDataBuffer()).getData();
		for (int i=0; i<n; i++)
			{
			// Integer average per channel: red 100, 100 and 101 over three subframes sum to 301
			// and give 100.
			int p=((r[i]/frames)<<16)|((g[i]/frames)<<8)|(b[i]/frames);
			// previousFrame holds the mixed result, so an old frame's share falls to a quarter,
			// then a sixteenth, on later frames.
			if (longTrail) p=mix(p,previousFrame[i]);
			out[i]=p;
			previousFrame[i]=p;
			}
		if (holdUntilClean && !cleanCycle) return;
		holdUntilClean=false;
		lastPresented=Environment.realTime();
		Reference.wasl.presentFrame();
		// While Movie.ACTIVE, each presented frame is also passed to film.
		if (Movie.ACTIVE) Reference.wasl.film(Reference.wasl.bi);
		}

	/** A motion trail: three parts of the new frame to one of the last. */
	private static int mix(int p, int q)
		{
		// Per channel (3p+q)/4: 200 over 0 gives 150.
		return ((((p>>16)&0xFF)*3+((q>>16)&0xFF))/4<<16)|((((p>>8)&0xFF)*3+((q>>8)&0xFF))/4<<8)|(((p&0xFF)*3+(q&0xFF))/4);
		}

	private void compose()
		{
		// 256 is full brightness; during a fade factor=256·t/fadeLength, so 250 ms into 1000 gives
		// 64, a quarter. Once t reaches the length the fade ends and the plain copy is used.
		int factor=256;
		if (fadeLength>0)
			{
			long t=Environment.realTime()-fadeStart;
			if (t>=fadeLength) fadeLength=0;
			else factor=(int)(256*t/fadeLength);
			}
		for (int y=0; y<physicalHeight; y++)
			{
			int[] from=background.point[y], to=desktop.point[y];
			if (factor==256) System.arraycopy(from,0,to,0,physicalWidth);
			else for (int x=0; x<physicalWidth; x++)
				{
				int p=from[x];
				// >>8 divides by 256, and the result is always opaque.
				to[x]=0xFF000000|((((p>>16)&0xFF)*factor>>8)<<16)|((((p>>8)&0xFF)*factor>>8)<<8)|((p&0xFF)*factor>>8);
				}
			}
		if (Reference.gui==null || Reference.gui.depthSortedSequence==null) return;
		JCIntegerArray order=Reference.gui.depthSortedSequence;
		for (int i=0; i<order.size(); i++)
			{
			// Indices beyond the window count are skipped.
			if (order.get(i)>=Reference.gui.numberOfWindows()) continue;
			JCWindow w=Reference.gui.getWindow(order.get(i));
			if (w==null) continue;
			// Every listed window, hidden ones included, is marked rendered and has its geometry
			// recorded before the visibility check.
			w.renderingRequired=false;
			w.oldX=w.xPosition; w.oldY=w.yPosition; w.oldW=w.w; w.oldH=w.h;
			if (!w.windowVisible || w.toBeDestroyed) continue;
			// Anti-aliased content is averaged into the desktop and the window's effects applied,
			// then the frame buffer is blended on top.
			if (w.useAntiAliasedContent && w.preAntiAliasedContent!=null)
				{
				downsample(w.preAntiAliasedContent,Math.max(1,w.antiAliasedLevel),w.xPosition,w.yPosition,w.w,w.h);
				w.applySpecialEffects(desktop.point,w.xPosition,w.yPosition);
				}
			// The frame's origin: the content position less the border, and the title height above
			// it.
			int x0=w.xPosition-w.borderWidth, y0=w.yPosition-w.borderWidth-w.titleHeight;
			// Drawing starts at row top, the difference between the titleHeight field and
			// titleHeight(); width and height are clipped to the window buffer.
			blit(w.window,x0,y0,w.titleHeight-w.titleHeight(),Math.min(w.window.width,w.w+2*w.borderWidth),Math.min(w.window.height,w.h+2*w.borderWidth+w.titleHeight));
			}
		}

	/** Averages level x level blocks of content into the desktop rectangle (x0,y0,w,h). */
	private void downsample(ScreenData content, int level, int x0, int y0, int w, int h)
		{
		// Level 2 averages 2x2=4 content pixels into each desktop pixel.
		int area=level*level;
		for (int y=0; y<h; y++)
			{
			int dy=y0+y;
			// A row or column whose block would run past the content, or that falls off the
			// screen, is skipped.
			if (dy<0 || dy>=physicalHeight || (y+1)*level>content.height) continue;
			int[] to=desktop.point[dy];
			for (int x=0; x<w; x++)
				{
				int dx=x0+x;
				if (dx<0 || dx>=physicalWidth || (x+1)*level>content.width) continue;
				int r=0, g=0, b=0;
				for (int j=0; j<level; j++)
					{
					int[] row=content.point[y*level+j];
					for (int i=0; i<level; i++) { int p=row[x*level+i]; r+=(p>>16)&0xFF; g+=(p>>8)&0xFF; b+=p&0xFF; }
					}
				to[dx]=0xFF000000|((r/area)<<16)|((g/area)<<8)|(b/area);
				}
			}
		}

	/** Blends a window buffer from row top on over the desktop: alpha 0 is skipped and alpha 255 copied. */
	private void blit(ScreenData s, int x0, int y0, int top, int w, int h)
		{
		// Starts at row top, or lower when the buffer begins above the screen.
		for (int y=Math.max(top,-y0); y<h && y0+y<physicalHeight; y++)
			{
			int[] from=s.point[y], to=desktop.point[y0+y];
			for (int x=Math.max(0,-x0); x<w && x0+x<physicalWidth; x++)
				{
				int p=from[x], a=p>>>24;
				// Opaque pixels are copied unchanged, translucent ones blended and made opaque.
				if (a==255) to[x0+x]=p;
				else if (a>0) to[x0+x]=blend(to[x0+x],p,a)|0xFF000000;
				}
			}
		}

	/** The pixel c with src laid over it at alpha a, keeping c's alpha. */
	static int blend(int c, int src, int a)
		{
		int r=(c>>16)&0xFF, g=(c>>8)&0xFF, b=c&0xFF;
		// With a=128, c red 0 and src red 255: 0+255·128/256=127. Even a=255 would give 254, and
		// the callers copy opaque pixels directly instead.
		r+=(((src>>16)&0xFF)-r)*a/256; g+=(((src>>8)&0xFF)-g)*a/256; b+=((src&0xFF)-b)*a/256;
		return (c&0xFF000000)|(r<<16)|(g<<8)|b;
		}

	public int meanIn(int x, int y, int w, int h) { return PlayAreaGuard.mean(desktop,x,y,w,h); }
	public int brightestIn(int x, int y, int w, int h) { return PlayAreaGuard.brightest(desktop,x,y,w,h); }

	/** Runs on the Swing timer while the loop is stuck: the prepared box straight into the frame. */
	public void displayWaitPleaseWaitMessage()
		{
		// Without a target image nothing is drawn.
		if (Reference.wasl==null || Reference.wasl.bi==null) return;
		int[] out=((DataBufferInt)Reference.wasl.bi.getRaster().getDataBuffer()).getData();
		int w=Reference.wasl.bi.getWidth(), x0=(w-waitBox.width)/2, y0=(Reference.wasl.bi.getHeight()-waitBox.height)/2;
		for (int y=0; y<waitBox.height; y++) for (int x=0; x<waitBox.width; x++)
			if (x0+x>=0 && y0+y>=0 && x0+x<w && (y0+y)*w+x0+x<out.length) out[(y0+y)*w+x0+x]=waitBox.point[y][x];
		Reference.wasl.presentFrame();
		}

	/**
	 * The box is not erased directly; the full redraw overwrites it in the next presented frame.
	 */
	public void removeWaitPleaseWaitMessage() { forceFullRedraw(); }

	//-------------------------------------
	//	colour
	//-------------------------------------
	public void setColor(JCColor c) { color=c.color; }
	public void setColor(int argb) { color=argb; }
	public void setColor(int r, int g, int b, int a) { color=FastColorUtilities.color(r,g,b,a); }

	//-------------------------------------
	//	primitives
	//-------------------------------------
	private void plot(ScreenData s, int x, int y)
		{
		if (x<0 || y<0 || x>=s.width || y>=s.height) return;
		int a=color>>>24;
		if (a==255) s.point[y][x]=color;
		else if (a>0) s.point[y][x]=blend(s.point[y][x],color,a)|(Math.max(a,s.point[y][x]>>>24)<<24);
		}

	public void JCDrawPixel(ScreenData s, int x, int y) { plot(s,x,y); }
	public void JCDrawPixelWithCropping(ScreenData s, int x, int y) { plot(s,x,y); }

	public void JCDrawRectangle(ScreenData s, int x, int y, int w, int h)
		{
		if (w<=0 || h<=0) return;
		// Top and bottom rows, then the sides without their corners, so no pixel is plotted twice,
		// which matters for translucent colours; h=1 draws a single row.
		for (int i=x; i<x+w; i++) { plot(s,i,y); if (h>1) plot(s,i,y+h-1); }
		for (int j=y+1; j<y+h-1; j++) { plot(s,x,j); if (w>1) plot(s,x+w-1,j); }
		}

	public void JCDrawRectangleWithCropping(ScreenData s, int x, int y, int w, int h) { JCDrawRectangle(s,x,y,w,h); }

	/** Replaces the pixels, alpha included. */
	public void JCDrawFilledRectangle(ScreenData s, int x, int y, int w, int h, JCColor c)
		{
		int x1=Math.max(0,x), x2=Math.min(s.width,x+w);
		if (x2<=x1) return;
		// Clipped to the buffer; c's alpha is stored as it is.
		for (int j=Math.max(0,y); j<Math.min(s.height,y+h); j++) java.util.Arrays.fill(s.point[j],x1,x2,c.color);
		}

	/** A vertical gradient from top to bottom with sine easing; replaces the pixels. */
	public void JCDrawFilledRectangleSineGradient(ScreenData s, int x, int y, int w, int h, JCColor top, JCColor bottom)
		{
		int x1=Math.max(0,x), x2=Math.min(s.width,x+w);
		if (x2<=x1) return;
		for (int j=Math.max(0,y); j<Math.min(s.height,y+h); j++)
			{
			// f runs from 0 at the first row to 1 at the last: with h=5 the middle row, j-y=2,
			// gives (1-cos(π/2))/2=0.5.
			double f=h<=1 ? 0 : (1-Math.cos(Math.PI*(j-y)/(h-1)))/2;
			int c=0;
			// Each of the four bytes, alpha included, is interpolated on its own.
			for (int shift=0; shift<32; shift+=8)
				{
				int a=(top.color>>>shift)&0xFF, b=(bottom.color>>>shift)&0xFF;
				c|=((int)Math.round(a+(b-a)*f))<<shift;
				}
			java.util.Arrays.fill(s.point[j],x1,x2,c);
			}
		}

	public void fastHorizontalLine(ScreenData s, int x, int y, int length, int argb)
		{
		if (y<0 || y>=s.height) return;
		// Clipped to the buffer, and argb is written without blending.
		int x1=Math.max(0,x), x2=Math.min(s.width,x+length);
		if (x2>x1) java.util.Arrays.fill(s.point[y],x1,x2,argb);
		}

	/** Bresenham's line in the current colour, always clipped to the buffer. */
	public void JCLine(ScreenData s, int x1, int y1, int x2, int y2, boolean crop)
		{
		// An error-term Bresenham line; crop is not used, since plot clips every pixel.
		int dx=Math.abs(x2-x1), dy=-Math.abs(y2-y1), sx=x1<x2 ? 1 : -1, sy=y1<y2 ? 1 : -1, err=dx+dy;
		// A line visits at most dx+|dy|+1 pixels, which caps the loop.
		long steps=0, most=(long)dx-dy+1;
		while (steps++<=most)
			{
			plot(s,x1,y1);
			if (x1==x2 && y1==y2) break;
			int e2=2*err;
			if (e2>=dy) { err+=dy; x1+=sx; }
			if (e2<=dx) { err+=dx; y1+=sy; }
			// Stops once the line has left the buffer and is still moving away from it.
			if ((x1<0 && sx<0) || (y1<0 && sy<0) || (x1>=s.width && sx>0) || (y1>=s.height && sy>0)) break;
			}
		}

	public void JCCircle(ScreenData s, int cx, int cy, int r, JCColor c, boolean filled)
		{
		int old=color;
		color=c.color;
		for (int y=-r; y<=r; y++) for (int x=-r; x<=r; x++)
			{
			int d=x*x+y*y;
			// Filled draws d≤r², the ring only (r-1)²<d≤r²; with r=0 the filled form draws one
			// pixel and the ring none.
			if (d<=r*r && (filled || d>(r-1)*(r-1))) plot(s,cx+x,cy+y);
			}
		// The caller's colour is restored.
		color=old;
		}

	/** Text in the small fixed font and the current colour, wrapped at maxWidth; returns the number of lines. */
	public int drawString(ScreenData s, int maxWidth, String text, int x, int y, boolean unused)
		{
		JCFontTools.renderText(s,text,x,y,jcsmallfixed_font,new JCColor(color),maxWidth);
		int line=jcsmallfixed_font.getCharacter("a").lineHeight+JCFontTools.ADDED_PIXEL_GAP_BETWEEN_LINES;
		// The line count comes from JCFontTools.RENDERED_HEIGHT after the render, over the line
		// pitch, at least 1: with lineHeight 8 and gap 2, a height of 28 gives (28+2)/10=3.
		return Math.max(1,(JCFontTools.RENDERED_HEIGHT+JCFontTools.ADDED_PIXEL_GAP_BETWEEN_LINES)/line);
		}

	/** Measures only: the number of lines the text takes at maxWidth. */
	public int drawString(int maxWidth, String text, int x, int y) { return drawString(null,maxWidth,text,x,y,false); }

	/** The small font with each pixel drawn as 2x2. */
	public void drawStringDoubleSize(ScreenData s, String text, int x, int y)
		{
		for (char ch : text.toCharArray())
			{
			JCCharacter c=jcsmallfixed_font.getCharacter(""+ch);
			for (int j=0; j<c.height; j++) for (int i=0; i<c.width; i++)
				if (c.bitmap[j][i]=='1')
					{
					// Bitmap rows go upward from y, and each set bit becomes a 2x2 block.
					int px=x+2*i, py=y-2*j;
					plot(s,px,py); plot(s,px+1,py); plot(s,px,py-1); plot(s,px+1,py-1);
					}
			x+=2*c.width;
			}
		}

	/**
	 * A flat triangle in the current colour, clipped to [0,width) x [0,height) and to the buffer.
	 * With useZ only pixels nearer than the z-buffer (lower depth) are drawn, and the depth is
	 * stored; a shield buffer records the polygon of each pixel drawn.
	 */
	public void renderPolygon(ScreenData s, float[][] zBuffer, float depth, float x1, float y1, float x2, float y2, float x3, float y3,
			boolean useZ, int width, int height, Polygon polygon, Polygon[][] shield)
		{
		int w=Math.min(width,s.width), h=Math.min(height,s.height);
		float[] xs={x1,x2,x3}, ys={y1,y2,y3};
		// A row is drawn when its pixel centre y+0.5 lies within the triangle's vertical range,
		// clipped to 0..h-1.
		int top=Math.max(0,(int)Math.ceil(Math.min(y1,Math.min(y2,y3))-0.5f));
		int bottom=Math.min(h-1,(int)Math.floor(Math.max(y1,Math.max(y2,y3))-0.5f));
		int a=color>>>24;
		for (int y=top; y<=bottom; y++)
			{
			float yc=y+0.5f, left=Float.MAX_VALUE, right=-Float.MAX_VALUE;
			for (int e=0; e<3; e++)
				{
				float ya=ys[e], yb=ys[(e+1)%3];
				// An edge counts when one end is at or below the centre and the other above it, so
				// horizontal edges are skipped and a shared vertex is not counted twice.
				if ((ya<=yc && yb>yc) || (yb<=yc && ya>yc))
					{
					float x=xs[e]+(yc-ya)*(xs[(e+1)%3]-xs[e])/(yb-ya);
					left=Math.min(left,x); right=Math.max(right,x);
					}
				}
			if (left>right) continue;
			// A pixel is covered when its centre lies in [left,right): left 2.3 and right 5.5 give
			// xl=ceil(1.8)=2 and xr=ceil(5.0)-1=4, centres 2.5 to 4.5, so triangles sharing an
			// edge do not overdraw.
			int xl=Math.max(0,(int)Math.ceil(left-0.5f)), xr=Math.min(w-1,(int)Math.ceil(right-0.5f)-1);
			int[] row=s.point[y];
			for (int x=xl; x<=xr; x++)
				{
				if (useZ)
					{
					// Equal depth is rejected too, so the first polygon drawn wins a tie.
					if (depth>=zBuffer[y][x]) continue;
					zBuffer[y][x]=depth;
					}
				if (a==255) row[x]=color;
				else if (a>0) row[x]=blend(row[x],color,a)|(Math.max(a,row[x]>>>24)<<24);
				// The shield records the polygon for each pixel this triangle draws.
				if (shield!=null) shield[y][x]=polygon;
				}
			}
		}
	}
