/** The modeller's three orthographic views: X shows (y,z), Y shows (x,z) and Z shows (x,y). */
class OrthographicWindows {

JCWindow OX_window, OY_window, OZ_window;
/**
 * Per view {x, y, width, height}; a view closed later reopens where it was.
 */
private int[][] saved = {{25,25,300,300},{25,25,300,300},{25,25,300,300}};

public OrthographicWindows()
	{
	// All three views are open from the start.
	OX_create();
	OY_create();
	OZ_create();
	}

private JCWindow create(int view)
	{
	// The views are told apart elsewhere by nameID "X", "Y" or "Z".
	String name = view==0 ? "X" : (view==1 ? "Y" : "Z");
	String title = view==0 ? "Side View (Y-Z)" : (view==1 ? "Front View (X-Z)" : "Top View (X-Y)");
	int[] s = saved[view];
	JCWindow w = Reference.gui.addWindow(100,15,Global.viewWindowMaxWidth,Global.viewWindowMaxHeight,name,1,title,s[0],s[1],s[2],s[3],true);
	w.useAntiAliasedContentAreaWithInterfaceElements(2,1);
	w.changeBackgroundColor(new JCColor(0,0,0,255));
	Reference.renderer.updateViewWindowIncludingButtons(w);
	return w;
	}

private void destroy(JCWindow w, int view)
	{
	if(w==null) return;
	// Stored before destroying, so the next create uses it.
	saved[view] = new int[] {w.xPosition,w.yPosition,w.w,w.h};
	w.destroy();
	}

public boolean OX_isCreated() { return OX_window!=null; }
public boolean OY_isCreated() { return OY_window!=null; }
public boolean OZ_isCreated() { return OZ_window!=null; }
public void OX_create() { if(OX_window==null) OX_window = create(0); }
public void OY_create() { if(OY_window==null) OY_window = create(1); }
public void OZ_create() { if(OZ_window==null) OZ_window = create(2); }
/**
 * The field is cleared after destroy, so isCreated turns false and toggling opens the view again.
 */
public void OX_destroy() { destroy(OX_window,0); OX_window = null; }
public void OY_destroy() { destroy(OY_window,1); OY_window = null; }
public void OZ_destroy() { destroy(OZ_window,2); OZ_window = null; }
public void OX_toggleCreated() { if(OX_isCreated()) OX_destroy(); else OX_create(); }
public void OY_toggleCreated() { if(OY_isCreated()) OY_destroy(); else OY_create(); }
public void OZ_toggleCreated() { if(OZ_isCreated()) OZ_destroy(); else OZ_create(); }
}
