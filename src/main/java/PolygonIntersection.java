/**
 * Triangle-triangle intersection after Moller's interval-overlap test (1997): each triangle's
 * vertices are measured against the other's plane, and the two intervals where the triangles cross
 * the planes' common line must overlap. Coplanar triangles are tested edge by edge in 2D.
 */
class PolygonIntersection
	{
	/**
	 * Signed plane distances smaller than this in magnitude are set to zero, so a vertex lying
	 * almost on the other triangle's plane counts as on it rather than on one side.
	 */
	private static final float EPSILON=0.000001f;

	private static float[] sub(float[] a, float[] b) { return new float[] {a[0]-b[0],a[1]-b[1],a[2]-b[2]}; }
	private static float dot(float[] a, float[] b) { return a[0]*b[0]+a[1]*b[1]+a[2]*b[2]; }
	private static float[] cross(float[] a, float[] b) { return new float[] {a[1]*b[2]-a[2]*b[1],a[2]*b[0]-a[0]*b[2],a[0]*b[1]-a[1]*b[0]}; }

	/** 1 if the triangles (V0,V1,V2) and (U0,U1,U2) intersect, else 0. */
	public static int tri_tri_intersect(float[] V0, float[] V1, float[] V2, float[] U0, float[] U1, float[] U2)
		{
		// N1 is the unnormalised normal of V; with d1 the plane is N1·x+d1=0, so du holds U's
		// signed distances scaled by |N1|.
		float[] N1=cross(sub(V1,V0),sub(V2,V0));
		float d1=-dot(N1,V0);
		float[] du={dot(N1,U0)+d1, dot(N1,U1)+d1, dot(N1,U2)+d1};
		for (int i=0; i<3; i++) if (Math.abs(du[i])<EPSILON) du[i]=0;
		// All three distances nonzero and of one sign puts U wholly on one side of V's plane. A
		// zero product fails the test, so a vertex on the plane falls through.
		if (du[0]*du[1]>0 && du[0]*du[2]>0) return 0;

		float[] N2=cross(sub(U1,U0),sub(U2,U0));
		float d2=-dot(N2,U0);
		float[] dv={dot(N2,V0)+d2, dot(N2,V1)+d2, dot(N2,V2)+d2};
		for (int i=0; i<3; i++) if (Math.abs(dv[i])<EPSILON) dv[i]=0;
		// The same rejection with the roles swapped.
		if (dv[0]*dv[1]>0 && dv[0]*dv[2]>0) return 0;

		// D runs along the line where the planes meet; using its largest axis as the line
		// parameter keeps the projection from collapsing.
		float[] D=cross(N1,N2);
		int index=largestAxis(D);
		float[] vp={V0[index],V1[index],V2[index]}, up={U0[index],U1[index],U2[index]};

		// A null interval means that triangle's distances are all zero, so the triangles are
		// coplanar.
		float[] isect1=interval(vp,dv), isect2=interval(up,du);
		if (isect1==null || isect2==null) return coplanar(N1,V0,V1,V2,U0,U1,U2);
		// Intervals that only touch count as overlapping, because the tests are strict.
		return (isect1[1]<isect2[0] || isect2[1]<isect1[0]) ? 0 : 1;
		}

	private static int largestAxis(float[] d)
		{
		float a=Math.abs(d[0]), b=Math.abs(d[1]), c=Math.abs(d[2]);
		// Ties go to the lower axis: |d|=(2,2,1) gives 0.
		return (a>=b && a>=c) ? 0 : (b>=c ? 1 : 2);
		}

	/** The sorted interval where a triangle crosses the other plane, or null when it lies in it. */
	private static float[] interval(float[] p, float[] d)
		{
		int k;
		// k is the vertex alone on its side. d=(1,1,-1) gives k=2; d=(0,1,1) gives k=0, and both
		// interpolations then return p[0], a one-point interval.
		if (d[0]*d[1]>0) k=2;
		else if (d[0]*d[2]>0) k=1;
		else if (d[1]*d[2]>0 || d[0]!=0) k=0;
		else if (d[1]!=0) k=1;
		else if (d[2]!=0) k=2;
		else return null;
		// Edges k-i and k-j cross the plane where the distance reaches zero, found by linear
		// interpolation: p[k]=0, p[i]=4, d[k]=-1, d[i]=1 gives a=0+4·(-1)/(-2)=2.
		int i=(k+1)%3, j=(k+2)%3;
		float a=p[k]+(p[i]-p[k])*d[k]/(d[k]-d[i]);
		float b=p[k]+(p[j]-p[k])*d[k]/(d[k]-d[j]);
		return new float[] {Math.min(a,b),Math.max(a,b)};
		}

	private static int coplanar(float[] N, float[] V0, float[] V1, float[] V2, float[] U0, float[] U1, float[] U2)
		{
		// Dropping the normal's largest axis keeps the projected area largest; drop=1 keeps axes 0
		// and 2.
		int drop=largestAxis(N), i0=drop==0 ? 1 : 0, i1=drop==2 ? 1 : 2;
		float[][] v={{V0[i0],V0[i1]},{V1[i0],V1[i1]},{V2[i0],V2[i1]}};
		float[][] u={{U0[i0],U0[i1]},{U1[i0],U1[i1]},{U2[i0],U2[i1]}};
		// Crossing edges prove overlap; if none cross, one triangle can still lie wholly inside
		// the other, which the vertex test below catches.
		for (int a=0; a<3; a++) for (int b=0; b<3; b++)
			if (segmentsCross(v[a],v[(a+1)%3],u[b],u[(b+1)%3])) return 1;
		return (inside(v[0],u) || inside(u[0],v)) ? 1 : 0;
		}

	/**
	 * The z part of (b-a)×(p-a): positive when p is left of a→b, zero when collinear.
	 */
	private static float side(float[] a, float[] b, float[] p) { return (b[0]-a[0])*(p[1]-a[1])-(b[1]-a[1])*(p[0]-a[0]); }

	private static boolean segmentsCross(float[] a, float[] b, float[] c, float[] d)
		{
		float s1=side(a,b,c), s2=side(a,b,d), s3=side(c,d,a), s4=side(c,d,b);
		if (s1*s2<0 && s3*s4<0) return true;
		// A zero side means an endpoint is collinear with the other segment; the bounding-box test
		// then decides whether it lies on it, so touching edges count.
		return (s1==0 && between(a,b,c)) || (s2==0 && between(a,b,d)) || (s3==0 && between(c,d,a)) || (s4==0 && between(c,d,b));
		}

	private static boolean between(float[] a, float[] b, float[] p)
		{
		return Math.min(a[0],b[0])<=p[0] && p[0]<=Math.max(a[0],b[0]) && Math.min(a[1],b[1])<=p[1] && p[1]<=Math.max(a[1],b[1]);
		}

	private static boolean inside(float[] p, float[][] t)
		{
		float a=side(t[0],t[1],p), b=side(t[1],t[2],p), c=side(t[2],t[0],p);
		// Either winding is accepted, and a point on an edge counts as inside.
		return (a>=0 && b>=0 && c>=0) || (a<=0 && b<=0 && c<=0);
		}
	}
