/*
 * Generates triangles for solids, surfaces and plots in a local frame around the origin and
 * collects them in a pending list. Each create or draw method fills that list through hull for
 * point sets, grid for parameterised surfaces and disc for flat caps, then turns them outward from
 * a point inside and calls build. build hands the list over and resets it, then moves the
 * triangles by the locator position into the active group. add drops triangles of nearly zero
 * area, but hull adds its own triangles directly. When no single group is active, build reports it
 * and the triangles are dropped.
 */
import java.util.Vector;

/**
 * Builds shapes and plots into the single active polygon group of the modeller's model, centred
 * on the locator. Each build is one undo step, and its polygons come out selected. Closed shapes
 * face outward: a triangle whose normal points towards its shape's inside is turned round.
 */
class GeometryBuilder
	{
	/** A point of a surface at grid position (i,j). */
	interface Surface { float[] at(int i, int j); }

	/**
	 * Each pending triangle is three points in order; the winding gives the normal that outward
	 * and disc test.
	 */
	private Vector<float[][]> triangles=new Vector<float[][]>();

	//-------------------------------------
	//	the shapes
	//-------------------------------------
	public void createSphere(int vertexes, float radius)
		{
		// The points spread evenly over the sphere: z falls in equal steps and the angle turns by
		// the golden angle each time, so n=4 gives z of 0.75, 0.25, -0.25 and -0.75.
		int n=Math.max(4,vertexes);
		float[][] points=new float[n][];
		for (int i=0; i<n; i++)
			{
			double z=1-2*(i+0.5)/n, r=Math.sqrt(1-z*z), a=i*Math.PI*(3-Math.sqrt(5));
			points[i]=new float[] {(float)(radius*r*Math.cos(a)),(float)(radius*r*Math.sin(a)),(float)(radius*z)};
			}
		// No orientOutward pass is needed, as hull already turns each face away from the origin.
		hull(points);
		build("sphere");
		}

	public void createPyramid(float xLength, float yLength, float height)
		{
		float x=xLength/2, y=yLength/2;
		hull(new float[][] {{-x,-y,0},{x,-y,0},{x,y,0},{-x,y,0},{0,0,height}});
		// hull orients against the origin, which lies on the base, so this pass from a point a
		// quarter of the way up settles the base's facing.
		orientOutward(new float[] {0,0,height/4});
		build("pyramid");
		}

	public void createBlock(float xLength, float yLength, float zLength, int complexity)
		{
		// A complexity below 1 is raised to 1, which gives two triangles per face.
		final int c=Math.max(1,complexity);
		final float[] half={xLength/2,yLength/2,zLength/2};
		for (int face=0; face<6; face++)
			{
			// Faces 0 and 1 are across x, 2 and 3 across y, 4 and 5 across z; a and b are the
			// other two axes, so face 3 has axis 1, a=2, b=0 and sits at +yLength/2.
			final int axis=face/2, a=(axis+1)%3, b=(axis+2)%3;
			final float side=face%2==0 ? -half[axis] : half[axis];
			// Each face is a c by c grid from -half to +half on a and b, turned away from the
			// centre.
			grid(c,c,(i,j) -> { float[] p=new float[3]; p[axis]=side; p[a]=-half[a]+2*half[a]*i/c; p[b]=-half[b]+2*half[b]*j/c; return p; },new float[3]);
			}
		build("block");
		}

	/** The ellipses stand at the height z, which build's move to the locator leaves as it is. */
	public void createEllipse(float xRadius, float yRadius, float z, int radiusDivisions, int segments, boolean unused)
		{
		// The disc is put at z minus the locator's z, so that adding it back in build places it at
		// z.
		disc(xRadius,yRadius,z-locatorZ(),radiusDivisions,segments,0,true);
		build("ellipse");
		}

	public void createEllipseInterlaced(float xRadius, float yRadius, float z, int radiusDivisions, int segments, boolean unused)
		{
		// Every odd ring is turned by half a segment.
		disc(xRadius,yRadius,z-locatorZ(),radiusDivisions,segments,0.5f,true);
		build("ellipse");
		}

	public void createCylinder(float xRadius, float yRadius, int radiusDivisions, int segments, float length, int lengthDivisions, boolean interlaced)
		{
		final int s=Math.max(3,segments), l=Math.max(1,lengthDivisions);
		// j reaches s, so the last column closes on the first angle; when interlaced, odd rings
		// shift by half a segment. The tube runs from -length/2 to length/2.
		grid(l,s,(i,j) -> { double a=2*Math.PI*(j+(interlaced && i%2==1 ? 0.5 : 0))/s; return new float[] {(float)(xRadius*Math.cos(a)),(float)(yRadius*Math.sin(a)),-length/2+length*i/l}; },null);
		// The bottom cap faces -z and the top +z before the whole shape is turned outward from the
		// centre.
		disc(xRadius,yRadius,-length/2,radiusDivisions,s,0,false);
		disc(xRadius,yRadius,length/2,radiusDivisions,s,0,true);
		orientOutward(new float[3]);
		build("cylinder");
		}

	public void createCone(float xRadius, float yRadius, int radiusDivisions, int segments, float height, int heightDivisions)
		{
		final int s=Math.max(3,segments), h=Math.max(1,heightDivisions);
		// f shrinks from 1 at the base to 0 at the apex, so the top row meets in one point and add
		// drops its zero-area triangles.
		grid(h,s,(i,j) -> { double a=2*Math.PI*j/s; float f=1-(float)i/h; return new float[] {(float)(f*xRadius*Math.cos(a)),(float)(f*yRadius*Math.sin(a)),height*i/h}; },null);
		disc(xRadius,yRadius,0,radiusDivisions,s,0,false);
		// A point a third of the way up lies inside the cone.
		orientOutward(new float[] {0,0,height/3});
		build("cone");
		}

	public void createSuperellipsoid(float xRadius, float yRadius, float zRadius, float n1, float n2, int segments, int divisions)
		{
		final int s=Math.max(3,segments), d=Math.max(2,divisions);
		grid(d,s,(i,j) -> {
			// v runs over latitude from -pi/2 to pi/2 and u over longitude from -pi to pi; the
			// pole rows collapse to points.
			double v=-Math.PI/2+Math.PI*i/d, u=-Math.PI+2*Math.PI*j/s;
			// With n1 and n2 both 1 the signed powers leave the cosines and sines as they are,
			// giving an ellipsoid.
			return new float[] {(float)(xRadius*pow(Math.cos(v),n1)*pow(Math.cos(u),n2)),(float)(yRadius*pow(Math.cos(v),n1)*pow(Math.sin(u),n2)),(float)(zRadius*pow(Math.sin(v),n1))}; },new float[3]);
		build("superellipsoid");
		}

	public void createSupertoroid(float radius, float thickness, float n1, float n2, int segments, int divisions)
		{
		final int s=Math.max(3,segments), d=Math.max(3,divisions);
		// The torus is built one slice at a time, each a one-row grid turned away from the tube's
		// centre at the middle of the slice.
		for (int i=0; i<s; i++)
			{
			final int row=i;
			double u=2*Math.PI*(i+0.5)/s;
			float[] tube={(float)(radius*Math.cos(u)),(float)(radius*Math.sin(u)),0};
			grid(1,d,(a,j) -> {
				// a is 0 or 1, the start or end angle of the slice.
				double uu=2*Math.PI*(row+a)/s, v=2*Math.PI*j/d, ring=radius+thickness*pow(Math.cos(v),n2);
				return new float[] {(float)(ring*pow(Math.cos(uu),n1)),(float)(ring*pow(Math.sin(uu),n1)),(float)(thickness*pow(Math.sin(v),n2))}; },tube);
			}
		build("supertoroid");
		}

	public void createSpring(float coilRadius, float periodLength, int turns, float r1, float r2, int segments, int divisions)
		{
		// 3 turns of 8 segments make 24 slices along a coil of total height 3 periods, centred on
		// z=0.
		final int along=Math.max(1,turns)*Math.max(3,segments), d=Math.max(3,divisions);
		final float total=Math.max(1,turns)*periodLength;
		for (int i=0; i<along; i++)
			{
			final int row=i;
			// The coil point at the middle of the slice serves as the inside point for turning
			// that slice outward.
			float[] axis=helix(coilRadius,periodLength,total,(i+0.5f)/along,0,0);
			grid(1,d,(a,j) -> {
				// The tube radius changes evenly from r1 at the start to r2 at the end.
				float t=(float)(row+a)/along, r=r1+(r2-r1)*t;
				return helix(coilRadius,periodLength,total,t,r,2*Math.PI*j/d); },axis);
			}
		build("spring");
		}

	public void createTearDrop(float radius, float height, int segments, int divisions)
		{
		final int s=Math.max(3,segments), d=Math.max(2,divisions);
		grid(d,s,(i,j) -> {
			// The profile radius is zero at t=0 and t=pi, and z runs from 0 to height.
			double t=Math.PI*i/d, a=2*Math.PI*j/s, r=radius*Math.sin(t)*(1+Math.cos(t))/2*1.3;
			return new float[] {(float)(r*Math.cos(a)),(float)(r*Math.sin(a)),(float)(height*(1-Math.cos(t))/2)}; },new float[] {0,0,height/3});
		build("tear drop");
		}

	/** Shape 0 tetrahedron, 1 octahedron, 2 hexahedron, 3 icosahedron, 4 dodecahedron, on a sphere of the radius. */
	public void createPlatonicSolid(int shape, float radius)
		{
		// The golden ratio and its inverse place the icosahedron and dodecahedron vertices.
		float g=(float)((1+Math.sqrt(5))/2), h=1/g;
		float[][][] solids={
			{{1,1,1},{1,-1,-1},{-1,1,-1},{-1,-1,1}},
			{{1,0,0},{-1,0,0},{0,1,0},{0,-1,0},{0,0,1},{0,0,-1}},
			{{1,1,1},{1,1,-1},{1,-1,1},{1,-1,-1},{-1,1,1},{-1,1,-1},{-1,-1,1},{-1,-1,-1}},
			{{0,1,g},{0,1,-g},{0,-1,g},{0,-1,-g},{1,g,0},{1,-g,0},{-1,g,0},{-1,-g,0},{g,0,1},{g,0,-1},{-g,0,1},{-g,0,-1}},
			{{1,1,1},{1,1,-1},{1,-1,1},{1,-1,-1},{-1,1,1},{-1,1,-1},{-1,-1,1},{-1,-1,-1},
			 {0,h,g},{0,h,-g},{0,-h,g},{0,-h,-g},{h,g,0},{h,-g,0},{-h,g,0},{-h,-g,0},{g,0,h},{g,0,-h},{-g,0,h},{-g,0,-h}}};
		// A shape out of range is clamped, so 7 gives the dodecahedron and -1 the tetrahedron.
		float[][] points=solids[Math.max(0,Math.min(4,shape))];
		for (float[] p : points)
			{
			// Each vertex is scaled onto the sphere of the given radius; the arrays are built
			// afresh on every call.
			float l=(float)Math.sqrt(p[0]*p[0]+p[1]*p[1]+p[2]*p[2]);
			for (int k=0; k<3; k++) p[k]=p[k]/l*radius;
			}
		hull(points);
		build("platonic solid");
		}

	//-------------------------------------
	//	the plots
	//-------------------------------------
	/** x(u,v), y(u,v), z(u,v) over u from uMin to uMax in uSteps and v likewise. */
	public void drawParametricEquation(MUniverse universe, MExpression x, MExpression y, MExpression z,
			MExpression u, MExpression uMin, MExpression uMax, MExpression uSteps,
			MExpression v, MExpression vMin, MExpression vMax, MExpression vSteps) throws Exception
		{
		plot(universe,new MExpression[] {x,y,z},u,uMin,uMax,uSteps,v,vMin,vMax,vSteps,false);
		build("parametric equation");
		}

	/** z = f(x,y) over x from xMin to xMax in xSteps and y likewise. */
	public void drawFunctionOfTwoVariables(MUniverse universe, MExpression f,
			MExpression x, MExpression xMin, MExpression xMax, MExpression xSteps,
			MExpression y, MExpression yMin, MExpression yMax, MExpression ySteps) throws Exception
		{
		plot(universe,new MExpression[] {f},x,xMin,xMax,xSteps,y,yMin,yMax,ySteps,true);
		build("function of two variables");
		}

	private void plot(MUniverse universe, MExpression[] f, MExpression u, MExpression uMin, MExpression uMax, MExpression uSteps,
			MExpression v, MExpression vMin, MExpression vMax, MExpression vSteps, boolean height) throws Exception
		{
		// The variable names are the expressions' own text, trimmed.
		String uName=u.getExpression().trim(), vName=v.getExpression().trim();
		double u0=uMin.evaluateExpression(universe), u1=uMax.evaluateExpression(universe), v0=vMin.evaluateExpression(universe), v1=vMax.evaluateExpression(universe);
		// Steps are truncated and raised to at least 1, so 10.7 gives 10 and 0 gives 1.
		int nu=Math.max(1,(int)uSteps.evaluateExpression(universe)), nv=Math.max(1,(int)vSteps.evaluateExpression(universe));
		final float[][][] points=new float[nu+1][nv+1][];
		// nu+1 by nv+1 samples give the corners of nu by nv cells.
		for (int i=0; i<=nu; i++) for (int j=0; j<=nv; j++)
			{
			double a=u0+(u1-u0)*i/nu, b=v0+(v1-v0)*j/nv;
			// Each sample writes the two values into the universe as text before the expressions
			// are evaluated.
			universe.defineVariable(uName,""+a);
			universe.defineVariable(vName,""+b);
			// In height mode the point is (a, b, f); otherwise the three expressions give x, y and
			// z.
			points[i][j]= height ? new float[] {(float)a,(float)b,(float)f[0].evaluateExpression(universe)}
				: new float[] {(float)f[0].evaluateExpression(universe),(float)f[1].evaluateExpression(universe),(float)f[2].evaluateExpression(universe)};
			}
		// No inside point is given, so the triangles keep the winding that grid gives them.
		grid(nu,nv,(i,j) -> points[i][j],null);
		}

	//-------------------------------------
	//	making the triangles
	//-------------------------------------
	private static double pow(double x, float n) { return Math.signum(x)*Math.pow(Math.abs(x),n); }

	private static float[] helix(float coil, float period, float total, float t, float r, double around)
		{
		// t runs from 0 to 1 along the coil; each period length turns once round, and the axis
		// rises from -total/2 to total/2.
		double a=2*Math.PI*t*total/period;
		float[] axis={(float)(coil*Math.cos(a)),(float)(coil*Math.sin(a)),t*total-total/2};
		float[] out={(float)Math.cos(a),(float)Math.sin(a),0};
		return new float[] {axis[0]+(float)(r*Math.cos(around))*out[0],axis[1]+(float)(r*Math.cos(around))*out[1],axis[2]+(float)(r*Math.sin(around))};
		}

	/** A flat disc of rings at height z, its faces towards +z or -z. */
	private void disc(float xRadius, float yRadius, float z, int radiusDivisions, int segments, float twist, boolean up)
		{
		// At least one ring and three segments.
		final int r=Math.max(1,radiusDivisions), s=Math.max(3,segments);
		int first=triangles.size();
		// Ring 0 is the centre, so the second triangle of each inner cell has zero area and add
		// drops it.
		grid(r,s,(i,j) -> { double a=2*Math.PI*(j+twist*(i%2))/s; float f=(float)i/r; return new float[] {(float)(f*xRadius*Math.cos(a)),(float)(f*yRadius*Math.sin(a)),z}; },null);
		// Only the triangles this call added are turned, to face +z when up is true and -z
		// otherwise.
		for (int k=first; k<triangles.size(); k++)
			if ((normal(triangles.get(k))[2]>0)!=up) flip(triangles.get(k));
		}

	/** Two triangles for each cell of a rows x columns grid; inside, if given, turns them outward. */
	private void grid(int rows, int columns, Surface s, float[] inside)
		{
		int first=triangles.size();
		for (int i=0; i<rows; i++) for (int j=0; j<columns; j++)
			{
			// Corners a=(i,j), b=(i+1,j), c=(i+1,j+1) and d=(i,j+1) are split along a to c; s is
			// called up to i=rows and j=columns.
			float[] a=s.at(i,j), b=s.at(i+1,j), c=s.at(i+1,j+1), d=s.at(i,j+1);
			add(new float[][] {a,b,c});
			add(new float[][] {a,c,d});
			}
		if (inside!=null) for (int k=first; k<triangles.size(); k++) outward(triangles.get(k),inside);
		}

	private void add(float[][] t)
		{
		float[] n=normal(t);
		// The normal's squared length is four times the squared area, and any triangle below 1e-12
		// is dropped.
		if (n[0]*n[0]+n[1]*n[1]+n[2]*n[2]>1e-12f) triangles.add(t);
		}

	/**
	 * Turns every pending triangle, including those from earlier calls for the same build.
	 */
	private void orientOutward(float[] inside) { for (float[][] t : triangles) outward(t,inside); }

	private static void outward(float[][] t, float[] inside)
		{
		float[] n=normal(t);
		float dx=(t[0][0]+t[1][0]+t[2][0])/3-inside[0], dy=(t[0][1]+t[1][1]+t[2][1])/3-inside[1], dz=(t[0][2]+t[1][2]+t[2][2])/3-inside[2];
		// A normal pointing against the offset from inside to the centroid faces inward, and
		// swapping two corners reverses it; a dot product of exactly 0 leaves the triangle as it
		// is.
		if (n[0]*dx+n[1]*dy+n[2]*dz<0) flip(t);
		}

	private static void flip(float[][] t) { float[] p=t[1]; t[1]=t[2]; t[2]=p; }

	/**
	 * (p1-p0) x (p2-p0), not normalised; its length is twice the area.
	 */
	static float[] normal(float[][] t)
		{
		float ax=t[1][0]-t[0][0], ay=t[1][1]-t[0][1], az=t[1][2]-t[0][2], bx=t[2][0]-t[0][0], by=t[2][1]-t[0][1], bz=t[2][2]-t[0][2];
		return new float[] {ay*bz-az*by,az*bx-ax*bz,ax*by-ay*bx};
		}

	/** The faces of the convex hull of points around the origin: each plane with all points on one side, fanned. */
	private void hull(float[][] p)
		{
		Vector<String> seen=new Vector<String>();
		int n=p.length;
		// Every triple is tried against every point, so a 200-point sphere tests 1,313,400 planes,
		// each against all 200 points.
		for (int i=0; i<n; i++) for (int j=i+1; j<n; j++) for (int k=j+1; k<n; k++)
			{
			float[] nm=normal(new float[][] {p[i],p[j],p[k]});
			float len=(float)Math.sqrt(nm[0]*nm[0]+nm[1]*nm[1]+nm[2]*nm[2]);
			if (len<1e-9f) continue;
			// d is the plane's offset; the tolerance grows with the normal's length and with the
			// plane's distance from the origin.
			float d=nm[0]*p[i][0]+nm[1]*p[i][1]+nm[2]*p[i][2], eps=1e-4f*len*Math.max(1,Math.abs(d)/len);
			boolean above=false, below=false;
			Vector<Integer> face=new Vector<Integer>();
			for (int m=0; m<n; m++)
				{
				float e=nm[0]*p[m][0]+nm[1]*p[m][1]+nm[2]*p[m][2]-d;
				// Points within the tolerance lie on the plane and make up the face.
				if (e>eps) above=true; else if (e<-eps) below=true; else face.add(m);
				}
			// A plane with points on both sides is not a face of the hull.
			if (above && below) continue;
			// Many triples reach the same face; its index list, always in rising order, names it
			// once.
			if (seen.contains(face.toString())) continue;
			seen.add(face.toString());
			float[] c=new float[3];
			for (int m : face) for (int q=0; q<3; q++) c[q]+=p[m][q]/face.size();
			// The face's points are sorted by angle round their centroid, in the plane spanned by
			// axis, towards the first point, and other, the normal crossed with axis.
			final float[] centre=c, axis={p[face.get(0)][0]-c[0],p[face.get(0)][1]-c[1],p[face.get(0)][2]-c[2]}, other=cross(nm,axis);
			face.sort((a,b) -> Double.compare(angle(p[a],centre,axis,other),angle(p[b],centre,axis,other)));
			// The face is fanned from its first point, so k points give k-2 triangles, two for a
			// square.
			for (int m=1; m+1<face.size(); m++)
				{
				// Each triangle gets its own copies of the points, not the input arrays.
				float[][] t={p[face.get(0)].clone(),p[face.get(m)].clone(),p[face.get(m+1)].clone()};
				// Faces turn away from the origin; shapes whose origin lies on their surface, like
				// the pyramid, are turned again later.
				outward(t,new float[3]);
				triangles.add(t);
				}
			}
		}

	private static float[] cross(float[] a, float[] b) { return new float[] {a[1]*b[2]-a[2]*b[1],a[2]*b[0]-a[0]*b[2],a[0]*b[1]-a[1]*b[0]}; }

	private static double angle(float[] p, float[] c, float[] x, float[] y)
		{
		float dx=p[0]-c[0], dy=p[1]-c[1], dz=p[2]-c[2];
		return Math.atan2(dx*y[0]+dy*y[1]+dz*y[2],dx*x[0]+dy*x[1]+dz*x[2]);
		}

	/**
	 * Without a locator window the origin is used.
	 */
	private static float locatorZ() { return Reference.locatorWindow==null ? 0 : Reference.locatorWindow.z; }

	/** Adds the triangles, moved to the locator, to the active group and selects them; one undo step. */
	private void build(String name)
		{
		// The list is handed over and reset first, so it starts empty next time even when no group
		// is active.
		Vector<float[][]> made=triangles;
		triangles=new Vector<float[][]>();
		ObjectEditor editor=Reference.objectEditor;
		PolygonGroup group=editor.singleActivePolygonGroup();
		if (group==null) { Reference.alertManager.messageQueued("Activate one polygon group to build the "+name+" in."); return; }
		// The undo step is saved before any polygon is added, so undoing returns the model as it
		// was before the build.
		Reference.undo3DMatrix.createUndoSavedInstance("creation of a "+name);
		LocatorWindow l=Reference.locatorWindow;
		float lx=l==null ? 0 : l.x, ly=l==null ? 0 : l.y, lz=locatorZ();
		for (float[][] t : made)
			{
			Vertex[] v=new Vertex[3];
			// Each vertex is moved by the locator's position.
			for (int k=0; k<3; k++) v[k]=new Vertex(t[k][0]+lx,t[k][1]+ly,t[k][2]+lz);
			// Each polygon is added without selection and then put in the editor's selection list.
			editor.selectedPolygons.add(editor.addArbitraryPolygonNoSelect(group,v[0],v[1],v[2],new JCColor(200,200,200,255)));
			}
		ModelFolder.changed();
		}
	}
