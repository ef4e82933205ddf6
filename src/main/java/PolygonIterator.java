import java.util.Vector;

/**
 * Walks a model's folders depth first, root first: nextPolygonGroup gives each folder's groups before
 * those of its sub-folders; nextModelFolder gives every folder. VISIBLE_POLYGON_GROUPS skips hidden
 * groups and the groups of hidden folders.
 */
class PolygonIterator
	{
	public static final int ALL_POLYGON_GROUPS=0, VISIBLE_POLYGON_GROUPS=1;
	/**
	 * Filled once at construction, root first and depth first; folders added later are not
	 * visited.
	 */
	private Vector folders=new Vector();
	private int mode, folderIndex=0, groupIndex=0, nextFolderIndex=0;

	public PolygonIterator(Model3DMatrix model, int aMode)
		{
		mode=aMode;
		// A null model or root folder leaves the list empty, so both next methods return null at
		// once.
		if (model!=null && model.rootFolder!=null) collect(model.rootFolder);
		}

	private void collect(ModelFolder folder)
		{
		folders.add(folder);
		for (Object sub : folder.modelFolders) collect((ModelFolder)sub);
		}

	public PolygonGroup nextPolygonGroup()
		{
		while (folderIndex<folders.size())
			{
			ModelFolder folder=(ModelFolder)folders.elementAt(folderIndex);
			if (groupIndex<folder.polygonGroups.size())
				{
				PolygonGroup group=(PolygonGroup)folder.polygonGroups.elementAt(groupIndex++);
				// groupIndex has already moved past a skipped group, so hidden groups are passed
				// over once.
				if (mode==ALL_POLYGON_GROUPS || (group.visible && folder.allVisible())) return group;
				}
			else { folderIndex++; groupIndex=0; }
			}
		return null;
		}

	public ModelFolder nextModelFolder()
		{
		return nextFolderIndex<folders.size() ? (ModelFolder)folders.elementAt(nextFolderIndex++) : null;
		}
	}
