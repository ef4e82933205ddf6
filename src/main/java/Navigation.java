/** The camera's directions in world space: cameraRotation row i is camera axis i. */
class Navigation
	{
	/**
	 * Row 2 of the camera rotation is the direction it looks.
	 */
	public static VectorInR3 unitVectorInDirectionOfOrientation(Scene scene) { return row(scene,2); }
	/**
	 * Row 0 is the camera's right.
	 */
	public static VectorInR3 unitVectorToTheDirectRight(Scene scene) { return row(scene,0); }

	private static VectorInR3 row(Scene scene, int r)
		{
		float[] e=scene.cameraRotation.element[r];
		return new VectorInR3(e[0],e[1],e[2]);
		}
	}
