/**
 * Double-precision 2D point that can be copied, set from another point, printed and measured by
 * Euclidean distance.
 */
class Vertex2D {
	public double x;
	public double y;
	
	public Vertex2D(double newx, double newy) {
		x = newx;
		y = newy;
	}
	
	public Vertex2D(Vertex2D vertex) {
		x = vertex.x;
		y = vertex.y;
	}
		
	
	public final void set(Vertex2D v) {
		x = v.x;
		y = v.y;
	}

	public void print() {
		System.out.println("\n" + x + " " + y);
	}
	
	public double distanceTo(Vertex2D vertex) {
		double dx = vertex.x - x;
		double dy = vertex.y - y;
		return Math.sqrt(dx*dx + dy*dy);
	}
}
