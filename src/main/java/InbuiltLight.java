/** A point light stored in a model folder. */
class InbuiltLight
	{
	/**
	 * A fresh ID from ModelFolder.nextID() is taken for each new light.
	 */
	public long id;
	public String name;
	public ModelFolder parent;
	public boolean positionLockedToLocator=false;
	private boolean on;
	private float x, y, z, red, green, blue;

	public InbuiltLight(ModelFolder aParent, String aName, boolean aOn, float aX, float aY, float aZ, float aRed, float aGreen, float aBlue)
		{
		id=ModelFolder.nextID(); parent=aParent; name=aName; on=aOn;
		x=aX; y=aY; z=aZ; red=aRed; green=aGreen; blue=aBlue;
		}

	public float x() { return x; }
	public float y() { return y; }
	public float z() { return z; }
	public float red() { return red; }
	public float green() { return green; }
	public float blue() { return blue; }

	/**
	 * Each public setter redraws the light window and asks for the perspective views to be redrawn
	 * on the next cycle.
	 */
	public void x(float v) { x=v; changed(); }
	public void y(float v) { y=v; changed(); }
	public void z(float v) { z=v; changed(); }
	public void red(float v) { red=v; changed(); }
	public void green(float v) { green=v; changed(); }
	public void blue(float v) { blue=v; changed(); }
	/**
	 * Changes x or y without either refresh, for callers that refresh the windows themselves.
	 */
	public void x_noWindowUpdate(float v) { x=v; }
	public void y_noWindowUpdate(float v) { y=v; }

	public boolean on() { return on; }
	/**
	 * Switching a light on or off also calls ModelFolder.changed(), which the position and colour
	 * setters do not.
	 */
	public void on(boolean v) { on=v; ModelFolder.changed(); changed(); }
	public boolean isOn() { return on; }
	public boolean isOff() { return !on; }

	private void changed()
		{
		// The light window is refreshed only when it exists.
		if (Reference.lightWindow!=null) Reference.lightWindow.update();
		Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();
		}
	}
