/**
 * Mutable double-precision 3D vector whose operations, except length and dotProduct, change x, y
 * and z in place. The other operand is a VectorInR3 for add, dot and cross products, and a
 * Matrix4f for affine transforms.
 */
public class VectorInR3Double {
    public double  x, y, z;
	
	public VectorInR3Double(double newx, double newy, double newz) {
		x = newx;
		y = newy;
		z = newz;
	}
	
	public void add(VectorInR3 vector) {
		x += vector.x;
		y += vector.y;
		z += vector.z;
	}
	
	public void multiply(double factor) {
		x *= factor;
		y *= factor;
		z *= factor;
	}
	
	
	public double length() {
	    return Math.sqrt(
                        x*x
                      + y*y
                      + z*z
                     );
	}
	
	public double dotProduct(VectorInR3 vector) {
		return x*vector.x + y*vector.y + z*vector.z;
	}
	
	public void crossProduct(VectorInR3 vector) {
		// The old components are kept because x is overwritten before the y and z formulas read
		// it. For example, (1,0,0) cross (0,1,0) gives x=0, y=0, z=1.
		double newx = x,
		       newy = y,
		       newz = z;
		
		x = (newy*vector.z - newz*vector.y);
		y = (newz*vector.x - newx*vector.z);
		z = (newx*vector.y - newy*vector.x);
	}

    
	
	
	public void rotateVectorFromOriginAboutAxis(int axis, double angle) {
	    rotateVectorFromOriginAboutAxis(axis, SimMath.cos(angle), SimMath.sin(angle));
	}
	
	public void rotateVectorFromOriginAboutAxis(int axis, double cosAngle, double sinAngle) {	
		double newx = x,
		       newy = y,
		       newz = z;

        // Rotates by the supplied cosine and sine, and an axis other than 0, 1 or 2 leaves the
        // vector unchanged. For example, (1,0,0) about axis 2 with cos 0 and sin 1 becomes
        // (0,1,0).
        switch (axis) {		
		case 0: // about x
	           y = newy*cosAngle - newz*sinAngle;
               z = newy*sinAngle + newz*cosAngle;
               break;
		
		case 1: // about y
        	   x = newx*cosAngle + newz*sinAngle;
               z = -newx*sinAngle + newz*cosAngle;
               break;
        
		case 2: // about z
        	   x = newx*cosAngle - newy*sinAngle;
               y = newx*sinAngle + newy*cosAngle;
               break;
		}
	}

	
	
	public void transform(Matrix4f matrix) {
		float[][] m = matrix.element;
		
		// Row 3 of the matrix holds the translation, which is added as if w were 1, and no
		// perspective divide is done.
		double newx = m[0][0]*x + m[1][0]*y + m[2][0]*z + m[3][0],
		       newy = m[0][1]*x + m[1][1]*y + m[2][1]*z + m[3][1],
		       newz = m[0][2]*x + m[1][2]*y + m[2][2]*z + m[3][2];
		        
		x = newx;
		y = newy;
		z = newz;
    }

	public void print() {
		Debug.println("[" + x + ", " + y + ", " + z + "]");
	}
}
