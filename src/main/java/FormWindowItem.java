/** One field of a form: 0 an input box, 1 a check box, 2 text, 3 an image. */
class FormWindowItem
	{
	/**
	 * The image constructor sets type 3; the other constructor takes any type.
	 */
	public int type;
	public JCColor color;
	/**
	 * Stays 0 when the JPG cannot be loaded.
	 */
	public int imageHeight=0;
	private boolean booleanValue=false;
	private String stringValue="";

	public FormWindowItem(int aType) { type=aType; }

	public FormWindowItem(String imageFile, JCColor aColor)
		{
		type=3; color=aColor;
		ScreenData image=new JCGraphics().getJPG(imageFile);
		if (image!=null) imageHeight=image.height;
		}

	/**
	 * The setters return the item so that calls can be chained.
	 */
	public FormWindowItem setBooleanValue(boolean value) { booleanValue=value; return this; }
	/**
	 * A null is stored as an empty string, so stringValue never returns null.
	 */
	public FormWindowItem setStringValue(String value) { stringValue=value==null ? "" : value; return this; }
	public boolean booleanValue() { return booleanValue; }
	public String stringValue() { return stringValue; }
	}
