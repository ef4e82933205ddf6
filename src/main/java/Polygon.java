/**
 * A ColourlessPolygon whose three vertexes go to the superclass, plus a colour.
 */
class Polygon extends ColourlessPolygon
	{
	public JCColor color;

	public Polygon(Vertex aV1, Vertex aV2, Vertex aV3, JCColor aColor) { super(aV1,aV2,aV3); color=aColor; }
	}
