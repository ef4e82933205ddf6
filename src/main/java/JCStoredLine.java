/** A line kept by a window and drawn again on each redraw, in content-area coordinates. */
class JCStoredLine
	{
	JCWindow w;
	int x1, y1, x2, y2, r, g, b, a;

	public JCStoredLine(JCWindow aWindow, int aX1, int aY1, int aX2, int aY2, int aR, int aG, int aB, int aA)
		{
		w=aWindow; x1=aX1; y1=aY1; x2=aX2; y2=aY2; r=aR; g=aG; b=aB; a=aA;
		}

	public void draw()
		{
		int bw=w.borderWidth, th=w.titleHeight;
		w.v.setColor(r,g,b,a);
		// Shifted by the border and title height, so (0,0) is the top-left of the content area.
		w.v.JCLine(w.window, bw+x1, bw+th+y1, bw+x2, bw+th+y2, true);
		}
	}
