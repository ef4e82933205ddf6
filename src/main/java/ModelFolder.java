import java.util.Vector;

/** A folder of a model: polygon groups, lights, special points and sub-folders. */
class ModelFolder
	{
	/**
	 * Shared by folders, polygon groups and representations, so every id is unique across all of
	 * them.
	 */
	private static long lastID=0;
	public long id;
	public String name;
	public boolean expanded=true;
	public boolean visible=true;
	public Vector polygonGroups=new Vector(), inbuiltLights=new Vector(), specialPoints=new Vector(), modelFolders=new Vector();
	private ModelFolder parent;

	public ModelFolder(String aName, ModelFolder aParent) { id=nextID(); name=aName; parent=aParent; }

	/** One counter for the ids of every model object. */
	static synchronized long nextID() { return ++lastID; }

	public ModelFolder parentFolder() { return parent; }

	/** True when this folder and every folder above it are visible. */
	boolean allVisible() { return visible && (parent==null || parent.allVisible()); }

	public boolean isVisible() { return visible; }
	public boolean isHidden() { return !visible; }
	public void setVisible() { visible=true; changed(); }
	public void setHidden() { visible=false; changed(); }

	/** A change that the views and the object browser show. */
	static void changed()
		{
		Environment.viewWindowsRequestedForUpdateNextCycle();
		if (Reference.objectBrowser!=null) Reference.objectBrowser.update();
		}
	}
