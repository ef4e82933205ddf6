import java.lang.reflect.Method;

/** One entry of a popup menu; a separator has the text "". */
class JCPopupMenuItem
	{
	public static final int NORMAL=0, BULLETED=1;
	public int type;
	public String nameID, text, shortcutText;
	public Object stateObject, actionObject, generalPurposeObject;
	public Method stateMethod, actionMethod;
	public Object[] actionParameters;

	public JCPopupMenuItem(int aType, String aNameID, String aText, String aShortcut, Object aStateObject, Method aStateMethod,
			Object anActionObject, Method anActionMethod, Object[] parameters)
		{
		// A null nameID or text becomes "", so JCPopupMenu's equals() and length() never get null;
		// an empty text makes a separator.
		type=aType; nameID=aNameID==null ? "" : aNameID; text=aText==null ? "" : aText; shortcutText=aShortcut;
		stateObject=aStateObject; stateMethod=aStateMethod; actionObject=anActionObject; actionMethod=anActionMethod; actionParameters=parameters;
		}

	/** A bulleted item shows its bullet while its state method answers true. */
	public boolean bulletShown()
		{
		if (type!=BULLETED || stateMethod==null) return false;
		// Only Boolean.TRUE shows the bullet; null, any other value or a failing call hide it.
		try { return Boolean.TRUE.equals(stateMethod.invoke(stateObject)); }
		catch (Exception e) { return false; }
		}
	}
