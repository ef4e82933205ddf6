/**
 * A 4x4 matrix for row vectors (v' = v.M), the translation in row 3. preMultiply(M) makes this = this.M
 * (M applied after this); postMultiply(M) makes this = M.this (M applied first). The chained rotate,
 * translate and scale calls apply their transformation after this one, and return this.
 */
class Matrix4f
	{
	/**
	 * Indexed as element[row][column]. Row 3 holds the translation that row vectors pick up
	 * through their fourth component.
	 */
	public float[][] element=new float[4][4];

	public Matrix4f() { reset(); }

	public void reset()
		{
		// Sets this matrix to the identity.
		for (int r=0; r<4; r++) for (int c=0; c<4; c++) element[r][c]= r==c ? 1 : 0;
		}

	public void set(Matrix4f m)
		{
		// Copies the values into this matrix's own array, so later changes to m do not reach this
		// one.
		for (int r=0; r<4; r++) for (int c=0; c<4; c++) element[r][c]=m.element[r][c];
		}

	/**
	 * Returns a new array holding a·b and leaves both inputs unchanged. That is why a matrix can
	 * be multiplied by itself and have the result assigned straight back.
	 */
	private static float[][] product(float[][] a, float[][] b)
		{
		float[][] p=new float[4][4];
		for (int r=0; r<4; r++) for (int c=0; c<4; c++)
			p[r][c]=a[r][0]*b[0][c]+a[r][1]*b[1][c]+a[r][2]*b[2][c]+a[r][3]*b[3][c];
		return p;
		}

	/**
	 * After preMultiply(m), a row vector v transforms as v·this·m, meaning this matrix's old
	 * transformation is applied first and m second.
	 */
	public Matrix4f preMultiply(Matrix4f m) { element=product(element,m.element); return this; }
	public Matrix4f postMultiply(Matrix4f m) { element=product(m.element,element); return this; }

	/**
	 * The chain new Matrix4f().rotateX(a).translate(1,0,0) first rotates a point and then moves it
	 * along x.
	 */
	public Matrix4f rotateX(float a) { return preMultiply(rotationXMatrix(a)); }
	public Matrix4f rotateY(float a) { return preMultiply(rotationYMatrix(a)); }
	public Matrix4f rotateZ(float a) { return preMultiply(rotationZMatrix(a)); }
	public Matrix4f translate(float x, float y, float z) { return preMultiply(translationMatrix(x,y,z)); }
	public Matrix4f scale(float x, float y, float z) { return preMultiply(scaleMatrix(x,y,z)); }

	public static Matrix4f rotationXMatrix(float a)
		{
		Matrix4f m=new Matrix4f();
		float c=(float)Math.cos(a), s=(float)Math.sin(a);
		// Row 1 becomes (0, c, -s). A row vector along y at a = 90 degrees maps to (0, 0, -1).
		m.element[1][1]=c; m.element[1][2]=-s; m.element[2][1]=s; m.element[2][2]=c;
		return m;
		}

	public static Matrix4f rotationYMatrix(float a)
		{
		Matrix4f m=new Matrix4f();
		float c=(float)Math.cos(a), s=(float)Math.sin(a);
		// Row 0 becomes (c, 0, s). At a = 90 degrees the x axis maps to (0, 0, 1).
		m.element[0][0]=c; m.element[0][2]=s; m.element[2][0]=-s; m.element[2][2]=c;
		return m;
		}

	public static Matrix4f rotationZMatrix(float a)
		{
		Matrix4f m=new Matrix4f();
		float c=(float)Math.cos(a), s=(float)Math.sin(a);
		// Row 0 becomes (c, -s, 0). At a = 90 degrees the x axis maps to (0, -1, 0).
		m.element[0][0]=c; m.element[0][1]=-s; m.element[1][0]=s; m.element[1][1]=c;
		return m;
		}

	public static Matrix4f translationMatrix(float x, float y, float z)
		{
		Matrix4f m=new Matrix4f();
		// The point (x0, y0, z0, 1) comes out as (x0+x, y0+y, z0+z, 1). A direction with fourth
		// component 0 is not moved.
		m.element[3][0]=x; m.element[3][1]=y; m.element[3][2]=z;
		return m;
		}

	public static Matrix4f scaleMatrix(float x, float y, float z)
		{
		Matrix4f m=new Matrix4f();
		// Each axis is multiplied by its own factor. A factor of 0 flattens that axis and makes
		// the matrix impossible to invert.
		m.element[0][0]=x; m.element[1][1]=y; m.element[2][2]=z;
		return m;
		}

	/** A new matrix, the inverse of this one (Gauss-Jordan); a singular matrix gives non-finite elements. */
	public Matrix4f inverse()
		{
		double[][] a=new double[4][8];
		// Builds the augmented matrix [this | identity] in double precision. The row operations
		// below turn the left half into the identity and the right half into the inverse.
		for (int r=0; r<4; r++) { for (int c=0; c<4; c++) a[r][c]=element[r][c]; a[r][4+r]=1; }
		for (int c=0; c<4; c++)
			{
			int pivot=c;
			// Partial pivoting: the row with the largest absolute value in column c is swapped up,
			// which keeps rounding errors small.
			for (int r=c+1; r<4; r++) if (Math.abs(a[r][c])>Math.abs(a[pivot][c])) pivot=r;
			double[] t=a[c]; a[c]=a[pivot]; a[pivot]=t;
			double d=a[c][c];
			for (int k=0; k<8; k++) a[c][k]/=d;
			for (int r=0; r<4; r++)
				if (r!=c) { double f=a[r][c]; for (int k=0; k<8; k++) a[r][k]-=f*a[c][k]; }
			}
		Matrix4f m=new Matrix4f();
		// The right half of the augmented matrix is the inverse, narrowed back to float.
		for (int r=0; r<4; r++) for (int c=0; c<4; c++) m.element[r][c]=(float)a[r][4+c];
		return m;
		}
	}
