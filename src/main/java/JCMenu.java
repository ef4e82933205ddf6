import java.util.Vector;

/**
 * A window's menu bar: the title button "MENU_BUTTON..." opens the popup menu of the same nameID;
 * moving over another title while a menu is open switches to that menu. With no menu bars every
 * call does nothing.
 */
class JCMenu
	{
	public Vector popupMenus=new Vector();
	private static Vector menus=new Vector();
	/**
	 * Shared by every menu bar; true from a title press until a click leaves no popup window open.
	 */
	private static boolean active=false;

	public JCMenu() { menus.add(this); }

	public static void menuTitlePressed(String name)
		{
		for (Object m : menus) for (Object p : ((JCMenu)m).popupMenus)
			if (((JCPopupMenu)p).nameID.equals(name)) { ((JCPopupMenu)p).popup(); active=true; }
		}

	public static void mouseClicked()
		{
		if (Reference.gui.getWindow("popup")==null) active=false;
		}

	public static void mouseMovedOverButton(JCButton button)
		{
		// Only while a menu is active, so moving over titles alone never opens one.
		if (active && Reference.gui.getWindow("popup")!=null && button.name.startsWith("MENU_BUTTON")) menuTitlePressed(button.name);
		}
	}
