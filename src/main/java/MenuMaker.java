import java.lang.reflect.Method;

/** Builds menu items that show whether a window is open. */
class MenuMaker
	{
	/** The window's method of that name (e.g. isCreated), for a bulleted menu item; null for no window. */
	static Method getIsCreatedMethod(Object window, String name)
		{
		return window==null ? null : JCReflect.getMethod(window,name);
		}
	}
