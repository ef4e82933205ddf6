/**
 * Single-precision 3D point with a selection flag, moved in place by a Matrix4f or copied from
 * another vertex.
 */
class Vertex {
	public float x;
	public float y;
	public float z;
	
	public boolean selected;
	
	public boolean positionChangedSinceKeyframeLoaded;
	
	public Vertex(float newx, float newy, float newz) {
		x = newx;
		y = newy;
		z = newz;
		
		selected = false;
	}
	
	public Vertex(Vertex vertex) {
		x = vertex.x;
		y = vertex.y;
		z = vertex.z;
	}
	
	public final void transform(Matrix4f m) {
		float[][] e = m.element;
		
		// Uses the same row-vector layout as the double vector's transform, with row 3 as the
		// translation applied with w taken as 1.
		float newx = e[0][0]*x + e[1][0]*y + e[2][0]*z + e[3][0],
		      newy =	e[0][1]*x + e[1][1]*y + e[2][1]*z + e[3][1],
		      newz =	e[0][2]*x + e[1][2]*y + e[2][2]*z + e[3][2];
		
		x = newx;
		y = newy;
		z = newz;
	}
	

	public final void set(Vertex v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}
	
	public void print() {
		System.out.println("\n" + x + " " + y + " " + z);
	}
	
	/**
	 * The differences are squared in float and only the square root is taken in double, then cast
	 * back.
	 */
	public float distanceTo(Vertex vertex) {
		float dx = vertex.x - x;
		float dy = vertex.y - y;
		float dz = vertex.z - z;
		return (float) Math.sqrt(dx*dx + dy*dy + dz*dz);
	}
}
