/*
 * Holds a named, coloured point at a 3D position inside a model folder, with a visibility flag.
 * Colour and position changes report through ModelFolder.changed(), a visibility toggle only asks
 * the projective views to redraw, and getAllSpecialPoints gathers the points of every folder of a
 * model.
 */
import java.util.Vector;

/** A named point of a model (e.g. where a gun sits), shown as a cross in the orthographic views. */
class SpecialPoint
	{
	public long id;
	public String name;
	public ModelFolder parent;
	public float x, y, z;
	public int red, green, blue;
	private boolean visible;

	public SpecialPoint(ModelFolder aParent, String aName, boolean aVisible, float aX, float aY, float aZ, int aRed, int aGreen, int aBlue)
		{
		id=ModelFolder.nextID(); parent=aParent; name=aName; visible=aVisible;
		x=aX; y=aY; z=aZ; red=aRed; green=aGreen; blue=aBlue;
		}

	public boolean visibility() { return visible; }
	public boolean isVisible() { return visible; }

	public void toggleVisibility()
		{
		visible=!visible;
		Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
		}

	public void setColor(JCColor c)
		{
		red=c.red(); green=c.green(); blue=c.blue();
		ModelFolder.changed();
		}

	public void setPositionToLocatorPosition()
		{
		// Copies the locator window's current coordinates.
		x=Reference.locatorWindow.x; y=Reference.locatorWindow.y; z=Reference.locatorWindow.z;
		ModelFolder.changed();
		}

	public static Vector getAllSpecialPoints(Model3DMatrix model)
		{
		Vector all=new Vector();
		// ALL_POLYGON_GROUPS and nextModelFolder give every folder depth first, hidden ones
		// included, so points come out in folder order.
		PolygonIterator iter=new PolygonIterator(model,PolygonIterator.ALL_POLYGON_GROUPS);
		for (ModelFolder f=iter.nextModelFolder(); f!=null; f=iter.nextModelFolder()) all.addAll(f.specialPoints);
		return all;
		}
	}
