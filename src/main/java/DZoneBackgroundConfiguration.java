import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds how many pieces of each type to place, the rotation mode and the edge style, and builds a
 * random scene from them.
 */
class DZoneBackgroundConfiguration {
	// Piece type
	public static final int SMALL_BLOCK = 0;
	public static final int SMALL_SPHERE = 1;
	public static final int SHORT_LINE = 2;
	public static final int MEDIUM_LINE = 3;
	public static final int LONG_LINE = 4;
	public static final int LONG_LINE_45_SHORT_LINE1 = 7;
	public static final int LONG_LINE_45_SHORT_LINE2 = 8;
	public static final int SQUARE_LOOP1 = 9;
	public static final int SQUARE_LOOP2 = 10;
	public static final int SQUARE_LOOP3 = 11;
	
			// Model name
		private String getModelName(int type) {
			switch (type) {
			case SMALL_BLOCK:
				return "models"+File.separator+"smallBlock";
			case SMALL_SPHERE:
				return "models"+File.separator+"smallSphere";
			case SHORT_LINE:
				return "models"+File.separator+"shortLine";
			case MEDIUM_LINE:
				return "models"+File.separator+"mediumLine";
			case LONG_LINE:
				return "models"+File.separator+"longLine";
			case SQUARE_LOOP1:
				return "models"+File.separator+"squareLoop1";
			case SQUARE_LOOP2:
				return "models"+File.separator+"squareLoop2";
			case SQUARE_LOOP3:
				return "models"+File.separator+"squareLoop3";
			}
			return null; // An unknown type
		}
		
	// Place to put these configuration objects
	Vector silentBackgroundObjects;
	Hashtable backgroundObjectNumbers;
	
	// True if the configuration wants rotations at 0,90,180,270 degrees
	private boolean limitRotationsTo90Degrees = false;
	
	// 1=edge of small blocks, 2=edge of small spheres, otherwise no edge
	private int edgeStyle;

	/**
	 * All counts start at zero and any rotation is allowed. edgeStyle stays 0, so there is no
	 * edge.
	 */
	public DZoneBackgroundConfiguration(Vector silentBackgroundObjects) {
		this.silentBackgroundObjects = silentBackgroundObjects;
		setNumberOfObjects(SMALL_BLOCK, 0);
		setNumberOfObjects(SMALL_SPHERE, 0);
		setNumberOfObjects(SHORT_LINE, 0);
		setNumberOfObjects(MEDIUM_LINE, 0);
		setNumberOfObjects(LONG_LINE, 0);
		setNumberOfObjects(LONG_LINE_45_SHORT_LINE1, 0);
		setNumberOfObjects(LONG_LINE_45_SHORT_LINE2, 0);
		setNumberOfObjects(SQUARE_LOOP1, 0);
		setNumberOfObjects(SQUARE_LOOP2, 0);
		setNumberOfObjects(SQUARE_LOOP3, 0);
		allowAnyRotation();
	}

	public void setNumberOfObjects(int objectType, int numberOfObjects) {
		// Created on first use, because the constructor calls this before the field has been set.
		if (backgroundObjectNumbers == null) backgroundObjectNumbers = new Hashtable();
		backgroundObjectNumbers.put(new Integer(objectType), new Integer(numberOfObjects));
	}
	
	public int getNumberOfObjects(int objectType) {
		Integer i = (Integer) backgroundObjectNumbers.get(new Integer(objectType));
		// A type that was never set counts as zero.
		if (i == null) return 0;
		return i.intValue();
	}
	
	public void allowAnyRotation() {
		limitRotationsTo90Degrees = false;
	}

	public void allow90DegreeRotations() {
		limitRotationsTo90Degrees = true;
	}
	
	public void setEdgeStyle(int edgeStyle) {
		this.edgeStyle = edgeStyle;
	}
	
	// Preset configurations
	
	public static final int numberOfPresetConfigurations = 7;
	
	/**
	 * Presets only add or overwrite counts and the rotation mode. Counts set earlier for other
	 * types stay. Numbers outside 0..6 change nothing.
	 */
	public void usePresetConfiguration(int presetNumber) {
		switch (presetNumber) {
		case 0: // Empty scene
			break;
		case 1: // Spheres only
			setNumberOfObjects(SMALL_SPHERE, 100);
			allow90DegreeRotations();
			break;
		case 2: // Small blocks
			setNumberOfObjects(SMALL_BLOCK, 30);
			allow90DegreeRotations();
			break;
		case 3: // Sticks only, 90 degrees
			setNumberOfObjects(SHORT_LINE, 50);
			setNumberOfObjects(MEDIUM_LINE, 50);
			setNumberOfObjects(LONG_LINE, 50);
			allow90DegreeRotations();
			break;
		case 4: // Sticks only, any rotation
			setNumberOfObjects(SHORT_LINE, 50);
			setNumberOfObjects(MEDIUM_LINE, 50);
			setNumberOfObjects(LONG_LINE, 50);
			allowAnyRotation();
			break;
		case 5: // Loops only, 90 degrees
			setNumberOfObjects(SQUARE_LOOP1, 10);
			setNumberOfObjects(SQUARE_LOOP2, 10);
			setNumberOfObjects(SQUARE_LOOP3, 10);
			allow90DegreeRotations();
			break;
		case 6: // Loops only, any rotation
			setNumberOfObjects(SQUARE_LOOP1, 10);
			setNumberOfObjects(SQUARE_LOOP2, 10);
			setNumberOfObjects(SQUARE_LOOP3, 10);
			allowAnyRotation();
			break;
		}
	}
	
	/**
	 * Edge pieces go first, then the large loops, then the smaller pieces. A piece is dropped if
	 * it overlaps one already placed, so the types placed earlier get first claim on the space.
	 */
	public void generateRandomScene(Vector scene) {
		if (edgeStyle == 1) {
			// Circular edge
			placeObjectsAtEdge(scene, SMALL_BLOCK);
		}
		if (edgeStyle == 2) {
			// Circular edge
			placeObjectsAtEdge(scene, SMALL_SPHERE);
		}
		placeObjectsRandomly(scene, SQUARE_LOOP3);
		placeObjectsRandomly(scene, SQUARE_LOOP2);
		placeObjectsRandomly(scene, SQUARE_LOOP1);
		placeObjectsRandomly(scene, LONG_LINE);
		placeObjectsRandomly(scene, LONG_LINE_45_SHORT_LINE1);
		placeObjectsRandomly(scene, LONG_LINE_45_SHORT_LINE2);
		placeObjectsRandomly(scene, SMALL_BLOCK);
		placeObjectsRandomly(scene, SMALL_SPHERE);
		placeObjectsRandomly(scene, SHORT_LINE);
		placeObjectsRandomly(scene, MEDIUM_LINE);
	}


	private void placeObjectsAtEdge(Vector scene, int type) {
		int n;
		// n is 20..109 or 40..79. Pieces are spaced 2π/n apart on a circle of radius 500; for
		// example n=40 puts them 9 degrees apart.
		if (SimMath.random() < 0.50f) n = 20+(int) (90.0f*SimMath.random());
		else n=40+(int) (40.0f*SimMath.random());
		String modelName = getModelName(type);
		if (modelName == null) return;
		for (double a=0;a<2*Math.PI;a+=2*Math.PI/n) {
			double x = 500.0*SimMath.sin(a);
			double y = 500.0*SimMath.cos(a);
			Matrix4f rotation = new Matrix4f();
			// Each piece is turned by its angle on the circle. Edge pieces are added without any
			// overlap check.
			rotation = Matrix4f.rotationZMatrix((float) a);
			scene.add(new PositionedModel(null, ObstacleGeometry.rounded(modelName,modelName.indexOf("Sphere")<0), rotation,(float)x,(float)y,4.0));			
		}
	}
	
	
	
	private void placeObjectsRandomly(Vector scene, int type) {
		int number = getNumberOfObjects(type);
		// Display the things randomly around the zone
		String modelName = getModelName(type);
		if (modelName == null) return;
		for (int i=0;i<number;i++) {
			// Select a random position
			int rx = 5*((int) (110.0f*SimMath.random())-55);
			int ry = 5*((int) (110.0f*SimMath.random())-55);
			// Select a random direction
			Matrix4f rotation = new Matrix4f();
			// Ensure the model rotation is at intervals of 90 degrees (otherwise the walls will look ugly)
			if (limitRotationsTo90Degrees) {
				// The index is 0..3, which picks 0, π/2, π or 3π/2 radians.
				switch ((int) (SimMath.random()*4.0f)) {
				case 0: rotation = Matrix4f.rotationZMatrix(0.0F); break;
				case 1: rotation = Matrix4f.rotationZMatrix(1.570796327F); break;
				case 2: rotation = Matrix4f.rotationZMatrix(3.141592654F); break;
				case 3: rotation = Matrix4f.rotationZMatrix(4.712388981F); break;
				}
			} else {
				rotation = Matrix4f.rotationZMatrix((float) (SimMath.random()*2.0*Math.PI));
			}
			// Create the object and try to add it to the scene
			addPositionedModelIfSpaceClear(scene, new PositionedModel(null, ObstacleGeometry.rounded(modelName,modelName.indexOf("Sphere")<0), rotation,(float)rx,(float)ry,4.0));
		}
	}
	
	/**
	 * A piece is added only if it stays clear of every piece already in the scene when shifted up
	 * to 28.6 along each axis, and it must also touch at least one silent background object.
	 */
	private void addPositionedModelIfSpaceClear(Vector listToAddTo, PositionedModel positionedModel) {
		if (listToAddTo == null) listToAddTo = new Vector();
		
		// First, make sure it doesn't overlap any other objects in the NPC scene
		double tempX = positionedModel.x;
		double tempY = positionedModel.y;
		
		for (int i=0;i<listToAddTo.size();i++) {
			// Gather the position model
			PositionedModel thisModel = (PositionedModel) listToAddTo.elementAt(i);
			
			// Try a grid of variations of the position
			float d = 28.6F;
			// 28.6/4 = 7.15 per step, which gives 9×9 = 81 offsets for each piece already placed.
			for (float tx=-d;tx<=d;tx+=d/4.0F) {
				for (float ty=-d;ty<=d;ty+=d/4.0F) {
					positionedModel.x=tempX+tx;
					positionedModel.y=tempY+ty;
					
					if (thisModel.intersectsWith(positionedModel)) return;
				}
			}
		}
		
		// Secondly, make sure it does intersect an object in the background scene
		positionedModel.x=tempX;
		positionedModel.y=tempY;
		
		// If there are no silent background objects, nothing is ever added.
		for (int i=0;i<silentBackgroundObjects.size();i++) {
			// Gather the position model
			PositionedModel thisModel = (PositionedModel) silentBackgroundObjects.elementAt(i);
			// Always test this with a fixed height, so it tests even the tops of walls
			positionedModel.z = -10.0;
			boolean res = positionedModel.intersectsWith(thisModel);
			positionedModel.z = 0.0;
			if (res) {
				listToAddTo.add(positionedModel);
				return;
			}
		}
	}

}
