/*
 * Saves and loads the single shared model held in Reference.model3DMatrix. New and Load each pop
 * up a confirmation FormWindow whose Proceed button calls newModelConfirmed or loadModelConfirmed
 * by name. Both then put the model into the scene under the key "name" and call updateView to
 * refresh the windows that show it. Saving writes an XML tree of folders, polygon groups,
 * polygons, representation matrices, lights and special points. It does this either as hand-built
 * text through a RandomAccessFile, which also records the camera and guidelines, or as a DOM
 * document handed to XMLTools, each walking the folder tree depth first through one of two
 * overloaded recursive methods.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class Model3DMatrixLoaderAndSaver
{
 /**
  * Each field holds the last confirmation dialog of its kind, so a repeated request can cancel one
  * that is still showing and at most one of each kind stays popped up.
  */
 private FormWindow newConfirmationWindow, loadConfirmationWindow;
 
 public Model3DMatrixLoaderAndSaver(){}

 public void newModel()
 { if(newConfirmationWindow!=null && newConfirmationWindow.isPoppedUp())newConfirmationWindow.cancel();
   FormWindow window=new FormWindow(null);
   window.addText("Starting a new model requires closing the current model. Do you wish to continue?");
   window.addCancelButton();
   window.setSubmitLabel("Proceed");
   // The callback is named by string, so renaming newModelConfirmed needs this string changed too;
   // the window itself is passed as the callback's argument.
   window.setResponseMethods(
    this,
    JCReflect.getMethod(this,"newModelConfirmed",window),
    null,null
   );
   window.popup();
   newConfirmationWindow=window;
 }

 /**
  * Builds a fresh empty model and also a fresh Scene, so unlike loading, the camera position held
  * by the old scene is discarded as well.
  */
 public void newModelConfirmed(FormWindow window)
 {
  Reference.model3DMatrix=new Model3DMatrix();

  //Add model to scene, and update GUI
  Reference.scene=new Scene();
  // The key "name" is what loadModelConfirmed later removes, so both methods must use the same
  // string.
  Reference.scene.addPositionedModel(new PositionedModel("name",Reference.model3DMatrix));
  updateView();

 }

 public void loadModel()
 { if(loadConfirmationWindow!=null && loadConfirmationWindow.isPoppedUp())loadConfirmationWindow.cancel();
   FormWindow window=new FormWindow(null);
   window.addText("Loading a new model requires closing the current model. Do you wish to continue?");
   window.addCancelButton();
   window.setSubmitLabel("Proceed");
   window.setResponseMethods(
    this,
    JCReflect.getMethod(this,"loadModelConfirmed",window),
    null,null
   );
   // If loadModelConfirmed fails, the window calls modelFailedToLoad instead, again found by its
   // string name.
   window.setSecondaryMethodIfSubmitMethodFails(
    this,
    JCReflect.getMethod(this,"modelFailedToLoad",window)
   );
   window.popup();
   loadConfirmationWindow=window;
 }

 /**
  * Returns without changing anything when the chooser is cancelled; otherwise a Model3DMatrix is
  * constructed from the chosen path and replaces the current model.
  */
 public void loadModelConfirmed(FormWindow window)
 {
  //Prepare to load file
  JFileChooser chooser=new JFileChooser();
  int result=chooser.showOpenDialog(new JPanel());

  //Get file data and load it
  File file=null;
  // Any result other than approve, such as cancel or an error, leaves file null and the next line
  // returns with the current model untouched.
  if(result==JFileChooser.APPROVE_OPTION)file=chooser.getSelectedFile();
  if(file==null)return;
  Reference.model3DMatrix=new Model3DMatrix(file.getAbsolutePath());

  //Add model to scene, and update GUI
  Reference.scene.removePositionedModel("name");
  // The old entry is removed under the same key before adding, so the existing scene and its
  // camera are kept and only the model entry is swapped.
  Reference.scene.addPositionedModel(new PositionedModel("name",Reference.model3DMatrix));
  updateView();
  
 }

 /**
  * Runs when loadModelConfirmed fails; it calls MemoryBooster.restore and queues an alert blaming
  * a lack of Java heap for the failure.
  */
 public void modelFailedToLoad(FormWindow window)
 {
  MemoryBooster.restore();
  Reference.alertManager.messageQueued("It is likely that there is not enough memory granted to the Java environment to load this XML file.");
 }

 /**
  * Three windows update at once, while the projective and perspective views are only flagged to
  * redraw on the next cycle.
  */
 public void updateView()
 { Reference.objectBrowser.update();
   Reference.representationEditorWindow.update();
   Reference.lightWindow.update();
   Environment.projectiveViewWindowsRequestedForUpdateNextCycle();
   Environment.perspectiveViewWindowsRequestedForUpdateNextCycle();	
 }

 /**
  * A model with no path, or with the path "default.xml", goes through Save As so the user picks a
  * file; any other path is overwritten in place by the text writer.
  */
 public void saveModel()
 { if(Reference.model3DMatrix.absoluteFilepath==null)saveModelAs();
   else if(Reference.model3DMatrix.absoluteFilepath.equals("default.xml"))
    {saveModelAs();}
   else saveModelToAbsolutePath(Reference.model3DMatrix.absoluteFilepath,true);
 }

 public void saveModelAs()
 {
  //Prompt user for file
  JFileChooser chooser=new JFileChooser();
  int result=chooser.showSaveDialog(new JPanel());

  //Write file if appropriate
  if(result==JFileChooser.APPROVE_OPTION)
  { File file=chooser.getSelectedFile();

    //Get filename, checking (and adding) .xml extension as necessary
    String name=file.getName();
    // The extension check looks only for a dot in the file name: "cube" becomes "cube.xml" in both
    // name and path, while "cube.v2" is kept as typed.
    boolean extension=false;
    if(name.indexOf(".")==-1){name=name+".xml";extension=true;System.out.println("Adding .xml extension to filename");}
    // Name and path are set before writing, so a later saveModel overwrites this file without
    // asking.
    Reference.model3DMatrix.name=name;
    Reference.model3DMatrix.absoluteFilepath=file.getAbsolutePath()+(extension?".xml":"");

    //Save the file
    saveModelToAbsolutePath(Reference.model3DMatrix.absoluteFilepath,true);

    //Refresh the object browser
    Reference.objectBrowser.update();

  }
 }

 /**
  * With newMethod true the model is written as indented text that also holds the camera and
  * guidelines; with false a DOM tree of the folders alone is built and handed to XMLTools. Both
  * callers in this class pass true.
  */
 public void saveModelToAbsolutePath(String path,boolean newMethod)
 { 
  //Get Document Builder
  DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
  // The factory is used only by the DOM branch below.
  factory.setValidating(false);
  
  if(newMethod==true)
  { //Write data to file
    try
    { RandomAccessFile file=new RandomAccessFile(path,"rw");
      // Seeking to the start and cutting the length to zero clears an existing file, so a save
      // shorter than the old one leaves no stale bytes after the closing tag.
      file.seek(0);
      file.setLength(0);
      // writeBytes keeps only the low eight bits of each char, so text goes out one byte per
      // character.
      file.writeBytes("<model3DMatrix>\n");
      //Write camera data
      float[][] m=Reference.scene.cameraRotation.element;
      // Matrix attributes are transposed against the array: attribute mRC takes element[C][R], so
      // m01 is m[1][0] and m03 is m[3][0]; a reader has to swap the indices back the same way.
      file.writeBytes
      ("<camera"
      +" x=\""+Reference.scene.cameraX+"\""
      +" y=\""+Reference.scene.cameraY+"\""
      +" z=\""+Reference.scene.cameraZ+"\""
      +" m00=\""+m[0][0]+"\""
      +" m01=\""+m[1][0]+"\""
      +" m02=\""+m[2][0]+"\""
      +" m03=\""+m[3][0]+"\""
      +" m10=\""+m[0][1]+"\""
      +" m11=\""+m[1][1]+"\""
      +" m12=\""+m[2][1]+"\""
      +" m13=\""+m[3][1]+"\""
      +" m20=\""+m[0][2]+"\""
      +" m21=\""+m[1][2]+"\""
      +" m22=\""+m[2][2]+"\""
      +" m23=\""+m[3][2]+"\""
      +" m30=\""+m[0][3]+"\""
      +" m31=\""+m[1][3]+"\""
      +" m32=\""+m[2][3]+"\""
      +" m33=\""+m[3][3]+"\""
      +"/>\n");
      // Only the first numberOfGuidelines entries of the guideline array are written, one
      // self-closing tag each.
      for(int g=0;g<Reference.objectEditor.numberOfGuidelines;g++)
      {file.writeBytes
       ("<guideline axis=\""+Reference.objectEditor.guideline[g].axis+"\""
       +" value=\""+Reference.objectEditor.guideline[g].value+"\""
       +"/>\n"
       );
      }
      // The tree starts at depth 0, so the root folder tag has no indentation.
      addModelFolderToParentNode(file,Reference.model3DMatrix.rootFolder,0);
      file.writeBytes("</model3DMatrix>\n");
      file.close();
    }
    catch (IOException e)
    { Reference.alertManager.messageQueued("There was a problem writing the XML file: "+e);
    }
  }
  else
  { Document document=null;
    // If no DocumentBuilder can be made, the error is printed and nothing is written.
    try{document=factory.newDocumentBuilder().newDocument();}catch(Exception e){System.err.println("Unable to create DOM object: "+e);return;}
    Element rootElement=document.createElement("model3DMatrix");
    document.appendChild(rootElement);
    // This branch writes no camera or guideline data, only the folder tree under the root element.
    addModelFolderToParentNode(document,rootElement,Reference.model3DMatrix.rootFolder);
    new XMLTools().writeXmlFile(document,path);
  }
 }

 /**
  * Appends a folder element under parentNode and fills it, in order, with polygon groups and their
  * polygons and representations, then lights, then special points, before recursing into
  * subfolders, so the XML nesting mirrors the folder tree. Unlike the text writer, it records no
  * reflection or light-direction sensitivity for a polygon group.
  */
 private void addModelFolderToParentNode(Document document,Node parentNode,ModelFolder modelFolder)
 {
  Element folderElement=document.createElement("folder");
  folderElement.setAttribute("name",modelFolder.name);
  folderElement.setAttribute("visibility",modelFolder.isVisible()+"");
  parentNode.appendChild(folderElement);

  //Add data for polygon groups within this model
  for(int i=0;i<modelFolder.polygonGroups.size();i++)
  { PolygonGroup polygonGroup=(PolygonGroup)modelFolder.polygonGroups.elementAt(i);
    Element polygonGroupElement=document.createElement("polygonGroup");
    polygonGroupElement.setAttribute("name",polygonGroup.name);
    polygonGroupElement.setAttribute("visibility",polygonGroup.isVisible()+"");
    // The visibility of the group itself and of its direct representation are stored as separate
    // attributes.
    polygonGroupElement.setAttribute("directRepresentationVisibility",polygonGroup.directRepresentation.isVisible()+"");  
    folderElement.appendChild(polygonGroupElement);
    for(int j=0;j<polygonGroup.polygons.size();j++)
    { Polygon polygon=(Polygon)polygonGroup.polygons.elementAt(j);
      Element polygonElement=document.createElement("polygon");
      polygonElement.setAttribute("red",polygon.color.red()+"");
      polygonElement.setAttribute("green",polygon.color.green()+"");
      polygonElement.setAttribute("blue",polygon.color.blue()+"");
      polygonElement.setAttribute("alpha",polygon.color.alpha()+"");
      polygonElement.setAttribute("x1",polygon.v1.x+"");
      polygonElement.setAttribute("y1",polygon.v1.y+"");
      polygonElement.setAttribute("z1",polygon.v1.z+"");
      polygonElement.setAttribute("x2",polygon.v2.x+"");
      polygonElement.setAttribute("y2",polygon.v2.y+"");
      polygonElement.setAttribute("z2",polygon.v2.z+"");
      polygonElement.setAttribute("x3",polygon.v3.x+"");
      polygonElement.setAttribute("y3",polygon.v3.y+"");
      polygonElement.setAttribute("z3",polygon.v3.z+"");
      polygonGroupElement.appendChild(polygonElement);
    }
    for(int j=0;j<polygonGroup.transposedRepresentations.size();j++)
    { PolygonGroupRepresentation representation=(PolygonGroupRepresentation)polygonGroup.transposedRepresentations.elementAt(j);
      // Uses the same transposed layout as the camera: attribute mRC comes from m[C][R].
      float[][] m=representation.transformationMatrix.element;
      Element representationElement=document.createElement("representation");
      representationElement.setAttribute("name",representation.name);
      representationElement.setAttribute("visibility",representation.isVisible()+"");
      representationElement.setAttribute("m00",m[0][0]+"");
      representationElement.setAttribute("m01",m[1][0]+"");
      representationElement.setAttribute("m02",m[2][0]+"");
      representationElement.setAttribute("m03",m[3][0]+"");
      representationElement.setAttribute("m10",m[0][1]+"");
      representationElement.setAttribute("m11",m[1][1]+"");
      representationElement.setAttribute("m12",m[2][1]+"");
      representationElement.setAttribute("m13",m[3][1]+"");
      representationElement.setAttribute("m20",m[0][2]+"");
      representationElement.setAttribute("m21",m[1][2]+"");
      representationElement.setAttribute("m22",m[2][2]+"");
      representationElement.setAttribute("m23",m[3][2]+"");
      representationElement.setAttribute("m30",m[0][3]+"");
      representationElement.setAttribute("m31",m[1][3]+"");
      representationElement.setAttribute("m32",m[2][3]+"");
      representationElement.setAttribute("m33",m[3][3]+"");
      polygonGroupElement.appendChild(representationElement);
    }
  }

  //Add data for inbuilt lights within this model
  for(int i=0;i<modelFolder.inbuiltLights.size();i++)
  { InbuiltLight inbuiltLight=(InbuiltLight)modelFolder.inbuiltLights.elementAt(i);
    Element inbuiltLightElement=document.createElement("light");
    inbuiltLightElement.setAttribute("name",inbuiltLight.name);
    inbuiltLightElement.setAttribute("x",inbuiltLight.x()+"");
    inbuiltLightElement.setAttribute("y",inbuiltLight.y()+"");
    inbuiltLightElement.setAttribute("z",inbuiltLight.z()+"");
    inbuiltLightElement.setAttribute("red",inbuiltLight.red()+"");
    inbuiltLightElement.setAttribute("green",inbuiltLight.green()+"");
    inbuiltLightElement.setAttribute("blue",inbuiltLight.blue()+"");
    // A light's visibility attribute comes from isOn rather than from an isVisible flag.
    inbuiltLightElement.setAttribute("visibility",inbuiltLight.isOn()+"");
    folderElement.appendChild(inbuiltLightElement);
  }
  
  //Add data for special points within this model
  for(int i=0;i<modelFolder.specialPoints.size();i++)
  { SpecialPoint specialPoint=(SpecialPoint)modelFolder.specialPoints.elementAt(i);
    Element specialPointElement=document.createElement("specialPoint");
    specialPointElement.setAttribute("name",specialPoint.name);
    specialPointElement.setAttribute("x",specialPoint.x+"");
    specialPointElement.setAttribute("y",specialPoint.y+"");
    specialPointElement.setAttribute("z",specialPoint.z+"");
    specialPointElement.setAttribute("red",specialPoint.red+"");
    specialPointElement.setAttribute("green",specialPoint.green+"");
    specialPointElement.setAttribute("blue",specialPoint.blue+"");
    specialPointElement.setAttribute("visibility",specialPoint.isVisible()+"");
    folderElement.appendChild(specialPointElement);
  }
  
  //Add data for model folders contained within this model folder
  for(int i=0;i<modelFolder.modelFolders.size();i++)
  { ModelFolder folder=(ModelFolder)modelFolder.modelFolders.elementAt(i);
    // Each subfolder becomes a child of this folder's element, so depth in the document follows
    // depth in the model.
    addModelFolderToParentNode(document,folderElement,folder);
  }

 }

 /**
  * Escapes the characters that could break a double-quoted attribute value. The ampersand goes
  * first, because otherwise the ampersands of the entities added later would be escaped again:
  * with it last, "<" would end up as "&amp;lt;". A null name becomes the text "null" through
  * String.valueOf. Single quotes are left as they are, since every attribute is double-quoted.
  */
 private static String escapeXml(String text)
 { String s=String.valueOf(text);
   s=s.replace("&","&amp;");
   s=s.replace("<","&lt;");
   s=s.replace(">","&gt;");
   s=s.replace("\"","&quot;");
   return s;
 }

 /**
  * Writes a folder's opening tag, then its polygon groups with their polygons and representations,
  * then lights and special points, then each subfolder at tabIndentation plus one, and finally the
  * closing tag. Each level indents four spaces, so a folder at depth 2 sits at 8 spaces and its
  * polygons at 16. Only names pass through escapeXml, since the other values are numbers and
  * booleans.
  */
 private void addModelFolderToParentNode(RandomAccessFile file,ModelFolder modelFolder,int tabIndentation)
 { String indentation="";
   // Four spaces per level; a depth of 0 leaves the string empty.
   for(int i=0;i<tabIndentation;i++)indentation=indentation+"    ";
   String buffer;
   try
   { buffer=indentation+"<folder name=\""+escapeXml(modelFolder.name)+"\" visibility=\""+modelFolder.isVisible()+"\">\n";
     file.writeBytes(buffer);
     
     //Add data for polygon groups within this model
     for(int i=0;i<modelFolder.polygonGroups.size();i++)
     { PolygonGroup polygonGroup=(PolygonGroup)modelFolder.polygonGroups.elementAt(i); 
       // Polygon groups here also carry reflection and both light-direction sensitivities, which
       // the DOM writer leaves out.
       buffer=
        indentation+"    <polygonGroup"
       +" name=\""+escapeXml(polygonGroup.name)+"\""
       +" visibility=\""+polygonGroup.isVisible()+"\""
       +" directRepresentationVisibility=\""+polygonGroup.directRepresentation.isVisible()+"\""
       +" reflection=\""+polygonGroup.reflection+"\""
       +" reflectedLightDirectionSensitivity=\""+polygonGroup.reflectedLightDirectionSensitivity+"\""
       +" dispersedLightDirectionSensitivity=\""+polygonGroup.dispersedLightDirectionSensitivity+"\""
       +">\n";
       file.writeBytes(buffer);
       for(int j=0;j<polygonGroup.polygons.size();j++)
       { Polygon polygon=(Polygon)polygonGroup.polygons.elementAt(j); 
         buffer=
         indentation+"        <polygon"
         +" red=\""+polygon.color.red()+"\""
         +" green=\""+polygon.color.green()+"\""
         +" blue=\""+polygon.color.blue()+"\""
         +" alpha=\""+polygon.color.alpha()+"\""
         +" x1=\""+polygon.v1.x+"\""
         +" y1=\""+polygon.v1.y+"\""
         +" z1=\""+polygon.v1.z+"\""
         +" x2=\""+polygon.v2.x+"\""
         +" y2=\""+polygon.v2.y+"\""
         +" z2=\""+polygon.v2.z+"\""
         +" x3=\""+polygon.v3.x+"\""
         +" y3=\""+polygon.v3.y+"\""
         +" z3=\""+polygon.v3.z+"\""
         +"/>\n";
         file.writeBytes(buffer);
       }
       for(int j=0;j<polygonGroup.transposedRepresentations.size();j++)
       { PolygonGroupRepresentation representation=(PolygonGroupRepresentation)polygonGroup.transposedRepresentations.elementAt(j);
         // Same transposed matrix layout as the camera tag: attribute mRC takes m[C][R].
         float[][] m=representation.transformationMatrix.element;
         buffer=
         indentation+"        <representation"
         +" name=\""+escapeXml(representation.name)+"\""
         +" visibility=\""+representation.isVisible()+"\""
         +" m00=\""+m[0][0]+"\""
         +" m01=\""+m[1][0]+"\""
         +" m02=\""+m[2][0]+"\""
         +" m03=\""+m[3][0]+"\""
         +" m10=\""+m[0][1]+"\""
         +" m11=\""+m[1][1]+"\""
         +" m12=\""+m[2][1]+"\""
         +" m13=\""+m[3][1]+"\""
         +" m20=\""+m[0][2]+"\""
         +" m21=\""+m[1][2]+"\""
         +" m22=\""+m[2][2]+"\""
         +" m23=\""+m[3][2]+"\""
         +" m30=\""+m[0][3]+"\""
         +" m31=\""+m[1][3]+"\""
         +" m32=\""+m[2][3]+"\""
         +" m33=\""+m[3][3]+"\""
         +"/>\n";
         file.writeBytes(buffer);
       }
       // The group is closed only after its polygons and representations, which sit one level
       // deeper.
       file.writeBytes(indentation+"    </polygonGroup>\n");
     }
     
     //Add data for inbuilt lights within this model folder
     for(int i=0;i<modelFolder.inbuiltLights.size();i++)
     { InbuiltLight inbuiltLight=(InbuiltLight)modelFolder.inbuiltLights.elementAt(i);
       buffer=
        indentation+"    <light"
       +" name=\""+escapeXml(inbuiltLight.name)+"\""
       +" visibility=\""+inbuiltLight.isOn()+"\""
       +" x=\""+inbuiltLight.x()+"\""
       +" y=\""+inbuiltLight.y()+"\""
       +" z=\""+inbuiltLight.z()+"\""
       +" red=\""+inbuiltLight.red()+"\""
       +" green=\""+inbuiltLight.green()+"\""
       +" blue=\""+inbuiltLight.blue()+"\""
       +"/>\n";
       file.writeBytes(buffer);
     }

     //Add data for special points within this model folder
     for(int i=0;i<modelFolder.specialPoints.size();i++)
     { SpecialPoint specialPoint=(SpecialPoint)modelFolder.specialPoints.elementAt(i);
       buffer=
        indentation+"    <specialPoint"
       +" name=\""+escapeXml(specialPoint.name)+"\""
       +" visibility=\""+specialPoint.isVisible()+"\""
       +" x=\""+specialPoint.x+"\""
       +" y=\""+specialPoint.y+"\""
       +" z=\""+specialPoint.z+"\""
       +" red=\""+specialPoint.red+"\""
       +" green=\""+specialPoint.green+"\""
       +" blue=\""+specialPoint.blue+"\""
       +"/>\n";
       file.writeBytes(buffer);
     }

     //Add data for model folders contained within this model folder by a recursive call to this method
     for(int i=0;i<modelFolder.modelFolders.size();i++)
     { ModelFolder folder=(ModelFolder)modelFolder.modelFolders.elementAt(i);
       // Subfolders come after all of this folder's own items and before its closing tag, which
       // keeps the nesting well formed.
       addModelFolderToParentNode(file,folder,tabIndentation+1);
     }

     file.writeBytes(indentation+"</folder>\n");
   
   }catch (IOException e)
   { Reference.alertManager.messageQueued("There was a problem writing the XML file: "+e);
   }
 }

}
