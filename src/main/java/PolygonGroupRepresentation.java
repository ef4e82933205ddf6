/*
 * Describes one placed copy of a polygon group: an id from the shared counter, the parent group, a
 * 4x4 transformation starting from a new Matrix4f, and visible and active flags. Whether it is
 * drawn also depends on its group and every folder above. setActive clears the active flag on
 * every representation of the modeller's model before setting its own, so one stays active.
 * allPolygonGroupRepresentations walks every group and lists its direct representation, then its
 * transposed ones.
 */
import java.util.Vector;

/** One placement of a polygon group: its own transformation, visibility and active state. */
class PolygonGroupRepresentation
	{
	public long id;
	public String name;
	public boolean active=false;
	public boolean visible;
	public PolygonGroup parentPolygonGroup;
	public Matrix4f transformationMatrix=new Matrix4f();

	public PolygonGroupRepresentation(PolygonGroup parent, String aName, boolean aVisible)
		{
		id=ModelFolder.nextID(); parentPolygonGroup=parent; name=aName; visible=aVisible;
		}

	/** The file stores the matrix transposed: attribute mRC is element[C][R]. */
	public PolygonGroupRepresentation(PolygonGroup parent, String aName, boolean aVisible,
			float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13,
			float m20, float m21, float m22, float m23, float m30, float m31, float m32, float m33)
		{
		this(parent,aName,aVisible);
		float[][] m={{m00,m01,m02,m03},{m10,m11,m12,m13},{m20,m21,m22,m23},{m30,m31,m32,m33}};
		// Example: the stored m01 (r 0, c 1) lands in element[1][0], and m10 in element[0][1].
		for (int r=0; r<4; r++) for (int c=0; c<4; c++) transformationMatrix.element[c][r]=m[r][c];
		}

	/**
	 * Compares by identity; each transposed representation returns false.
	 */
	public boolean isDirectRepresentation() { return parentPolygonGroup.directRepresentation==this; }

	/** Drawn: this representation, its group and every folder above are visible. */
	public boolean visible()
		{
		ModelFolder folder=parentPolygonGroup.parentFolder();
		// A group with no parent folder counts as visible at folder level; a visible
		// representation of a hidden group is not drawn.
		return visible && parentPolygonGroup.visible && (folder==null || folder.allVisible());
		}

	public boolean isVisible() { return visible; }
	public boolean isHidden() { return !visible; }
	public void setVisible() { visible=true; ModelFolder.changed(); }
	public void setHidden() { visible=false; ModelFolder.changed(); }

	/** Makes this the only active representation of the modeller's model. */
	public void setActive()
		{
		// Clears every representation of the model, direct and transposed, not only this group's.
		for (Object o : allPolygonGroupRepresentations(Reference.model3DMatrix)) ((PolygonGroupRepresentation)o).active=false;
		active=true;
		// Each window is refreshed only when it is open.
		if (Reference.representationEditorWindow!=null) Reference.representationEditorWindow.update();
		if (Reference.groupPropertiesWindow!=null) Reference.groupPropertiesWindow.update();
		ModelFolder.changed();
		}

	public static Vector allPolygonGroupRepresentations(Model3DMatrix model)
		{
		Vector all=new Vector();
		// Callers may loop over the result without checking for a null model.
		if (model==null) return all;
		PolygonIterator iter=new PolygonIterator(model,PolygonIterator.ALL_POLYGON_GROUPS);
		for (PolygonGroup g=iter.nextPolygonGroup(); g!=null; g=iter.nextPolygonGroup())
			{
			all.add(g.directRepresentation);
			// Per group, the direct representation comes first, then the transposed ones in their
			// stored order.
			all.addAll(g.transposedRepresentations);
			}
		return all;
		}
	}
