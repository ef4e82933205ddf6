/** Which characters the small fixed font can show (input boxes accept only those). */
class JCFont_SmallFont
	{
	public static boolean characterExists(char c)
		{
		// Until the font is loaded, only printable ASCII (32 to 126) counts as present.
		if (Reference.virtualScreen==null || Reference.virtualScreen.jcsmallfixed_font==null || Reference.virtualScreen.jcsmallfixed_font.characters==null)
			return c>=32 && c<127;
		// The font's keys are one-character strings, not chars.
		return Reference.virtualScreen.jcsmallfixed_font.characters.containsKey(""+c);
		}
	}
