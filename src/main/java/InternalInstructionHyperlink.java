/**
 * Carries an instruction name and a parameter string from an <a instruction=..> tag. process sends
 * the parameters to the object browser method that matches the name, ignoring case. The twelve
 * names are tried in order and the first match runs. An unknown name queues an alert that names it
 * instead.
 */
class InternalInstructionHyperlink
{
String instruction, parameters;
public InternalInstructionHyperlink(String instruction, String parameters)
  {
  this.instruction = instruction;
  this.parameters = parameters;
  }
public void process()
  {
  // The parameters are passed on unparsed, and a null instruction throws here because
  // equalsIgnoreCase is called on it.
  if (instruction.equalsIgnoreCase("folderTitleClicked")) Reference.objectBrowser.folderTitleClicked(parameters);
  else if (instruction.equalsIgnoreCase("folderIconClicked")) Reference.objectBrowser.folderIconClicked(parameters);
  else if (instruction.equalsIgnoreCase("polygonGroupTitleClicked")) Reference.objectBrowser.polygonGroupTitleClicked(parameters);
  else if (instruction.equalsIgnoreCase("polygonGroupIconClicked")) Reference.objectBrowser.polygonGroupIconClicked(parameters);
  else if (instruction.equalsIgnoreCase("inbuiltLightTitleClicked")) Reference.objectBrowser.inbuiltLightTitleClicked(parameters);
  else if (instruction.equalsIgnoreCase("inbuiltLightIconClicked")) Reference.objectBrowser.inbuiltLightIconClicked(parameters);
  else if (instruction.equalsIgnoreCase("specialPointTitleClicked")) Reference.objectBrowser.specialPointTitleClicked(parameters);
  else if (instruction.equalsIgnoreCase("specialPointIconClicked")) Reference.objectBrowser.specialPointIconClicked(parameters);
  else if (instruction.equalsIgnoreCase("representationTitleClicked")) Reference.objectBrowser.representationTitleClicked(parameters);
  else if (instruction.equalsIgnoreCase("representationIconClicked")) Reference.objectBrowser.representationIconClicked(parameters);
  else if (instruction.equalsIgnoreCase("toggleFolderExpanded")) Reference.objectBrowser.toggleFolderExpanded(parameters);
  else if (instruction.equalsIgnoreCase("togglePolygonGroupExpanded")) Reference.objectBrowser.togglePolygonGroupExpanded(parameters);
  else Reference.alertManager.messageQueued("There was an error with the <a instruction=..> tag. The instruction '" + instruction + "' has no interpretation within InternalInstructionHyperlink.");
  }
}
