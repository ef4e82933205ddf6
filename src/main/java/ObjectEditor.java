import java.util.IdentityHashMap;
import java.util.Vector;

/**
 * The modeller's editor of the model in Reference.model3DMatrix: the selected polygons and
 * vertexes, the guidelines, the polygon creator, the perspective-view polygon picker and the
 * geometry builder.
 */
class ObjectEditor
	{
	/** Selected polygons; a set beside the vector keeps isPolygonSelected cheap. */
	static class PolygonSelection extends Vector<Polygon>
		{
		/**
		 * Keyed by identity, so equal polygons that are distinct objects are both kept.
		 */
		private IdentityHashMap<Polygon,Boolean> set=new IdentityHashMap<Polygon,Boolean>();
		/**
		 * A polygon already in the set isn't added twice.
		 */
		public synchronized boolean add(Polygon p) { if (set.put(p,Boolean.TRUE)!=null) return false; return super.add(p); }
		/**
		 * The set and the vector are changed together, so contains() agrees with the vector.
		 */
		public synchronized boolean remove(Object p) { set.remove(p); return super.remove(p); }
		public synchronized boolean contains(Object p) { return set.containsKey(p); }
		public synchronized void deselect() { set.clear(); super.clear(); }
		}

	/** Selected vertexes; deselecting clears their selected flags too. */
	static class VertexSelection extends Vector<Vertex>
		{
		public synchronized void deselect() { for (Vertex v : this) v.selected=false; clear(); }
		}

	public PolygonSelection selectedPolygons=new PolygonSelection();
	public VertexSelection selectedVertexes=new VertexSelection();
	public Guideline[] guideline=new Guideline[100];
	public int numberOfGuidelines=0;
	public PolygonCreator polygonCreator=new PolygonCreator();
	public PerspectiveViewPolygonSelector perspectiveViewPolygonSelector=new PerspectiveViewPolygonSelector();
	public GeometryBuilder builder=new GeometryBuilder();

	public Polygon addArbitraryPolygonNoSelect(PolygonGroup group, Vertex v1, Vertex v2, Vertex v3, JCColor color)
		{
		Polygon p=new Polygon(v1,v2,v3,color);
		Reference.model3DMatrix.addPolygon(group,p,Reference.model3DMatrix.getDetailCategoryFromPolygonGroupName(group.name));
		return p;
		}

	public void deselectAllPolygonsAndVertexes()
		{
		selectedPolygons.deselect();
		selectedVertexes.deselect();
		Environment.viewWindowsRequestedForUpdateNextCycle();
		}

	public boolean isPolygonSelected(Polygon p) { return selectedPolygons.contains(p); }

	/** Removes the selected polygons from the model, as one undo step. */
	public void deleteSelectedPolygons()
		{
		if (selectedPolygons.size()==0) return;
		// The undo step is saved before anything is removed.
		Reference.undo3DMatrix.createUndoSavedInstance("deletion of polygons");
		PolygonIterator it=new PolygonIterator(Reference.model3DMatrix,PolygonIterator.ALL_POLYGON_GROUPS);
		for (PolygonGroup g=it.nextPolygonGroup(); g!=null; g=it.nextPolygonGroup())
			for (int i=g.polygons.size()-1; i>=0; i--)
				if (isPolygonSelected((Polygon)g.polygons.elementAt(i))) g.polygons.removeElementAt(i);
		deselectAllPolygonsAndVertexes();
		}

	/** The polygons of the groups whose direct representation is active: the ones that are edited. */
	static Vector editablePolygons()
		{
		Vector polygons=new Vector();
		PolygonIterator it=new PolygonIterator(Reference.model3DMatrix,PolygonIterator.ALL_POLYGON_GROUPS);
		for (PolygonGroup g=it.nextPolygonGroup(); g!=null; g=it.nextPolygonGroup())
			if (g.directRepresentation.active) polygons.addAll(g.polygons);
		return polygons;
		}

	/** Where a point shows in an orthographic view's content: view 0 X (y,z), 1 Y (x,z), 2 Z (x,y). */
	static float[] viewPosition(JCWindow w, float x, float y, float z)
		{
		int view=w.nameID.equals("X") ? 0 : (w.nameID.equals("Y") ? 1 : 2);
		int aa=Math.max(1,w.antiAliasedLevel);
		float s=Renderer.scale[view];
		float a, b;
		if (view==0) { a=y*Environment.yAxisFlippedYZView; b=z*Environment.zAxisFlippedYZView; }
		else if (view==1) { a=x*Environment.xAxisFlippedXZView; b=z*Environment.zAxisFlippedXZView; }
		else { a=x*Environment.xAxisFlippedXYView; b=y*Environment.yAxisFlippedXYView; }
		// Model units go to content pixels around the centre. Example: a=10, offset -2, scale 4,
		// w=300, aa=2 gives 32+300 = 332.
		return new float[] {(a+Renderer.offsetX[view])*s+w.w*aa/2, (b+Renderer.offsetY[view])*s+w.h*aa/2};
		}

	/** The edited vertex within 8 pixels of the mouse in an X, Y or Z view that is nearest to it, or null. */
	Vertex vertexUnderMouse(JCWindow w, int mx, int my)
		{
		int aa=Math.max(1,w.antiAliasedLevel);
		// best starts at the squared radius, so only vertexes within 8 screen pixels (8*aa content
		// pixels) can win; squares avoid square roots.
		float cx=(mx-w.xPosition)*aa, cy=(my-w.yPosition)*aa, best=(8f*aa)*(8f*aa);
		Vertex nearest=null;
		for (Object o : editablePolygons())
			{
			Polygon p=(Polygon)o;
			for (Vertex v : new Vertex[] {p.v1,p.v2,p.v3})
				{
				float[] s=viewPosition(w,v.x,v.y,v.z);
				float d=(s[0]-cx)*(s[0]-cx)+(s[1]-cy)*(s[1]-cy);
				// Strictly less, so on a tie the first vertex found is kept.
				if (d<best) { best=d; nearest=v; }
				}
			}
		return nearest;
		}

	/** A click in an X, Y or Z view toggles the nearest vertex there, together with every vertex at the same place. */
	public void mouseClicked(JCWindow w, int mx, int my)
		{
		Vertex nearest=vertexUnderMouse(w,mx,my);
		if (nearest==null) return;
		Vector polygons=editablePolygons();
		// The nearest vertex decides whether this click selects or deselects every vertex there.
		boolean select=!nearest.selected;
		float x=nearest.x, y=nearest.y, z=nearest.z;
		for (Object o : polygons)
			{
			Polygon p=(Polygon)o;
			for (Vertex v : new Vertex[] {p.v1,p.v2,p.v3})
				if (v.x==x && v.y==y && v.z==z && v.selected!=select)
					{
					v.selected=select;
					if (select) selectedVertexes.add(v); else selectedVertexes.remove(v);
					}
			}
		Environment.viewWindowsRequestedForUpdateNextCycle();
		if (Reference.vertexWindow!=null) Reference.vertexWindow.update();
		}

	/** Selects the vertexes (with polygons: the polygons) of the edited groups that show inside a rectangle dragged across an X, Y or Z view; with deselect, takes them out of the selection. */
	public void selectInRectangle(JCWindow w, int x0, int y0, int x1, int y1, boolean polygons, boolean deselect)
		{
		int aa=Math.max(1,w.antiAliasedLevel);
		// The corners are ordered and moved into content pixels, so the drag may go in any
		// direction.
		float left=(Math.min(x0,x1)-w.xPosition)*aa, right=(Math.max(x0,x1)-w.xPosition)*aa, top=(Math.min(y0,y1)-w.yPosition)*aa, bottom=(Math.max(y0,y1)-w.yPosition)*aa;
		for (Object o : editablePolygons())
			{
			Polygon p=(Polygon)o;
			int inside=0;
			for (Vertex v : new Vertex[] {p.v1,p.v2,p.v3})
				{
				float[] s=viewPosition(w,v.x,v.y,v.z);
				if (s[0]<left || s[0]>right || s[1]<top || s[1]>bottom) continue;
				inside++;
				// Only vertexes whose flag must change are touched, so the selection holds no
				// duplicates.
				if (!polygons && v.selected==deselect) { v.selected=!deselect; if (deselect) selectedVertexes.remove(v); else selectedVertexes.add(v); }
				}
			// A polygon counts only when all three corners lie inside.
			if (polygons && inside==3) { if (deselect) selectedPolygons.remove(p); else selectedPolygons.add(p); }
			}
		Environment.viewWindowsRequestedForUpdateNextCycle();
		if (Reference.vertexWindow!=null) Reference.vertexWindow.update();
		}

	/** Sets one channel (0 red, 1 green, 2 blue, 3 alpha) of every selected polygon from typed text (0-255). */
	public void setColorOfSelectedPolygons(int channel, String text)
		{
		int value;
		try { value=Integer.parseInt(text.trim()); }
		catch (NumberFormatException e) { value=-1; }
		if (value<0 || value>255) { Reference.alertManager.messageQueued("A colour value is a whole number from 0 to 255."); return; }
		for (Polygon p : selectedPolygons)
			{
			int[] c={p.color.red(),p.color.green(),p.color.blue(),p.color.alpha()};
			// A new colour is built from the old channels with the one channel replaced.
			c[channel]=value;
			p.color=new JCColor(c[0],c[1],c[2],c[3]);
			}
		Environment.viewWindowsRequestedForUpdateNextCycle();
		}

	/** Sets one coordinate (0 x, 1 y, 2 z) of every selected vertex from typed text. */
	public void setVertexPosition(String text, int axis)
		{
		float value;
		try { value=Float.parseFloat(text.trim()); }
		catch (NumberFormatException e) { Reference.alertManager.messageQueued("'"+text+"' is not a number."); return; }
		// Bad text is reported even with nothing selected; an undo step is saved only when
		// something will change.
		if (selectedVertexes.size()==0) return;
		Reference.undo3DMatrix.createUndoSavedInstance("vertex position");
		for (Vertex v : selectedVertexes)
			{
			if (axis==0) v.x=value; else if (axis==1) v.y=value; else v.z=value;
			}
		Environment.viewWindowsRequestedForUpdateNextCycle();
		if (Reference.vertexWindow!=null) Reference.vertexWindow.update();
		}

	/** The one group with an active representation, or null when there are none or several. */
	public PolygonGroup singleActivePolygonGroup()
		{
		Vector active=PolygonGroup.getActivePolygonGroups();
		return active.size()==1 ? (PolygonGroup)active.elementAt(0) : null;
		}

	/** At least one vertex selected, and all of them at one place. */
	public boolean singleVertexOrGroupSelected()
		{
		if (selectedVertexes.size()==0) return false;
		Vertex first=selectedVertexes.elementAt(0);
		// Positions must match exactly.
		for (Vertex v : selectedVertexes) if (v.x!=first.x || v.y!=first.y || v.z!=first.z) return false;
		return true;
		}
	}
