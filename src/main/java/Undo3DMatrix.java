/*
 * Keeps a bounded, linear undo/redo history of whole-model snapshots and keeps the Undo and Redo
 * popup-menu captions in step with it. Calling createUndoSavedInstance snapshots the model, pushes
 * it onto the history and discards any redo branch. undo restores the snapshot at undoCursor and
 * steps back; redo steps forward and restores the snapshot one past the cursor. At the top of the
 * history, redo instead uses a special snapshot of the latest state, taken on the first undo.
 * Every call that changes the history ends by rewriting the menu labels through
 * updateAllUndoLabelsInPopupMenus.
 */
import java.util.Vector;

/**
 * Keeps a bounded history of saved model snapshots for undo and redo.
 */
class Undo3DMatrix {

  Vector undoSavedInstances;
  /**
   * Index of the snapshot the next undo restores; -1 means there is nothing to undo, and size() -
   * 1 means there is nothing to redo.
   */
  int undoCursor;
  public int numberOfUndoSavedInstancesBeforeCycling = 50;
  /**
   * Snapshot of the state that was current when undo was first used from the top of the history,
   * so redo can return to it; no list entry holds that state.
   */
  private UndoSavedInstance specialUndoSavedInstance;

  public Undo3DMatrix() {

    this.undoSavedInstances = new Vector(this.numberOfUndoSavedInstancesBeforeCycling);
    this.undoCursor = -1;
  }

  /**
   * When the list is full, the oldest snapshot is evicted first: with 50 entries and cursor 49,
   * eviction leaves 49 entries and cursor 48, and the new entry lands at index 49. The trailing
   * loop then drops every entry past the cursor, so new work after some undos discards the redo
   * branch.
   */
  public void createUndoSavedInstance(String undoLabel) {

    UndoSavedInstance undoSavedInstance = new UndoSavedInstance(this, undoLabel);
    if (this.undoSavedInstances.size() >= this.numberOfUndoSavedInstancesBeforeCycling) {
      this.cycleUndoInstances();
    }
    undoCursor++;
    this.undoSavedInstances.insertElementAt(undoSavedInstance, undoCursor);
    while (undoCursor < this.undoSavedInstances.size() - 1) {
      this.undoSavedInstances.removeElementAt(this.undoSavedInstances.size() - 1);
    }
    if (undoCursor != this.undoSavedInstances.size() - 1) {
      Reference.alertManager.messageQueued("An error occured with createUndoSavedInstance().");
    }
    this.updateAllUndoLabelsInPopupMenus();
  }

  /**
   * Skipped when the cursor is -1, meaning every snapshot was undone; the truncation in
   * createUndoSavedInstance then shrinks the list to the single new entry anyway.
   */
  private void cycleUndoInstances() {

    if (this.undoSavedInstances.size() == 0) { return; }
    if(undoCursor == -1) { return; }
    ((UndoSavedInstance)this.undoSavedInstances.elementAt(0)).deletePhysicalFile();
    this.undoSavedInstances.removeElementAt(0);
    undoCursor--;
  }

  public void undo() {

    if (this.undoCursor == -1) {
      Reference.alertManager.messageQueued("There is nothing to undo.");
      return;
    }
    // Only when undoing from the newest position, the present model is captured first; redo
    // restores it once the cursor climbs back to size() - 1.
    if (this.undoCursor == this.undoSavedInstances.size() - 1) {
      this.specialUndoSavedInstance = new UndoSavedInstance(this, "");
      this.updateAllUndoLabelsInPopupMenus();
      System.out.println("Creating special undo instance");
    }
    ((UndoSavedInstance) this.undoSavedInstances.elementAt(this.undoCursor)).restore3DMatrixObject();
    this.undoCursor--;
    this.updateAllUndoLabelsInPopupMenus();
  }

  public void redo() {

    if (this.undoCursor == this.undoSavedInstances.size() - 1) {
      Reference.alertManager.messageQueued("There is nothing to redo.");
      return;
    }
    this.undoCursor++;
    UndoSavedInstance unduSavedInstance = null;
    // After the increment, with 3 entries: stepping the cursor to 1 restores entry 2, while
    // stepping it to 2 would point past the list, so the special snapshot is restored instead.
    if (this.undoCursor + 1 > this.undoSavedInstances.size() - 1) {
      unduSavedInstance = this.specialUndoSavedInstance;
    } else {
      unduSavedInstance = (UndoSavedInstance) this.undoSavedInstances.elementAt(this.undoCursor + 1);
    }
    
    unduSavedInstance.restore3DMatrixObject();
    
    this.updateAllUndoLabelsInPopupMenus();
  }

  public String currentUndoLabel() {

    if (this.undoCursor == -1) { return "(nothing to undo)"; }
    return ((UndoSavedInstance) this.undoSavedInstances.elementAt(undoCursor)).undoLabel;
  }

  public String currentRedoLabel() {

    if (this.undoCursor == this.undoSavedInstances.size() - 1) {
      return "(nothing to redo)";
    }
    // The redo label names the entry after the cursor, which is the change being redone.
    return ((UndoSavedInstance) this.undoSavedInstances.elementAt(undoCursor + 1)).undoLabel;
  }

  /**
   * Items are matched by their current text prefix, and the rewritten text keeps that prefix, so
   * repeated calls keep finding the same items; both the menu-manager popups and each window's
   * right-click menu are updated.
   */
  public void updateAllUndoLabelsInPopupMenus() {

    for (int i = 0; i < Reference.gui.numberOfWindows(); i++) {
      JCWindow window = (JCWindow) Reference.gui.getWindow(i);
      if ((window.menuManager != null) && (window.menuManager.popupMenus != null)) {
        for (int j = 0; j < window.menuManager.popupMenus.size(); j++) {
          JCPopupMenu popupMenu = (JCPopupMenu) window.menuManager.popupMenus.elementAt(j);
          for (int k = 0; k < popupMenu.popupMenuItems.size(); k++) {
            JCPopupMenuItem popupMenuItem = (JCPopupMenuItem) popupMenu.popupMenuItems.elementAt(k);
            if (popupMenuItem.text.startsWith("Undo")) {
              popupMenuItem.text = "Undo " + currentUndoLabel();
            }
            if (popupMenuItem.text.startsWith("Redo")) {
              popupMenuItem.text = "Redo " + currentRedoLabel();
            }
          }
        }
      }
      if (window.rightClickPopupMenu == null) {
        continue;
      }
      JCPopupMenu rightClickPopupMenu = window.rightClickPopupMenu;
      for (int k = 0; k < rightClickPopupMenu.popupMenuItems.size(); k++) {
        JCPopupMenuItem popupMenuItem = (JCPopupMenuItem) rightClickPopupMenu.popupMenuItems.elementAt(k);
        if (popupMenuItem.text.startsWith("Undo")) {
          popupMenuItem.text = "Undo " + currentUndoLabel();
        }
        if (popupMenuItem.text.startsWith("Redo")) {
          popupMenuItem.text = "Redo " + currentRedoLabel();
        }
      }
    }
  }
}
