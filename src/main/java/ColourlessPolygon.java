/**
 * A triangle given by three vertex references, with no colour of its own.
 */
class ColourlessPolygon
	{
	public Vertex v1, v2, v3;

	public ColourlessPolygon(Vertex aV1, Vertex aV2, Vertex aV3) { v1=aV1; v2=aV2; v3=aV3; }
	}
