/*
 * Each call to prepareLightsForRendering gathers every switched-on InbuiltLight in the model
 * folders of the scene's positioned models. It then rebuilds six parallel arrays holding each
 * light's camera-space position and colour. A light's position is turned by its model's rotation,
 * shifted by the model's offset from the camera, and then turned by the inverse camera rotation.
 * numberOfLightsInRenderingScene is set last and equals the arrays' length. The arrays stay empty
 * until the first call.
 */
import java.util.Vector;

/** The lights of a scene, brought into camera space for the Renderer, and the ambient light (0-100 and up). */
class LightManager
	{
	/**
	 * All three ambient channels start at 15.
	 */
	public float ambientRed=15, ambientGreen=15, ambientBlue=15;
	public int numberOfLightsInRenderingScene=0;
	/**
	 * Parallel arrays: index i of each array describes the same light. They are replaced by new
	 * arrays on every call.
	 */
	public float[] lightCameraSpaceX=new float[0], lightCameraSpaceY=new float[0], lightCameraSpaceZ=new float[0],
		lightRed=new float[0], lightGreen=new float[0], lightBlue=new float[0];
	private Scene scene;

	public LightManager(Scene aScene) { scene=aScene; }

	public void prepareLightsForRendering()
		{
		Vector lights=new Vector(), models=new Vector();
		for (Object o : scene.positionedModels())
			{
			PositionedModel model=(PositionedModel)o;
			// A model without a matrix has no folders to search and adds no lights.
			if (model.model3DMatrix==null) continue;
			PolygonIterator iter=new PolygonIterator(model.model3DMatrix,PolygonIterator.ALL_POLYGON_GROUPS);
			// Walks every folder of every polygon group. models is filled alongside lights, so
			// models.elementAt(i) is the model that owns light i.
			for (ModelFolder f=iter.nextModelFolder(); f!=null; f=iter.nextModelFolder())
				for (Object l : f.inbuiltLights)
					if (((InbuiltLight)l).on()) { lights.add(l); models.add(model); }
			}
		int n=lights.size();
		lightCameraSpaceX=new float[n]; lightCameraSpaceY=new float[n]; lightCameraSpaceZ=new float[n];
		lightRed=new float[n]; lightGreen=new float[n]; lightBlue=new float[n];
		// The camera's inverse rotation is computed once per call and used for every light.
		Matrix4f toCamera=scene.cameraRotation.inverse();
		for (int i=0; i<n; i++)
			{
			InbuiltLight l=(InbuiltLight)lights.elementAt(i);
			PositionedModel model=(PositionedModel)models.elementAt(i);
			Vertex p=new Vertex(l.x(),l.y(),l.z());
			p.transform(model.rotation);
			// The offset is taken from the camera position. For example, a light at local (1,0,0)
			// in an unrotated model at x 10, with the camera at x 4, lands at x 7 before the
			// camera rotation is applied.
			p.x+=(float)(model.x-scene.cameraX); p.y+=(float)(model.y-scene.cameraY); p.z+=(float)(model.z-scene.cameraZ);
			p.transform(toCamera);
			lightCameraSpaceX[i]=p.x; lightCameraSpaceY[i]=p.y; lightCameraSpaceZ[i]=p.z;
			lightRed[i]=l.red(); lightGreen[i]=l.green(); lightBlue[i]=l.blue();
			}
		numberOfLightsInRenderingScene=n;
		}
	}
