/*
 * Saves the current model to a randomly named temporary file when constructed and reloads that
 * file into the shared model on restore. A restore keeps the live model's name and file path, so
 * the model does not take on the temp file's identity. The file is deleted when the JVM exits, or
 * earlier through deletePhysicalFile.
 */
import java.io.File;

/**
 * A snapshot of the current 3D model, saved to a temporary file so that it
 * can be restored by an undo or redo.
 */

class UndoSavedInstance {

  Undo3DMatrix undo3DMatrix;
  String undoLabel;
  String filename;

  public UndoSavedInstance(Undo3DMatrix undo3DMatrix, String undoLabel) {

    this.undo3DMatrix = undo3DMatrix;
    this.undoLabel = undoLabel;
    this.filename = new File(System.getProperty("java.io.tmpdir"), "_" + NumberTools.randomLong() + ".tmp").getAbsolutePath();
    Reference.model3DMatrixLoaderAndSaver.saveModelToAbsolutePath(filename, true);
    new File(this.filename).deleteOnExit();
  }

  public void restore3DMatrixObject() {

    String name = Reference.model3DMatrix.name, absoluteFilepath = Reference.model3DMatrix.absoluteFilepath;
    try {
      // If loading throws, the live model is left unchanged, and the user is alerted after
      // MemoryBooster.restore().
      Reference.model3DMatrix = new Model3DMatrix(filename);
    } catch(Exception ex) {
      MemoryBooster.restore();
      Reference.alertManager.messageQueued("The undo/redo operation failed because of insufficient memory granted to the Java environment.");
      return;
    }
    // The scene entry is keyed by the literal string "name"; the old model is removed before the
    // reloaded one is added under that same key.
    Reference.scene.removePositionedModel("name");
    Reference.scene.addPositionedModel(new PositionedModel("name", Reference.model3DMatrix));
    Reference.model3DMatrix.name = name;
    Reference.model3DMatrix.absoluteFilepath = absoluteFilepath;
    Reference.model3DMatrixLoaderAndSaver.updateView();
  }

  public void deletePhysicalFile() {
    JCFileTools.delete(this.filename);
  }
}
