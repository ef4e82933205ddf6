/*
 * Menus made of JCPopupMenuItem entries are shown at most one at a time, as a window named "popup"
 * that the static field open tracks. popup() closes whatever is shown, places the new window near
 * the mouse, and gives each item row a button whose press calls itemChosen with that row's index.
 * itemChosen closes the window first and then invokes the item's action method; a few nameIDs
 * without an action instead refresh a browser or toggle the group properties window. mouseClicked
 * has to run after each press so that a menu closes when the user presses outside it.
 */
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * A right-click menu: popup() opens it as a floating window at the mouse, one button per item; a
 * chosen item closes the menu and then runs its action. The next press anywhere else closes it.
 */
class JCPopupMenu
	{
	public Vector popupMenuItems=new Vector();
	/**
	 * The one menu that is showing. It is static because every menu uses the same window name, so
	 * only one popup window can exist.
	 */
	private static JCPopupMenu open=null;
	/**
	 * Set by popup() so that the mouseClicked call for the same press returns early instead of
	 * closing the menu it just opened.
	 */
	private static boolean openedByThisPress=false;
	private static final int ITEM_HEIGHT=17, WIDTH=220;
	private JCWindow owner;
	String nameID="popup";

	public JCPopupMenu() { }

	public JCPopupMenu(JCWindow anOwner, String aNameID)
		{
		owner=anOwner; nameID=aNameID;
		// Registers this menu as the owner's right-click menu, replacing any menu that was
		// registered before.
		if (owner!=null) owner.rightClickPopupMenu=this;
		}

	public JCPopupMenuItem addMenuItem()
		{
		return addMenuItem(JCPopupMenuItem.NORMAL,"","",null,null,null,null,null,null);
		}

	public JCPopupMenuItem addMenuItem(int type, String nameID, String text, String shortcut, boolean unused)
		{
		return addMenuItem(type,nameID,text,shortcut,null,null,null,null,null);
		}

	public JCPopupMenuItem addMenuItem(int type, String nameID, String text, String shortcut, Object stateObject, Method stateMethod)
		{
		return addMenuItem(type,nameID,text,shortcut,stateObject,stateMethod,null,null,null);
		}

	public JCPopupMenuItem addMenuItem(int type, String nameID, String text, String shortcut, Object stateObject, Method stateMethod,
			Object actionObject, Method actionMethod, Object[] parameters)
		{
		JCPopupMenuItem item=new JCPopupMenuItem(type,nameID,text,shortcut,stateObject,stateMethod,actionObject,actionMethod,parameters);
		popupMenuItems.add(item);
		return item;
		}

	/** Opens the menu at the mouse, kept on the screen. */
	public void popup()
		{
		// Any shown menu, including this one, is destroyed first, since a second window named
		// "popup" would clash with it.
		close();
		// Each item takes one 17-pixel row, plus 4 pixels. Three items give 3*17+4 = 55.
		int h=popupMenuItems.size()*ITEM_HEIGHT+4;
		// Keeps the menu inside the screen width. With fullX 800 the largest x is 800-220-8 = 572,
		// so a mouse at x 700 opens the menu at 572.
		int x=Math.max(0,Math.min(Environment.mouseX,Global.fullX-WIDTH-8));
		// The top is kept at least 4 pixels below the screen's top inset, and the bottom is kept 8
		// pixels above the screen edge.
		int y=Math.max(Reference.virtualScreen.topInset+4,Math.min(Environment.mouseY,Global.fullY-h-8));
		JCWindow w=Reference.gui.addWindow("popup",3,"",x,y,WIDTH,h,true);
		// If the window cannot be added, open stays null and the menu is not treated as shown.
		if (w==null) return;
		w.titleVisible=false;
		w.ignoreWhenSavingAndRestoringEnvironment=true;
		w.changeBackgroundColor(new JCColor(255,255,255,220));
		for (int i=0; i<popupMenuItems.size(); i++)
			{
			JCPopupMenuItem item=(JCPopupMenuItem)popupMenuItems.elementAt(i);
			// An item with empty text becomes a thin line across the middle of its row, with no
			// button. Index i still advances, so later items keep their rows.
			if (item.text.length()==0) { w.addStoredLine(4,i*ITEM_HEIGHT+ITEM_HEIGHT/2+2,WIDTH-4,i*ITEM_HEIGHT+ITEM_HEIGHT/2+2,0,0,0,120); continue; }
			String text=(item.bulletShown() ? "* " : "  ")+item.text+(item.shortcutText==null ? "" : "  ("+item.shortcutText+")");
			JCButton b=w.addButton("popup_"+i,2,2+i*ITEM_HEIGHT,WIDTH-4,ITEM_HEIGHT,text,0,1);
			if (b==null) continue;
			// The button stores the item's index, which itemChosen uses to look up the entry in
			// popupMenuItems.
			b.intProperty=i;
			b.respondsTo=JCButton.PRESSED;
			b.objectContainingButtonPressedMethod=this;
			b.buttonPressedMethodName="itemChosen";
			}
		open=this;
		openedByThisPress=true;
		}

	/** The button of an item was pressed: close the menu, then run the item. */
	public void itemChosen(JCButton b)
		{
		// The menu is closed before the action runs. An action that opens a popup therefore keeps
		// it, instead of losing it to a later close.
		close();
		JCPopupMenuItem item=(JCPopupMenuItem)popupMenuItems.elementAt(b.intProperty);
		try
			{
			// A null parameter array calls the method with no arguments. Any failure, including a
			// failed cast in the nameID cases, is logged and not rethrown.
			if (item.actionMethod!=null) item.actionMethod.invoke(item.actionObject,item.actionParameters);
			else if (item.nameID.equals("HELP_BROWSER_REFRESH")) ((HelpBrowser)item.generalPurposeObject).update();
			else if (item.nameID.equals("OBJECT_BROWSER_REFRESH")) ((ObjectBrowser)item.generalPurposeObject).update();
			else if (item.nameID.equals("SHOW_GROUP_PROPERTIES_WINDOW") && Reference.groupPropertiesWindow!=null) Reference.groupPropertiesWindow.toggleCreated();
			}
		catch (Exception e) { Debug.error("Popup menu item '"+item.text+"' failed: "+e); }
		}

	private static void close()
		{
		// The window is destroyed only while a menu is recorded as open. Either way, open ends up
		// null.
		if (open!=null) Reference.gui.destroyWindow("popup");
		open=null;
		}

	/** Runs after every press: closes an open menu, but not on the press that opened it. */
	public static void mouseClicked()
		{
		// The first press after popup() only clears the flag, so the menu survives the press that
		// opened it.
		if (openedByThisPress) { openedByThisPress=false; return; }
		// A press that lands on the popup window leaves it open, so the item buttons can handle
		// the press.
		if (open!=null && Reference.gui.getWindow("popup")!=null && Reference.gui.windowThatMouseIsOver(Environment.mouseX,Environment.mouseY)!=-1
				&& Reference.gui.getWindow(Reference.gui.windowThatMouseIsOver(Environment.mouseX,Environment.mouseY))==Reference.gui.getWindow("popup")) return;
		close();
		}

	public void destroy()
		{
		// Closes the popup window only when this menu is the one shown, and detaches the menu from
		// its owner if it is still registered there.
		if (open==this) close();
		if (owner!=null && owner.rightClickPopupMenu==this) owner.rightClickPopupMenu=null;
		}
	}
