import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

/**
 * The modeller's screen environments: a spaceobject row holds the camera, views, locator, colours
 * and check boxes; the window table holds the place of every window under the row's ID (FILE_ID).
 */
class JCadDatabase
	{
	/** The camera, view scales and offsets, locator, colours, ambient light and rendering mode of an environment. */
	public void restoreCamera(JCRow row)
		{
		Scene scene=Reference.scene;
		scene.cameraX=row.getFloat("CAMERA_X"); scene.cameraY=row.getFloat("CAMERA_Y"); scene.cameraZ=row.getFloat("CAMERA_Z");
		Matrix4f orientation=new Matrix4f();
		// CAMERA_DIR1 to 9 fill the top-left 3x3 row by row (DIR4 goes to element[1][0]); row and
		// column 3 stay identity.
		for (int i=0; i<9; i++) orientation.element[i/3][i%3]=row.getFloat("CAMERA_DIR"+(i+1));
		scene.cameraRotation=orientation;
		// Index v matches the Renderer arrays: 0 ZY, 1 XZ, 2 XY.
		String[] views={"ZY","XZ","XY"};
		for (int v=0; v<3; v++)
			{
			Renderer.scale[v]=row.getFloat(views[v]+"_SCALE");
			Renderer.offsetX[v]=row.getFloat(views[v]+"_OFFSET_X");
			Renderer.offsetY[v]=row.getFloat(views[v]+"_OFFSET_Y");
			}
		Reference.vertexWindow.setMovement(row.getFloat("MOVEMENT"));
		LocatorWindow l=Reference.locatorWindow;
		l.x=row.getFloat("LOCATOR_X"); l.y=row.getFloat("LOCATOR_Y"); l.z=row.getFloat("LOCATOR_Z");
		ColorWindow c=Reference.colorWindow;
		c.RED_START=row.getInt("RED_START"); c.RED_END=row.getInt("RED_END");
		c.GREEN_START=row.getInt("GREEN_START"); c.GREEN_END=row.getInt("GREEN_END");
		c.BLUE_START=row.getInt("BLUE_START"); c.BLUE_END=row.getInt("BLUE_END");
		c.ALPHA_START=row.getInt("ALPHA_START"); c.ALPHA_END=row.getInt("ALPHA_END");
		scene.lightManager.ambientRed=row.getFloat("AMBIENT_RED");
		scene.lightManager.ambientGreen=row.getFloat("AMBIENT_GREEN");
		scene.lightManager.ambientBlue=row.getFloat("AMBIENT_BLUE");
		Reference.renderer.renderingMode(row.getInt("RENDERING_MODE"));
		}

	/** The check boxes saved as CHECKBOX_<name>=Y/N, set in whichever window holds them. */
	public void restoreCheckBoxStates(JCRow row)
		{
		String[][] boxes={{"DIS","ShowGrid"},{"DIS","ShowStars"},{"VER","SyncGrid"},{"DIS","ShowGuidelines"},{"DIS","ShowLocator"},
			{"DIS","ShowScale"},{"TRA","ABOUT_CENTER"},{"TRA","ABOUT_LOCATOR"},{"CAM","CAM_LOCATOR"}};
		for (String[] box : boxes)
			{
			JCWindow w=Reference.gui.getWindow(box[0]);
			// A box whose window or check box is not open is skipped; any saved value but "Y"
			// clears it.
			if (w!=null && w.getCheckBox(box[1])!=null) { w.getCheckBox(box[1]).selected(row.getString("CHECKBOX_"+box[1]).equals("Y")); w.updated=false; }
			}
		Environment.viewWindowsRequestedForUpdateNextCycle();
		}

	/** Every window's place and visibility, under the environment's ID. */
	public void saveScreenEnvironment(int fileID)
		{
		JCTable table=new JCTable("window");
		// The old rows for this ID are deleted first, so saving twice leaves one set.
		table.delete("FILE_ID","=",fileID);
		for (int i=0; i<Reference.gui.numberOfWindows(); i++)
			{
			JCWindow w=Reference.gui.getWindow(i);
			// Popup menus and windows about to be destroyed are not saved.
			if (w.ignoreWhenSavingAndRestoringEnvironment || w.toBeDestroyed) continue;
			JCRow row=new JCRow(table);
			row.setInt("FILE_ID",fileID);
			row.setString("NAME_ID",w.nameID);
			row.setInt("X",w.xPosition); row.setInt("Y",w.yPosition); row.setInt("W",w.w); row.setInt("H",w.h);
			row.setString("VISIBLE",w.windowVisible ? "Y" : "N");
			table.insert(row);
			}
		}

	public void restoreScreenEnvironment(int fileID)
		{
		JCRow[] rows=new JCTable("window").select("FILE_ID","=",fileID);
		for (JCRow row : rows)
			if (Reference.gui.getWindow(row.getString("NAME_ID"))!=null)
				Reference.gui.changeWindowPosition(row.getString("NAME_ID"),row.getInt("X"),row.getInt("Y"),row.getInt("W"),row.getInt("H"),row.getString("VISIBLE").equals("Y"));
		Reference.virtualScreen.forceFullRedraw();
		}
	}
