/*
 * Holds the named positioned models in a Hashtable, the camera position and rotation, and a
 * LightManager for the scene. clearScene replaces the map, rotation and light manager, then adds
 * the "staticLights" model that addStaticLight appends lights to.
 */
import java.util.Hashtable;
import java.util.Vector;

class Scene {


    // a map of names to PositionedModel's

    public Hashtable positionedModels;

    
    // Position of Camera in world coordinates
    
    double cameraX = 0.0d;
    double cameraY = 0.0d;
    double cameraZ = 0.0d;

    // Shared camera rotation matrix
    public Matrix4f cameraRotation;


    public LightManager lightManager;
   


    public Scene() {
		clearScene();
    }


    // resets the scene to just the static-lights model
    public void clearScene() {
		// A new map replaces the old one, so callers holding the old Hashtable keep its old
		// contents.
		positionedModels = new Hashtable();

		cameraRotation = new Matrix4f();

		lightManager = new LightManager(this);

		// The static lights live in a model named "staticLights" placed at the origin.
		addPositionedModel(new PositionedModel("staticLights", new Model3DMatrix(), new Matrix4f(), 0.0d, 0.0d, 0.0d));
	
	}


	public void addPositionedModel(PositionedModel positionedModel) {
		// A model with a name already in the map replaces the earlier one.
		positionedModels.put(positionedModel.name(), positionedModel);
	}

	
	public void addStaticLight(float translationX, float translationY, float translationZ, float r, float g, float b) {
		// If "staticLights" has been removed, this lookup returns null.
		PositionedModel staticLightsOnly = getPositionedModel("staticLights");
		InbuiltLight inbuiltLight = new InbuiltLight(staticLightsOnly.model3DMatrix.rootFolder, "", true, translationX, translationY, translationZ, r, g, b);
		staticLightsOnly.model3DMatrix.rootFolder.inbuiltLights.add(inbuiltLight);

	}



	public void removePositionedModel(String modelName) {
		positionedModels.remove(modelName);
	}




    public PositionedModel getPositionedModel(String modelName) {
	return (PositionedModel) positionedModels.get(modelName);
    }



    // snapshot of all positioned models

    public Vector positionedModels() {
		// Copies the values, so the Vector is not affected by later adds or removes.
		Vector values = new Vector(positionedModels.values());
		return values;
    }

}
