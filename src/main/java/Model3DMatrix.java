/*
 * Builds an editable 3D model as a tree of folders holding polygon groups, their matrix
 * representations, lights and special points, either from an XML file or as a default untitled
 * model. Loading runs parseXMLFile into build3DModelFromDocument, which checks the top level and
 * hands over to build3DModelFromFolder; that recurses through nested folders and passes each
 * triangle to addPolygon, which keeps per-detail-category area and count totals plus the largest
 * vertex distance from the origin. A parse or format failure leaves a message in XMLFormatError,
 * queues an alert and falls back to a default model with three lights. The ID lookups walk the
 * finished tree with PolygonIterator.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class Model3DMatrix 
{
	/**
	 * Summed triangle areas per detail category, indexed 0 to maximumDetailCategoryValue;
	 * allocated by resetModelLoadStatistics and increased only by addPolygon.
	 */
	private float[]					totalPolygonAreaWhenModelLoaded;
	/**
	 * Triangle count per detail category, parallel to the area totals; a zero entry makes
	 * averagePolygonAreaWhenModelLoaded report -1.
	 */
	private long[]					totalNumberOfPolygonsWhenModelLoaded;
	/**
	 * Largest Euclidean distance from the origin (0,0,0) of any vertex passed to addPolygon since
	 * the last reset.
	 */
	private float					maximumDistanceOfVertexToCenterWhenModelLoaded;
	public final static int			maximumDetailCategoryValue = 5;
		// Detail categories range from 0 (lowest detail) to this value
	
	public float averagePolygonAreaWhenModelLoaded(final int detailCategory)
	{
		// Returns -1 when the category has no triangles, which also keeps the division below from
		// dividing by zero. detailCategory must lie from 0 to maximumDetailCategoryValue or the
		// array access throws.
		if (totalNumberOfPolygonsWhenModelLoaded[detailCategory] == 0) return -1;
		
		// Divides the summed area by the count and then by 3; for example a total of 12 over 2
		// triangles gives 12 / 2 / 3 = 2.
		return totalPolygonAreaWhenModelLoaded[detailCategory]/
			(float)totalNumberOfPolygonsWhenModelLoaded[detailCategory]/3;
	}
	
	/**
	 * Reports the value kept by addPolygon; it is 0 until a polygon has been added after the last
	 * reset.
	 */
	public float maximumDistanceOfVertexToCenterWhenModelLoaded()
	{
		return maximumDistanceOfVertexToCenterWhenModelLoaded;	
	}
	
	/**
	 * Zeroes the distance and allocates fresh arrays of length maximumDetailCategoryValue + 1,
	 * that is 6, so each category index 0 to 5 is valid. Each constructor calls it first, because
	 * addPolygon writes into these arrays and would throw on null ones.
	 */
	private void resetModelLoadStatistics()
	{
		maximumDistanceOfVertexToCenterWhenModelLoaded = 0;
		totalPolygonAreaWhenModelLoaded = 
			new float[Model3DMatrix.maximumDetailCategoryValue + 1];	
		totalNumberOfPolygonsWhenModelLoaded = 
			new long[Model3DMatrix.maximumDetailCategoryValue + 1];
	}
	
	////
	
	public String name;

	/**
	 * Path as passed in when a file loaded successfully; null for a model made by createNewModel.
	 */
	public String absoluteFilepath;
	
	/**
	 * Top of the folder tree that lookups and iterators start from; replaced by createNewModel,
	 * and by loading when the document's single top-level folder is reached.
	 */
	public ModelFolder rootFolder;
	
	
	/**
	 * Builds an empty untitled model with one polygon group and no lights, then marks that group's
	 * direct representation active.
	 */
	public Model3DMatrix()
	{
		resetModelLoadStatistics();
		createNewModel();
		activateFirstPolygonGroup();
	}
	

	/**
	 * The only errorBehaviour value the two-argument constructor acts on.
	 */
	static public int CREATE_NEW_IF_FILE_NOT_FOUND = 0;
	
	
	/**
	 * A missing file produces the default model with three lights instead of an alert; an existing
	 * file goes through the normal load path, which still falls back to that default on a parse or
	 * format error. Any other errorBehaviour only prints a message, so none of the model builders
	 * runs.
	 */
	public Model3DMatrix(String filename, int errorBehaviour)
	{
		resetModelLoadStatistics();
		if (errorBehaviour == CREATE_NEW_IF_FILE_NOT_FOUND)
		{
			if (!GameFiles.file(filename).exists())
			{
				// A missing file is not reported to the user here; the default model is built
				// without an alert.
				createNewModelWithLights();
				activateFirstPolygonGroup();
			}
			else
			{
				createModelFromFile(filename);
				activateFirstPolygonGroup();
			}
		}
		else
		{
			System.err.println("Invalid option in Model3DMatrix(String, int)" + " constructor: " +
				errorBehaviour);
		}
	}

	
	/**
	 * Loads the file unconditionally; a missing or unreadable file queues an alert and yields the
	 * default model with lights.
	 */
	public Model3DMatrix(String filename)
	{
		resetModelLoadStatistics();
		createModelFromFile(filename);
		
		////
		
		activateFirstPolygonGroup();
	}
	
	/**
	 * Both failure branches replace rootFolder through createNewModelWithLights, so folders
	 * already attached by a build that failed partway are dropped. name and absoluteFilepath are
	 * taken from the file only when the build succeeds.
	 */
	private void createModelFromFile(String filename)
	{
		Document rootelement2 = null;
		
		try
		{
			// Validation is off, so the parser checks only well-formedness; structural rules are
			// enforced afterwards by build3DModelFromDocument.
			rootelement2 = parseXMLFile(filename, false);
		}
		catch (Exception err2)
		{
			rootelement2 = null;
		}
		
		if (rootelement2 == null)
		{
			// When parseXMLFile returned null after catching one of its handled exceptions,
			// XMLFormatError already holds the reason.
			Reference.alertManager.messageQueued(
				"There was a problem trying to restore '" +
				filename + "'.\n\n" + XMLFormatError);
			
			createNewModelWithLights();
		}
		else
		{
			// A false result means XMLFormatError holds the first structural problem found.
			if (!build3DModelFromDocument(rootelement2))
			{
				Reference.alertManager.messageQueued(
				  "Invalid 3DMatrix XML file format with '" + filename + "'.\n\n" +
				  XMLFormatError);
				
				createNewModelWithLights();
			}
			else
			{
				// name keeps only the file's last path element, while absoluteFilepath keeps the
				// string exactly as passed.
				name = GameFiles.file(filename).getName();
				absoluteFilepath = filename;
			}
		}
		rootelement2 = null;
		
		activateFirstPolygonGroup();
	}
	
	/**
	 * Marks active the direct representation of the first group PolygonIterator yields; a model
	 * with no groups is left unchanged.
	 */
	public void activateFirstPolygonGroup()
	{
		PolygonIterator iter = new PolygonIterator
			(this, PolygonIterator.ALL_POLYGON_GROUPS);
		PolygonGroup group = iter.nextPolygonGroup();
		
		if (group == null) return;
			
		group.directRepresentation.active = true;
	}
	
	/**
	 * When an editor exists, clears its polygon and vertex selections before the old tree is
	 * replaced, then installs a root folder holding a single visible group.
	 */
	public void createNewModel()
	{
		name = "Untitled";
		absoluteFilepath = null;

		if (Reference.objectEditor != null) 
		{
			Reference.objectEditor.selectedPolygons.deselect();	
			Reference.objectEditor.selectedVertexes.deselect();
		}
		
		rootFolder = new ModelFolder("Untitled", null);
		
		PolygonGroup g = new PolygonGroup("Untitled Polygon Group", rootFolder,
			true, "Direct Representation", true);
		rootFolder.polygonGroups.add(g);
	}
	
	/**
	 * Adds three visible lights to the new root folder. The arguments after the name are x, y, z,
	 * red, green, blue, the same order build3DModelFromFolder uses, so the first light sits at
	 * (-200, 200, 500) with colour (40, 40, 40).
	 */
	public void createNewModelWithLights()
	{
		createNewModel();
		
		////
		
		InbuiltLight l = null;
		
		l = new InbuiltLight(rootFolder, "Untitled Light", true,
			-200, 200, 500, 40, 40, 40);
		rootFolder.inbuiltLights.add(l);
		
		l = new InbuiltLight(rootFolder, "Untitled Light", true,
			1000, -500, 100, 5, 20, 20);
		rootFolder.inbuiltLights.add(l);
		
		l = new InbuiltLight(rootFolder, "Untitled Light", true, 
			100, 1000, -500, 5, 10, 30);
		rootFolder.inbuiltLights.add(l);
	}
	
 	/**
 	 * Returns null on failure instead of throwing, leaving a description in XMLFormatError. Only
 	 * SAXException, ParserConfigurationException and IOException are caught here, so other
 	 * exceptions reach the caller.
 	 */
 	public Document parseXMLFile(String filename, boolean validation)
	{
		Document document=null;

		try
		{
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			builderFactory.setValidating(validation);
			// External entities are not resolved
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder parser = builderFactory.newDocumentBuilder();

			// GameFiles resolves the name to a file; the two-argument constructor uses the same
			// lookup for its existence check.
			document = parser.parse(GameFiles.file(filename));
		}
                catch (SAXException err)
                {
                        XMLFormatError = "XML file not valid: " + err;
                }
		catch (ParserConfigurationException err)
		{
                        XMLFormatError = "Parser configuration problem. ";
		}
		catch (IOException err)
		{
			// Every IOException, not only a missing file, is reported with the not-found wording.
			XMLFormatError = "Error reading XML file - '" + filename + "' not found. ";
		}

		return document;
	}
 	
	String XMLFormatError;
	
	
	/**
	 * Clears any earlier message, then requires a model3DMatrix root (tag matched without regard
	 * to case), at least one camera child and exactly one folder child. Only direct children
	 * count, since getChildNodesByTagName does not search deeper. The tree itself is built by
	 * build3DModelFromFolder.
	 */
	public boolean build3DModelFromDocument(Document document)
	{
		XMLFormatError = "";
		
		Element rootElement = document.getDocumentElement();
		if (!rootElement.getTagName().equalsIgnoreCase("model3DMatrix"))
		{
			XMLFormatError = "The tag <model3DMatrix name=\"Filename\"> was not found at the " +
				"root level of the XML file. ";
			return false;
		}

		//
		
		Vector<Element> cameras = 
		  getChildNodesByTagName(rootElement, "camera");
		
		if (cameras.size() == 0)
		{
			XMLFormatError = "There was no <camera> tag found under the model3DMatrix tag. ";
			return false;
		}
		
		Element camera = (Element)(cameras.elementAt(0));
		
		Vector<Element> folders = 
		  getChildNodesByTagName(rootElement, "folder");
		// More than one top-level folder is rejected because the recursive build assigns
		// rootFolder once for each top-level folder it meets.
		if (folders.size() == 0)
		{
			XMLFormatError 	= "There were no <folder name=\"folderName\"> tags found under the " + 
				"model3DMatrix tag. ";
			return false;
		}
		else if (folders.size() > 1)
		{
			XMLFormatError 	= "There were " + folders.size() + " <folder name=\"folderName\"> tags " +
				"found under the model3DMatrix tag. You can have any number of folders within folders " +
				"however there must be only one root folder within the model3DMatrix tag. ";
			return false;
		}
		
		//
		
		Element folder = (Element)(getChildNodesByTagName(rootElement, "folder").elementAt(0));
		
		if (folder.getAttribute("name") == null)
		{
			XMLFormatError = "The (root) folder tag within the model3DMatrix tag does not have " +
				"a name attribute. ";
			return false;
		}
		
		// Passing null as the folder makes the first call skip content parsing for the root
		// element and only recurse into its folder child, which becomes rootFolder under the fixed
		// name Root rather than the file's name attribute.
		return build3DModelFromFolder(rootElement, null);
	}
	
	/**
	 * Depth-first: for a real folder it reads polygon groups, then lights, then special points,
	 * then recurses into child folders; the first error stops the whole walk and returns false.
	 * Groups, lights and points are attached to the folder as they are read, so a failure can
	 * leave a partly filled tree behind.
	 */
	public boolean build3DModelFromFolder(Element folderElement, ModelFolder folder)
	{
		if (folder != null)
		{
			Vector<Element> polygonGroups = getChildNodesByTagName(folderElement, "polygonGroup");
			
			for (int i = 0; i < polygonGroups.size(); i ++)
			{
				Element polygonGroupElement = (Element)(polygonGroups.elementAt(i));
								
				String polygonGroupName = polygonGroupElement.getAttribute("name");
				if (polygonGroupName == null)
				{
					XMLFormatError = "A 'polygonGroup' tag in the folder '" + 
						folderElement.getAttribute("name") + "' is missing the 'name' attribute. ";
					return false;
				}
						
				// The category is used as an index into the statistics arrays, so it must lie
				// between 0 and maximumDetailCategoryValue. Any other value is rejected before a
				// polygon is added.
				int detailCategory = getDetailCategoryFromPolygonGroupName(polygonGroupName);
			
				// DOM getAttribute returns an empty string for an absent attribute, so the empty
				// check is what rejects a missing visibility.
				String polygonGroupVisibilitystring = polygonGroupElement.getAttribute("visibility");
				if (polygonGroupVisibilitystring.equals(""))
				{
					XMLFormatError = "The polygonGroup " + polygonGroupName + " in the polygonGroup '" + 
						polygonGroupName + "' does not have a valid 'visibility' boolean attribute. ";
					return false;
				}
				boolean polygonGroupVisibility = 
					StringTools.stringToBoolean(polygonGroupVisibilitystring);
				
				////
				
				String reflectionStr = polygonGroupElement.getAttribute("reflection");
				// Optional numeric attributes: a missing or non-numeric value keeps the default, 5
				// for reflection, 10 for dispersed and 30 for reflected light direction
				// sensitivity.
				int reflection = 5;
				try
				{
					reflection = Integer.parseInt(reflectionStr);
				}
				catch (Exception err)
				{
				}
				
				String dispersedLightDirectionSensitivityStr = polygonGroupElement.getAttribute("dispersedLightDirectionSensitivity");
				int dispersedLightDirectionSensitivity = 10;
				try
				{
					dispersedLightDirectionSensitivity = Integer.parseInt(dispersedLightDirectionSensitivityStr);
				}
				catch (Exception err)
				{
				}
				
				String reflectedLightDirectionSensitivityStr = polygonGroupElement.getAttribute("reflectedLightDirectionSensitivity");
				int reflectedLightDirectionSensitivity = 30;
				try
				{
					reflectedLightDirectionSensitivity = Integer.parseInt(reflectedLightDirectionSensitivityStr);
				}
				catch (Exception err)
				{
				}
				
				String directRepresentationVisibilitystring = polygonGroupElement.getAttribute("directRepresentationVisibility");
				if (directRepresentationVisibilitystring.equals(""))
				{
					XMLFormatError = "The polygonGroup " + polygonGroupName + " in the polygonGroup '" + 
						polygonGroupName + "' does not have a valid 'directRepresentationVisibility' boolean attribute. ";
					return false;
				}
				boolean directRepresentationVisibility = 
					StringTools.stringToBoolean(directRepresentationVisibilitystring);
				
				////
				
				PolygonGroup polygonGroup = new PolygonGroup(polygonGroupName, folder, polygonGroupVisibility,
					"Direct Representation", directRepresentationVisibility, reflection,
					reflectedLightDirectionSensitivity, dispersedLightDirectionSensitivity);
				// The group is attached before its polygons and representations are parsed, so a
				// later error in this group leaves it in the folder.
				folder.polygonGroups.add(polygonGroup);
					

				////
				
				Vector<Element> polygons = getChildNodesByTagName(polygonGroupElement, "polygon");
				
				// Each polygon needs nine coordinates and four colour components; an absent
				// attribute arrives as an empty string, which parseFloat and parseInt reject just
				// like malformed text, and the error names the polygon by its 1-based position.
				for (int c = 0; c < polygons.size(); c ++)
				{
					Element polygonElement = (Element)(polygons.elementAt(c));
				
					final float v1ux, v1uy, v1uz, v2ux, v2uy, v2uz, v3ux, v3uy, v3uz;
					final int red, green, blue, alpha;
				
					try
					{
						v1ux = Float.parseFloat(polygonElement.getAttribute("x1"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'x1' attribute. ";
						return false;
					}
			
					try
					{
						v1uy = Float.parseFloat(polygonElement.getAttribute("y1"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'y1' attribute. ";
						return false;
					}

					try
					{
						v1uz = Float.parseFloat(polygonElement.getAttribute("z1"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'z1' attribute. ";
						return false;
					}

					try
					{
						v2ux = Float.parseFloat(polygonElement.getAttribute("x2"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'x2' attribute. ";
						return false;
					}
			
					try
					{
						v2uy = Float.parseFloat(polygonElement.getAttribute("y2"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'y2' attribute. ";
						return false;
					}

					try
					{
						v2uz = Float.parseFloat(polygonElement.getAttribute("z2"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'z2' attribute. ";
						return false;
					}

					try
					{
						v3ux = Float.parseFloat(polygonElement.getAttribute("x3"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'x3' attribute. ";
						return false;
					}
			
					try
					{
						v3uy = Float.parseFloat(polygonElement.getAttribute("y3"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'y3' attribute. ";
						return false;
					}

					try
					{
						v3uz = Float.parseFloat(polygonElement.getAttribute("z3"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'z3' attribute. ";
						return false;
					}

					try
					{
						red = Integer.parseInt(polygonElement.getAttribute("red"));
					}
					catch (Exception err)
					{	
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'red' attribute. ";
						return false;
					}

					try
					{
						green = Integer.parseInt(polygonElement.getAttribute("green"));
					}
					catch (Exception err)
					{	
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'green' attribute. ";
						return false;
					}

					try
					{
						blue = Integer.parseInt(polygonElement.getAttribute("blue"));
					}
					catch (Exception err)
					{	
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'blue' attribute. ";
						return false;
					}

					try
					{
						alpha = Integer.parseInt(polygonElement.getAttribute("alpha"));
					}
					catch (Exception err)
					{	
						XMLFormatError = "Polygon # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'alpha' attribute. ";
						return false;
					}
				
					////
				
					Polygon polygon = new Polygon(
						new Vertex(v1ux, v1uy, v1uz),
						new Vertex(v2ux, v2uy, v2uz),
						new Vertex(v3ux, v3uy, v3uz),
						new JCColor(red, green, blue, alpha));
										
					// Checked once per polygon, so a group with an out-of-range detail value but
					// no polygons is still accepted.
					if (detailCategory < 0 || detailCategory > Model3DMatrix.maximumDetailCategoryValue)
					{
						XMLFormatError = "The polygonGroup '" + polygonGroupName + "' has a detail value " +
							"outside the range 0 to " + Model3DMatrix.maximumDetailCategoryValue + ". ";
						return false;
					}
					// Updates the load statistics as well as appending the polygon to the group.
					addPolygon(polygonGroup, polygon, detailCategory);
				}
				
				////
				
				Vector<Element> polygonGroupRepresentations = getChildNodesByTagName(polygonGroupElement, "representation");
				
				// Each representation carries a full 4x4 matrix in attributes m00 to m33, and all
				// sixteen are required; the name may be empty but visibility may not.
				for (int c = 0; c < polygonGroupRepresentations.size(); c ++)
				{
					Element representationElement = (Element)(polygonGroupRepresentations.elementAt(c));
					
					float m00, m01, m02, m03,
					      m10, m11, m12, m13,
					      m20, m21, m22, m23,
					      m30, m31, m32, m33;
					
					try
					{
						m00 = Float.parseFloat(representationElement.getAttribute("m00"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm00' attribute. ";
						return false;
					}
			
					try
					{
						m01 = Float.parseFloat(representationElement.getAttribute("m01"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm01' attribute. ";
						return false;
					}

					try
					{
						m02 = Float.parseFloat(representationElement.getAttribute("m02"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm02' attribute. ";
						return false;
					}

					try
					{
						m03 = Float.parseFloat(representationElement.getAttribute("m03"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm03' attribute. ";
						return false;
					}

					try
					{
						m10 = Float.parseFloat(representationElement.getAttribute("m10"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm10' attribute. ";
						return false;
					}
			
					try
					{
						m11 = Float.parseFloat(representationElement.getAttribute("m11"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm11' attribute. ";
						return false;
					}

					try
					{
						m12 = Float.parseFloat(representationElement.getAttribute("m12"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm12' attribute. ";
						return false;
					}

					try
					{
						m13 = Float.parseFloat(representationElement.getAttribute("m13"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm13' attribute. ";
						return false;
					}

					try
					{
						m20 = Float.parseFloat(representationElement.getAttribute("m20"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm20' attribute. ";
						return false;
					}
			
					try
					{
						m21 = Float.parseFloat(representationElement.getAttribute("m21"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm21' attribute. ";
						return false;
					}

					try
					{
						m22 = Float.parseFloat(representationElement.getAttribute("m22"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm22' attribute. ";
						return false;
					}

					try
					{
						m23 = Float.parseFloat(representationElement.getAttribute("m23"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm23' attribute. ";
						return false;
					}

					try
					{
						m30 = Float.parseFloat(representationElement.getAttribute("m30"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm30' attribute. ";
						return false;
					}
			
					try
					{
						m31 = Float.parseFloat(representationElement.getAttribute("m31"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm31' attribute. ";
						return false;
					}

					try
					{
						m32 = Float.parseFloat(representationElement.getAttribute("m32"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm32' attribute. ";
						return false;
					}

					try
					{
						m33 = Float.parseFloat(representationElement.getAttribute("m33"));
					}
					catch (Exception err)
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' has an invalid or missing 'm33' attribute. ";
						return false;
					}
					
					// A missing representation name is accepted
					String representationName = representationElement.getAttribute("name");
					
					String representationVisibilityString = representationElement.getAttribute("visibility");
					if (representationVisibilityString.equals(""))
					{
						XMLFormatError = "Representation # " + (c+1) + " in the polygonGroup '" + 
							polygonGroupName + "' does not have a valid 'visibility' boolean attribute. ";
						return false;
					}
					boolean representationVisibility = 
						StringTools.stringToBoolean(representationVisibilityString);
					
					////
					
					PolygonGroupRepresentation r = new PolygonGroupRepresentation(
						polygonGroup, representationName, representationVisibility, 
						m00, m01, m02, m03, 
						m10, m11, m12, m13, 
						m20, m21, m22, m23, 
						m30, m31, m32, m33);
					// Parsed representations go only into transposedRepresentations; the direct
					// representation's name and visibility were given to the PolygonGroup
					// constructor above.
					polygonGroup.transposedRepresentations.add(r);
				}
			}
			
			////
			
			Vector<Element> lights = getChildNodesByTagName(folderElement, "light");
			
			// Lights need a non-empty name and numeric x, y, z and colour; unlike polygons their
			// colour components are parsed as floats. Visibility is not checked for presence and
			// is passed straight to StringTools.stringToBoolean.
			for (int c = 0; c < lights.size(); c ++)
			{
				Element lightElement = (Element)(lights.elementAt(c));
			
				String lightName = lightElement.getAttribute("name");
				if (lightName.equals(""))
				{
					XMLFormatError = "A 'light' tag under the parent '" + 
						folderElement.getAttribute("name") + "' is missing the 'name' attribute. ";
					return false;
				}
				
				String lightVisibilitystring = lightElement.getAttribute("visibility");
				boolean lightVisibility = 
					StringTools.stringToBoolean(lightVisibilitystring);
				
				final float x, y, z, red, green, blue;
				try
				{
					x = Float.parseFloat(lightElement.getAttribute("x"));
				}
				catch (Exception err)
				{
					XMLFormatError = "Light '" + 
						lightName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'x' attribute. ";
					return false;
				}
		
				try
				{
					y = Float.parseFloat(lightElement.getAttribute("y"));
				}
				catch (Exception err)
				{
					XMLFormatError = "Light '" + 
						lightName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'y' attribute. ";
					return false;
				}

				try
				{
					z = Float.parseFloat(lightElement.getAttribute("z"));
				}
				catch (Exception err)
				{
					XMLFormatError = "Light '" + 
						lightName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'z' attribute. ";
					return false;
				}
				
				try
				{
					red = Float.parseFloat(lightElement.getAttribute("red"));
				}
				catch (Exception err)
				{
					XMLFormatError = "Light '" + 
						lightName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'red' attribute. ";
					return false;
				}
		
				try
				{
					green = Float.parseFloat(lightElement.getAttribute("green"));
				}
				catch (Exception err)
				{
					XMLFormatError = "Light '" + 
						lightName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'green' attribute. ";
					return false;
				}
			
				try
				{
					blue = Float.parseFloat(lightElement.getAttribute("blue"));
				}
				catch (Exception err)
				{
					XMLFormatError = "Light '" + 
						lightName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'blue' attribute. ";
					return false;
				}
			
				InbuiltLight l = new InbuiltLight(folder, lightName, lightVisibility, 
					x, y, z, 
					red, green, blue);
				folder.inbuiltLights.add(l);
			}
			
			////
			
			Vector<Element> specialPoints = getChildNodesByTagName(folderElement, "specialPoint");
			
			// Special points need a non-empty name and numeric coordinates; each colour channel
			// that fails to parse keeps its own default of 255 regardless of the others.
			for (int c = 0; c < specialPoints.size(); c ++)
			{
				Element specialPointElement = (Element)(specialPoints.elementAt(c));
			
				String specialPointName = specialPointElement.getAttribute("name");
				if (specialPointName.equals(""))
				{
					XMLFormatError = "A 'specialPoint' tag under the parent '" + 
						folderElement.getAttribute("name") + "' is missing the 'name' attribute. ";
					return false;
				}
				
				String specialPointVisibilitystring = specialPointElement.getAttribute("visibility");
				boolean specialPointVisibility = 
					StringTools.stringToBoolean(specialPointVisibilitystring);
				
				float x, y, z;
				int red = 255, green = 255, blue = 255;
				
				try
				{
					x = Float.parseFloat(specialPointElement.getAttribute("x"));
				}
				catch (Exception err)
				{
					XMLFormatError = "SpecialPoint '" + 
						specialPointName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'x' attribute. ";
					return false;
				}
		
				try
				{
					y = Float.parseFloat(specialPointElement.getAttribute("y"));
				}
				catch (Exception err)
				{
					XMLFormatError = "SpecialPoint '" + 
						specialPointName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'y' attribute. ";
					return false;
				}

				try
				{
					z = Float.parseFloat(specialPointElement.getAttribute("z"));
				}
				catch (Exception err)
				{
					XMLFormatError = "SpecialPoint '" + 
						specialPointName + "' in the folder '" + folder.name +
						"' has an invalid or missing 'z' attribute. ";
					return false;
				}
				
				// Colour attributes are optional and default to white
				try
				{
					red = Integer.parseInt(specialPointElement.getAttribute("red"));
				}
				catch (Exception err)
				{	
				}
				
				try
				{
					green = Integer.parseInt(specialPointElement.getAttribute("green"));
				}
				catch (Exception err)
				{
				}
				
				try
				{
					blue = Integer.parseInt(specialPointElement.getAttribute("blue"));
				}
				catch (Exception err)
				{
				}
				
				SpecialPoint s = new SpecialPoint(folder, specialPointName, specialPointVisibility, 
					x, y, z, 
					red, green, blue);
				folder.specialPoints.add(s);
			}
		}
		
		////
		
		Vector<Element> folders = getChildNodesByTagName(folderElement, "folder");
		
		// With a null folder, each child folder becomes rootFolder, and build3DModelFromDocument
		// has already required exactly one. Otherwise the sub-folder is linked to its parent
		// before its contents are read.
		for (int i = 0; i < folders.size(); i ++)
		{
			Element folderElement2 = (Element)(folders.elementAt(i));
			
			ModelFolder subFolder = null;
			
			if (folder != null)
			{				
				String folderName = folderElement2.getAttribute("name");
				// Sub-folder names must be non-empty, but the top-level folder's name is never
				// read on this path.
				if (folderName.equals(""))
				{
					XMLFormatError = "A folder under the parent '" + 
						folderElement.getAttribute("name") + "' is missing the 'name' attribute. ";
					return false;
				}

				subFolder = new ModelFolder(folderName, folder);
				folder.modelFolders.add(subFolder);
			}
			else
			{
				subFolder = new ModelFolder("Root", null);
				rootFolder = subFolder;
			}
			
			boolean result = build3DModelFromFolder(folderElement2, subFolder);
			if (!result) return false;
		}
		
		return true;
	}
	
	/**
	 * Linear search over each folder the iterator yields; returns null when no id matches.
	 */
	public ModelFolder getModelFolderFromID(long folderID)
	{
		PolygonIterator iter = new PolygonIterator
			(this, PolygonIterator.ALL_POLYGON_GROUPS);
			
		ModelFolder folder;
		
		while (true)
		{
			folder = iter.nextModelFolder();
			if (folder == null) return null;
			
			if (folder.id == folderID) break;
		}
		
		return folder;
	}
	
	/**
	 * Same linear search over polygon groups, returning the first whose id matches, or null.
	 */
	public PolygonGroup getPolygonGroupFromID(long groupID)
	{
		PolygonIterator iter = new PolygonIterator
			(this, PolygonIterator.ALL_POLYGON_GROUPS);
			
		PolygonGroup group;
		
		while (true)
		{
			group = iter.nextPolygonGroup();
			if (group == null) return null;
			
			if (group.id == groupID) break;
		}
		
		return group;
	}
	
	/**
	 * Within each group the direct representation is compared before the transposed ones; returns
	 * null once all groups are exhausted.
	 */
	public PolygonGroupRepresentation getPolygonGroupRepresentationFromID(long representationID)
	{
		PolygonIterator iter = new PolygonIterator
			(this, PolygonIterator.ALL_POLYGON_GROUPS);
			
		while (true)
		{
			PolygonGroup group = iter.nextPolygonGroup();
			if (group == null) break;
			
			// Index -1 stands for the direct representation
			for (int i = -1; i < group.transposedRepresentations.size(); i ++)
			{		
				PolygonGroupRepresentation rep = null;
				
				if (i == -1)
				{		
					rep = group.directRepresentation;
				}
				else
				{
					rep = (PolygonGroupRepresentation)
						(group.transposedRepresentations.elementAt(i));
				}
				
				if (rep.id == representationID)
				{
					return rep;
				}
			}
		}
			
		return null;
	}
	
	/**
	 * Scans the lights of each folder in turn and returns the first match, or null.
	 */
	public InbuiltLight getInbuiltLightFromID(long lightID)
	{
		PolygonIterator iter = new PolygonIterator
			(this, PolygonIterator.ALL_POLYGON_GROUPS);
			
		while (true)
		{
			ModelFolder folder = iter.nextModelFolder();
			if (folder == null) break;
			
			for (int i = 0; i < folder.inbuiltLights.size(); i ++)
			{
				InbuiltLight light = (InbuiltLight)
						(folder.inbuiltLights.elementAt(i));
				
				if (light.id == lightID)
				{
					return light;
				}
			}
		}
			
		return null;
	}
	
	/**
	 * Same scan as getInbuiltLightFromID, over each folder's special points.
	 */
	public SpecialPoint getSpecialPointFromID(long specialPointID)
	{
		PolygonIterator iter = new PolygonIterator
			(this, PolygonIterator.ALL_POLYGON_GROUPS);
			
		while (true)
		{
			ModelFolder folder = iter.nextModelFolder();
			if (folder == null) break;
			
			for (int i = 0; i < folder.specialPoints.size(); i ++)
			{
				SpecialPoint special = (SpecialPoint)
						(folder.specialPoints.elementAt(i));
				
				if (special.id == specialPointID)
				{
					return special;
				}
			}
		}
			
		return null;
	}

	
	////////////////////////////////////////////////////////////////////
	
	
	public long numberOfPolygons()
	{
		// Counts the polygons currently held by each group, whereas the load statistics change
		// only through addPolygon.
		PolygonIterator iter = new PolygonIterator
			(this, PolygonIterator.ALL_POLYGON_GROUPS);
		
		long numberOfPolygons = 0;
		
		while (true)
		{
			PolygonGroup p = iter.nextPolygonGroup();
			if (p == null) break;
			
			numberOfPolygons += p.polygons.size();	
		}
		
		return numberOfPolygons;
	}
	
	/**
	 * Collects direct children only, unlike DOM getElementsByTagName which searches all
	 * descendants, and compares tag names without regard to case; returns an empty Vector when
	 * nothing matches.
	 */
	public static Vector<Element> getChildNodesByTagName(Element parent, 
		String name) 
	{
		NodeList children = parent.getChildNodes();
		Vector<Element> matches = new Vector<Element>();

		for (int i = 0; i < children.getLength(); i++) 
		{
			Element child = null;
			
			// Nodes that are not elements are skipped
			try { child = (Element)children.item(i);
			}
			catch (Exception err) { continue; }
			
			String test = child.getTagName();
			
			if (test != null && test.equalsIgnoreCase(name)) 
			{
				matches.add(child);
			}
		}

		return matches;
	}
	
	////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////
	
	
	public static float polygonArea(float x1, float y1, float z1,
		float x2, float y2, float z2, float x3, float y3, float z3)
	{
		// Half the length of the cross product of two edges
		VectorInR3 v3d = new VectorInR3(x2 - x1, y2 - y1, z2 - z1);
		// The product is read back from v3d afterwards. For vertices (0,0,0), (2,0,0), (0,2,0) the
		// edges are (2,0,0) and (0,2,0); their cross product has length 4, giving area 2.
		v3d.crossProduct(new VectorInR3(x3 - x1, y3 - y1, z3 - z1));

		return (float)(v3d.length()/2);
	}
	
	/**
	 * Any failure, including a name without a detail entry or a non-numeric value such as
	 * detail=high, leaves the default 0. The result is not range-checked here;
	 * build3DModelFromFolder checks it for each polygon.
	 */
	static public int getDetailCategoryFromPolygonGroupName(final String polygonGroupName)
	{
		// Default level of polygon group detail

		int detailCategory = 0;


		// Extract the detail information
		try
		{
			// The name is split with a space between entries and '=' between key and value, and
			// only the value stored under detail is used.
			Hashtable args = StringTools.getNameAndValueParametersFromLine(
				polygonGroupName, ' ', '=');

			if (args.get("detail") != null)
			{
			    detailCategory = Integer.parseInt
			    	((String)(args.get("detail")));
			}
		}
		catch (Exception err)
		{
		}
		
		return detailCategory;
	}
	
	/**
	 * detailCategory must be between 0 and maximumDetailCategoryValue because it indexes the
	 * statistics arrays; the polygon is appended to the group before those arrays are touched.
	 */
	public void addPolygon(PolygonGroup group, final Polygon p, final int detailCategory)
	{
		group.polygons.add(p);	
		
		final float v1ux = p.v1.x;
		final float v1uy = p.v1.y;
		final float v1uz = p.v1.z;
		
		float v2ux = p.v2.x;
		float v2uy = p.v2.y;
		float v2uz = p.v2.z;
		
		float v3ux = p.v3.x;
		float v3uy = p.v3.y;
		float v3uz = p.v3.z;
	
		final float	distance1,distance2,distance3;
		
		// Distance is measured from the origin, not from any group or folder position; a vertex at
		// (3, 4, 0) gives 5.
		distance1 = (float)Math.sqrt(v1ux*v1ux+v1uy*v1uy+v1uz*v1uz);
		if (distance1 > maximumDistanceOfVertexToCenterWhenModelLoaded) 
		{
			maximumDistanceOfVertexToCenterWhenModelLoaded = distance1;
		}
		
		distance2 = (float)Math.sqrt(v2ux*v2ux+v2uy*v2uy+v2uz*v2uz);
		if (distance2 > maximumDistanceOfVertexToCenterWhenModelLoaded) 
		{
			maximumDistanceOfVertexToCenterWhenModelLoaded = distance2;
		}
		
		distance3 = (float)Math.sqrt(v3ux*v3ux+v3uy*v3uy+v3uz*v3uz);
		if (distance3 > maximumDistanceOfVertexToCenterWhenModelLoaded) 
		{
			maximumDistanceOfVertexToCenterWhenModelLoaded = distance3;
		}
		
		// Area and count go to the same category so averagePolygonAreaWhenModelLoaded can divide
		// one by the other.
		totalPolygonAreaWhenModelLoaded[detailCategory] += polygonArea(
			v1ux, v1uy, v1uz,
			v2ux, v2uy, v2uz,
			v3ux, v3uy, v3uz);
				
		totalNumberOfPolygonsWhenModelLoaded[detailCategory] ++;
	}
}
