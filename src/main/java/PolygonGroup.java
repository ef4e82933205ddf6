/*
 * Holds a group's polygons, its lighting settings, one direct representation made in the
 * constructor and a list of transposed representations. Its id comes from the same counter as
 * folders and representations. The visibility setters call ModelFolder.changed so the views and
 * object browser refresh. getActivePolygonGroups lists the groups of the modeller's model that
 * have any active representation, direct or transposed.
 */
import java.util.Vector;

/** A group of polygons with its direct representation and any transposed copies. */
class PolygonGroup
	{
	public long id;
	public String name;
	public boolean expanded=false;
	public boolean visible;
	public Vector polygons=new Vector();
	public Vector transposedRepresentations=new Vector();
	public PolygonGroupRepresentation directRepresentation;
	public int reflection, reflectedLightDirectionSensitivity, dispersedLightDirectionSensitivity;
	private ModelFolder parent;

	public PolygonGroup(String aName, ModelFolder aParent, boolean aVisible, String directName, boolean directVisible)
		{
		// Default lighting: reflection 5, reflected-light sensitivity 30, dispersed-light
		// sensitivity 10.
		this(aName,aParent,aVisible,directName,directVisible,5,30,10);
		}

	public PolygonGroup(String aName, ModelFolder aParent, boolean aVisible, String directName, boolean directVisible,
			int aReflection, int aReflectedSensitivity, int aDispersedSensitivity)
		{
		id=ModelFolder.nextID(); name=aName; parent=aParent; visible=aVisible;
		reflection=aReflection; reflectedLightDirectionSensitivity=aReflectedSensitivity; dispersedLightDirectionSensitivity=aDispersedSensitivity;
		// Made after the group's own id is taken, so the direct representation's id is always
		// larger than its group's.
		directRepresentation=new PolygonGroupRepresentation(this,directName,directVisible);
		}

	public ModelFolder parentFolder() { return parent; }

	public boolean isVisible() { return visible; }
	public boolean isHidden() { return !visible; }
	public void setVisible() { visible=true; ModelFolder.changed(); }
	public void setHidden() { visible=false; ModelFolder.changed(); }

	/** The groups of the modeller's model that have an active representation. */
	public static Vector getActivePolygonGroups()
		{
		Vector active=new Vector();
		// An empty or null model yields an empty list.
		for (Object o : PolygonGroupRepresentation.allPolygonGroupRepresentations(Reference.model3DMatrix))
			{
			PolygonGroupRepresentation r=(PolygonGroupRepresentation)o;
			// The contains check lists a group once even when several of its representations are
			// active.
			if (r.active && !active.contains(r.parentPolygonGroup)) active.add(r.parentPolygonGroup);
			}
		return active;
		}
	}
