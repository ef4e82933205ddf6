import java.io.File;

class DZoneTitlePage
{
  public boolean titleScreenOpen = false;

  private TitleScene scene;

  MP3 controlRoomSound;

  /**
   * Only builds a scene in renderStyle 1, and starts it directly in setup mode.
   */
  public void ensureScene() { if (scene == null && DZoneSetupWindow.renderStyle == 1) { scene = new TitleScene(); scene.setupMode = true; scene.create(); } }

  public void rebuildScene()  // recreates the running scene, keeping its setup mode
  { if (scene == null) return;
    boolean mode = scene.setupMode;
    scene.destroy();
    scene = new TitleScene();
    scene.setupMode = mode;
    scene.create();
  }

  public boolean sceneRunning() { return scene != null; }

  public void destroyScene()
  { if (scene != null) { scene.destroy(); scene = null; }
  }

  public void renderTick() { if (scene != null) scene.render(); }

  public DZoneTitlePage()
  { titleScreenOpen = true;
    // Clears any press left over from before, so the title screen is not skipped straight away.
    Environment.anyPressLatched = false;
    // Options are loaded before the music and render style are tested below, so the saved
    // options decide both.
    Reference.dzoneSetupWindow.loadOptions();  // restores the saved options
    if (DZoneSetupWindow.soundMode != 0 && DZoneSetupWindow.musicMode == 1) Music.play("sounds" + File.separator + "zaratha.mp3",false);
    Reference.virtualScreen.fadeInBackgroundFromBlack(7000);
    Reference.virtualScreen.setBackgroundImage("images" + File.separator + "dzoneTitle.jpg");
    Keyboard.focus = 1;
    Global.windowsCanOnlyBeMovedByClickingTitleArea = false;
    if (DZoneSetupWindow.renderStyle == 1) { scene = new TitleScene(); scene.create(); }
  }

  public void respondToGameTick()
  { if (Environment.mouseButtonOrAnyKeyPressed || Environment.anyPressLatched)  // a latched press counts as well
    { Environment.anyPressLatched = false;
      titleScreenOpen = false;
      // The scene stays running behind the setup window, switched to setup mode.
      if (scene != null) scene.setupMode = true;
      Reference.dzoneMainSetupWindow.create();
      Music.stop("sounds" + File.separator + "zaratha.mp3");
    }
  }
}
