/*
 * Static string helpers with no shared state: splitting and joining, replacing, searching,
 * trimming, number, size and date formatting, simple HTML handling and the markers for form
 * fields. Splitting and replacing take one of two paths chosen by javaVersionExceeds(1.4f). On
 * newer runtimes they build a regex from the separator with convertRegularExpressionToString so it
 * is matched literally; otherwise they scan positions with regionMatches. Many higher-level
 * helpers split with breakStringIntoWordsSeparatedByStringCaseInsensitive and rejoin with
 * createSentenceFromWords, so changes to that splitter reach name/value parsing, proper casing,
 * word removal and the fallback replace path.
 */
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

public class StringTools
{
	public static void main( String args[] )
	{
		// Prints sample conversions: 0 gives "0.00", 0.10009f rounds to 10 hundredths and gives
		// "0.10", 0.9999f rounds up to 100 and gives "1.00", and 123411f gives "123411.00".
		System.out.println( floatToTwoDecimalString(1.425f) );
		System.out.println( floatToTwoDecimalString(0) );
		System.out.println( floatToTwoDecimalString(0.10009f) );
		System.out.println( floatToTwoDecimalString(0.9999f) );
		System.out.println( floatToTwoDecimalString(123411f) );
	}

	public static boolean javaVersionExceeds( float version )
	{
		// Parses up to the first three characters of the version property, so "1.8.0_202" gives 1.8 and
		// "11.0.2" gives "11." which parses as 11.0; both exceed 1.4 and take the regex paths.
		String javaVersion = System.getProperty("java.version");
		// The test is strictly greater, so a version string starting "1.4" gives false and takes
		// the fallback paths. If the first characters do not form a number, Float.parseFloat
		// throws NumberFormatException.
		return Float.parseFloat(javaVersion.substring( 0,Math.min( 3, javaVersion.length() ) ))>version;
	}

	/**
	 * Copies the elements in order into an array of the same size; an empty vector gives a
	 * zero-length array.
	 */
	public static String[] vectorToStringArray( Vector<String> vector )
	{
		String[] strings = new String[vector.size()];
		for(int i=0; i<vector.size(); i++ )
		{
			strings[i] = vector.elementAt(i);
		}
		return strings;
	}

	/**
	 * The separator check runs before the null check on actualStr, so a null or empty separator
	 * returns a one-element vector even when actualStr is null. Otherwise a null actualStr gives
	 * null.
	 */
	public static Vector<String> breakStringIntoWordsSeparatedByStringCaseInsensitive( String actualStr, String separationWord )
	{
		if( separationWord == null || separationWord.length()==0)
		{
			Vector<String> vector = new Vector<String>(1);
			vector.add( actualStr );
			return vector;
		}


		if( actualStr == null )
		{
			return null;
		}

		if( javaVersionExceeds(1.4f) )
		{
			// The "(?i)" flag makes the literal pattern case-insensitive. String.split drops
			// trailing empty strings but keeps a leading one, so ",a," split on "," gives ["",
			// "a"].
			String[] split = actualStr.split("(?i)"+convertRegularExpressionToString( separationWord ) );
			Vector<String> v = new Vector<String>(split.length);

			for(int i=0; i<split.length; i++ )
			{
				v.add( split[i] );
			}

			return v;
		}
		else
		{
			Vector<String> vector = new Vector<String>();

			int sepLength = separationWord.length();

			int fragment = 0;
			int len = actualStr.length();

			// Each start position where the separator still fits is tested ignoring case. For
			// "aXbxc" split on "x", matches at 1 and 3 give "a", then "b", and the tail adds "c".
			for( int i = 0; i <= len - sepLength; i++)
			{
				if ( actualStr.regionMatches( true, i, separationWord, 0, sepLength))
				{
					vector.add( actualStr.substring(fragment,i) );

					fragment = i+sepLength;
					// The jump moves past the match, so overlapping occurrences are not counted:
					// "aaa" split on "aa" matches only at 0 and gives ["", "a"]. After the loop's
					// i++, i equals fragment.
					i = i + sepLength-1;
				}
			}
			// The text after the last match is always added, even when empty, so on this path "a,"
			// split on "," gives ["a", ""].
			vector.add( actualStr.substring(fragment,len) );
			return vector;
		}
	}

	// wraps each character in a character class so the string is matched literally by regex methods
	public static String convertRegularExpressionToString( String regularExpression )
	{
		// A null input throws NullPointerException at length(). An empty input gives an empty
		// pattern.
		String newStr = "";
		for(int i=0; i<regularExpression.length(); i++ )
		{
			// Each character becomes a one-character class, so "a.b" becomes "[a][\\.][b]" and the
			// dot matches only a dot. Other than letters and digits, a character is escaped in its
			// class, so "\\", "]" and "^" stand for themselves too.
			String c = regularExpression.substring( i, i+1 );
			newStr += "["+( Character.isLetterOrDigit( c.charAt(0) ) ? c : "\\"+c )+"]";
		}
		return newStr;
	}


	/**
	 * The regex path has no "(?i)" flag, so it matches the separator case-sensitively and trims
	 * each piece. For example " a , b ," split on "," gives ["a", "b"] because split also drops
	 * the trailing empty piece.
	 */
	public static Vector<String> breakStringIntoWordsWithTrimming( String actualStr, String separationWord )
	{
		if( javaVersionExceeds(1.4f) )
		{
			String[] split = actualStr.split(convertRegularExpressionToString( separationWord ) );
			Vector<String> v = new Vector<String>(split.length);

			for(int i=0; i<split.length; i++ )
			{
				v.add( split[i].trim() );
			}

			return v;
		}
		else
		{
			Vector<String> vector = new Vector<String>();

			if( actualStr == null )
			{
				return null;
			}

			if( separationWord == null )
			{
				vector.add( actualStr );
				return vector;
			}

			int sepLength = separationWord.length();

			int fragment = 0;
			int len = actualStr.length();

			// A case-insensitive match at i closes the fragment that began at fragment, and that
			// fragment is trimmed before it is stored.
			for( int i = 0; i <= len - sepLength; i++)
			{
				if ( actualStr.regionMatches( true, i, separationWord, 0, sepLength))
				{
					vector.add( actualStr.substring(fragment,i).trim() );

					fragment = i+sepLength;
				}
			}
			vector.add( actualStr.substring(fragment,len) );
			return vector;
		}

	}

	/**
	 * Null actualStr gives null and null stringToReplace returns actualStr unchanged. These checks
	 * come before the version test, so both paths share them.
	 */
	public static String stringReplaceCaseInsensitive( String actualStr, String stringToReplace, String stringToReplaceWith )
	{
		if( actualStr == null )
		{
			return null;
		}

		if( stringToReplace == null )
			return actualStr;

		if( javaVersionExceeds(1.4f) )
		{
			// quoteReplacement keeps "$" and "\\" literal in the replacement. An empty
			// stringToReplace leaves the pattern "(?i)" alone, which matches at every position, so
			// the replacement is inserted between all characters and at both ends.
			return actualStr.replaceAll("(?i)"+convertRegularExpressionToString( stringToReplace ), java.util.regex.Matcher.quoteReplacement( stringToReplaceWith ) );
		}
		else
		{
			// The string is split at each match and the fragments are rejoined with the
			// replacement between them. For example "aXb" with "x" and "-" splits to ["a", "b"]
			// and joins to "a-b".
			Vector<String> vector = breakStringIntoWordsSeparatedByStringCaseInsensitive( actualStr, stringToReplace );

	    	String newString = "";
	    	for( int i=0; i<vector.size(); i++ )
	    	{
	    		newString += vector.elementAt( i );
	    		if( i<vector.size()-1 )
	    		{
	    			newString += stringToReplaceWith;
	    		}
	    	}
	    	return newString;
		}
	}

	public static String stringReplaceCaseSensitive( String actualStr, String stringToReplace, String stringToReplaceWith )
	{
		if( actualStr == null )
		{
			return null;
		}

		if( stringToReplace == null )
			return actualStr;

		if( javaVersionExceeds( 1.4f ) )
		{
			// Same as the case-insensitive version without the flag, so "Cat cat" with "cat"
			// replaced by "dog" gives "Cat dog".
			return actualStr.replaceAll( convertRegularExpressionToString( stringToReplace ), java.util.regex.Matcher.quoteReplacement( stringToReplaceWith ) );
		}
		else
		{
			Vector<String> vector = breakStringIntoWordsSeparatedByStringCaseInsensitive( actualStr, stringToReplace );

	    	String newString = "";
	    	for( int i=0; i<vector.size(); i++ )
	    	{
	    		newString += vector.elementAt( i );
	    		if( i<vector.size()-1 )
	    		{
	    			newString += stringToReplaceWith;
	    		}
	    	}
	    	return newString;
		}
	}

	/**
	 * Collects the text between each beginning character and the next ending character.
	 * Unterminated text at the end is dropped, and an ending character outside a pair is ignored.
	 */
	public static Vector<String> messagesBetweenCharacters( String str, char beginningCharacter, char endingCharacter  )
	{
		boolean withinCharacter = false;

		Vector<String> messages = new Vector<String>();

		String currentString = "";
		char[] charStr = str.toCharArray();
		for( int i=0; i<charStr.length; i++)
		{
			// The beginning character is tested first. A second beginning character inside a pair
			// does not reset the text, so "(a(b)" gives ["ab"]. If both characters are the same,
			// this branch always wins and nothing is ever collected.
			if( charStr[i] == beginningCharacter )
			{
				withinCharacter = true;
			}
			else if( charStr[i] == endingCharacter )
			{
				if( withinCharacter )
				{
					messages.add( new String( currentString ) );
					currentString = "";
					withinCharacter = false;
				}
			}
			else
			{
				if( withinCharacter )
				{
					currentString += charStr[i];
				}
			}
		}
		return messages;
	}

	/**
	 * For example "key=value" with '=' gives "key", and a match at index 0 gives "".
	 */
	public static String messagePreceedingCharacter( String str, char character  )
	{
		// Positions come from the characters of the string and are used as character indexes in
		// substring.
		char[] bstr = str.toCharArray();

		// if the character is not found, the whole string is returned
		int endPos = bstr.length;

		for( int i=0; i<bstr.length; i++)
		{
			if( bstr[i] == character )
			{
				endPos = i;
				break;
			}
		}
		return str.substring( 0, endPos );
	}


	public static String characterReplace( String str, char characterToReplace, char characterToReplaceWith )
	{
		return str.replace( characterToReplace, characterToReplaceWith );
	}


	/**
	 * Removes every occurrence by shifting the later bytes of str.getBytes() left one place and
	 * counting removals in newSize. Leftover copies at the end are cut off by the final substring.
	 * For example "a--b" with '-' gives "ab".
	 */
	public static String characterRemove( String str, char characterToRemove )
	{
		int newSize = 0;
		byte[] bstr = str.getBytes();

		int counter = 0;
		while( counter < bstr.length-newSize)
		{
			// counter-- makes the loop look again at the byte just shifted into this place, so
			// runs of the character are removed completely.
			if( bstr[counter] == characterToRemove )
			{
				for( int i=counter; i<bstr.length-1; i++)
				{
					bstr[i] = bstr[i+1];
				}
				counter--;
				newSize++;
			}
			counter++;

		}

		return (new String( bstr )).substring( 0, str.length()-newSize);
	}

	/**
	 * Collapses each run of repeatedCharacter to one copy, with the same shifting scheme as
	 * characterRemove. For example "a   b" with ' ' gives "a b", while runs of other characters
	 * stay.
	 */
	public static String removeRepeatedCharacters( String str, char repeatedCharacter )
	{
		// handle simple case
		if( str.length() < 2 )
		{
			return str;
		}

		int newSize = 0;
		byte[] bstr = str.getBytes();

		// Starts at 1 because index 0 has no predecessor to compare with.
		int counter = 1;
		while( counter < bstr.length-newSize)
		{
			if( ( bstr[counter] == repeatedCharacter ) && ( bstr[counter] == bstr[counter-1] ) )
			{
				for( int i=counter; i<bstr.length-1; i++)
				{
					bstr[i] = bstr[i+1];
				}
				counter--;
				newSize++;
			}
			counter++;

		}

		return (new String( bstr )).substring( 0, str.length()-newSize);
	}

	// -1 if str not found
	// position of chars if found
	public static int find( String actualStr, String strToFind )
	{
		return find( actualStr, strToFind, 0, false );
	}

	// position of chars if found, ignoring case, or -1
	public static int findIgnoreCase( String actualStr, String strToFind )
	{
		return find( actualStr, strToFind, 0, true );
	}

	public static int find( String actualStr, String strToFind, int start )
	{
		return find( actualStr, strToFind, start, false );
	}

	/**
	 * Compares only the first character at each position and compares the whole candidate only
	 * when that matches. An empty strToFind throws at substring(0, 1).
	 */
	private static int find( String actualStr, String strToFind, int start, boolean ignoreCase )
	{
		String firstCharToFind = strToFind.substring( 0, 1 );
		int lengthStrToFind = strToFind.length();
		int lengthActualStr = actualStr.length();

		if( start < -1 )
		{
			return -1;
		}

		// The upper bound keeps the candidate inside actualStr; a strToFind longer than actualStr
		// runs no iterations and returns -1.
		for( int i = start; i < (lengthActualStr-lengthStrToFind)+1; i++)
		{
			String compareCharacter = actualStr.substring( i, i+1 );

			boolean findStr = false;

			if( ignoreCase )
			{
				if( compareCharacter.equalsIgnoreCase( firstCharToFind ) )
				{
					findStr = true;
				}
			}
			else
			{
				if( compareCharacter.equals( firstCharToFind ) )
				{
					findStr = true;
				}
			}

			// For example find("abcabc", "bc", 2) skips 'c' at 2 and 'a' at 3, then matches at 4
			// and returns 4.
			if( findStr )
			{
				String compareStr = actualStr.substring( i, i+lengthStrToFind );
				if( ignoreCase )
				{
					if( compareStr.equalsIgnoreCase( strToFind ) )
					{
						return i;
					}
				}
				else
				{
					if( compareStr.equals( strToFind ) )
					{
						return i;
					}
				}
			}

		}

		return -1;
	}

	/**
	 * Drops one trailing character at a time until the last one differs. For example "1.500" with
	 * '0' gives "1.5", and a string made only of that character gives "".
	 */
	public static String stringWithTrailingCharactersTrimmed( String str, char characterToRemove )
	{
		if( str.equals("") )
			return "";
		do
		{
			char lastCharacter = (str.substring( str.length()-1, str.length() )).toCharArray()[0];
			if( lastCharacter == characterToRemove )
			{
				str = str.substring( 0, str.length()-1 );
			}
			else
			{
				return str;
			}
			if( str.length() == 0 )
				return "";
		}
		while( true );
	}

	/**
	 * i stops at the first character that differs, so "007" with '0' gives "7", and a string made
	 * only of that character gives "".
	 */
	public static String stringWithLeadingCharactersTrimmed( String str, char characterToRemove )
	{
		char lastCharacter = 0;
		char[] characterArray = str.toCharArray();
		int i=0;
		for( ; i<str.length(); i++ )
		{
			if( characterArray[i] !=  characterToRemove)
			{
				break;
			}
		}

		if( i < str.length() )
			return str.substring( i );
		else
			return "";
	}

	/**
	 * Cuts the Float.toString text to characterLength and then drops trailing dots. For example
	 * 3.14159f with length 2 cuts to "3." and returns "3".
	 */
	public static String shortenedFloat( float number, int characterLength )
	{
		String newNumber = ""+number;
		if( newNumber.length() > characterLength )
		{
			newNumber = newNumber.substring(0,characterLength);

			newNumber = stringWithTrailingCharactersTrimmed( newNumber, '.' );

		}

		return newNumber;
	}

	/**
	 * Terms are separated by spaces and names are stored lower-cased, so name must be given in
	 * lower case. For example "a=1 B=2" looked up with "b" gives "2". A missing name gives null.
	 */
	public static String getValueFromNameValuePair( String line, String name )
	{
		Hashtable<String,String> table = getNameAndValueParametersFromLine( line, ' ', '=' );
		return table.get( name );
	}

	/**
	 * Later terms with the same name overwrite earlier ones. Two separators in a row produce an
	 * empty term, which is stored as the name "" with the value "".
	 */
	public static Hashtable<String,String> getNameAndValueParametersFromLine( String str, char termSeparator, char valueSeparator )
	{
		Hashtable<String,String> table = new Hashtable<String,String>();

		Vector<String> vector = breakStringIntoWordsSeparatedByStringCaseInsensitive( str, ""+termSeparator );

		for( int i=0; i<vector.size(); i++ )
		{
			Vector<String> v = breakStringIntoWordsSeparatedByStringCaseInsensitive( vector.elementAt(i), ""+valueSeparator );
			// A term without a value separator maps to "". Only the first two pieces are used, so
			// "x=1=2" maps x to "1".
			if( v.size() == 1 )
			{
				table.put( v.elementAt(0).toLowerCase(), "");
			}
			else
			{
				table.put( v.elementAt(0).toLowerCase(), v.elementAt(1) );
			}
		}
		return table;
	}


	/**
	 * A count of zero or below gives "".
	 */
	public static String stringRepeated( String str, int numberRepeat )
	{
		String foo = "";
		for( int i=0; i<numberRepeat; i++)
		{
			foo += str;
		}
		return foo;
	}


	/**
	 * A new formatter is built on each call, in the default time zone. SimpleDateFormat throws
	 * IllegalArgumentException for a pattern it cannot parse.
	 */
	public static String currentDate( String inFormat )
	{
		if( inFormat == null )
		{
			inFormat = "dd-MMM-yy 'at' h:mm a";
		}
		java.util.Date date = new java.util.Date();
		SimpleDateFormat formatter = new SimpleDateFormat( inFormat );
		formatter.setTimeZone( TimeZone.getDefault() );

		return formatter.format( date );
	}

	/**
	 * Splits str into pieces of width characters; the last piece holds the rest.
	 */
	public static Vector<String> cutStringIntoSmallerLengths( String str, int width  )
	{
		Vector<String> newStrings = new Vector<String>();

		int startOffset = 0;

		while( true )
		{
			// The last piece can be a full width: "abcd" with width 2 gives ["ab", "cd"], and an
			// empty string gives [""].
			if( (startOffset+width) > (str.length()-1) )
			{
				newStrings.add( str.substring( startOffset,str.length() ) );
				break;
			}

   		 	newStrings.add( str.substring( startOffset,startOffset+width )  );
			startOffset += width;
		}

		return newStrings;
	}

	/**
	 * A "\n" is appended so the last line is always flushed. Words longer than width are not
	 * broken.
	 */
	public static Vector<String> createWordWrappedLines( String str, int width )
	{
		Vector<String> newStrings = new Vector<String>();
		char[] charStr = (str+"\n").toCharArray();
		String currentLine = "";

		for( int i=0; i< charStr.length; i++)
		{
			boolean newLine = false;
			if( charStr[i] == '\n' )
			{
				newLine = true;

			}
			else if( charStr[i] == ' ' )
			{
				// Counts every character up to the next space as the coming word, including a
				// newline.
				int wordLength = 0;
				for( int j=i+1; j<charStr.length; j++)
				{
					if( charStr[j] != ' ' )
					{
						wordLength++;
					}
					else
					{
						break;
					}
				}
				// When the current line plus the coming word would exceed width-1, the space is
				// dropped and the line ends. For example "aa bb cc" with width 6 gives ["aa bb",
				// "cc"].
				if( ( currentLine.length()+wordLength ) > width-1 )
				{
					newLine = true;
				}
			}
			if( newLine )
			{
				newStrings.add( currentLine );
				currentLine = "";
			}
			else
			{
				currentLine += ""+charStr[i];
			}
		}
		return newStrings;
	}

	/**
	 * The result can be up to length+3 characters: "abcdef" with 3 gives "abc...".
	 */
	public static String shortenString( String str, int length )
	{
		if( str.length() > length )
		{
			return str.substring( 0, length )+"...";
		}
		else
		{
			return str;
		}
	}

	/**
	 * Keeps the last length characters: "abcdef" with 3 gives "(...)def".
	 */
	public static String shortenStringPrefix( String str, int length )
	{
		int strLength = str.length();
		if( strLength > length )
		{
			return "(...)"+str.substring( strLength-length, strLength );
		}
		else
		{
			return str;
		}
	}



	/**
	 * Gives the same result as vectorToStringArray.
	 */
	public static String[] vectorOfStringToArrayOfString( Vector<String> vector )
	{
		String[] array = new String[ vector.size() ];
		for( int i=0; i<vector.size(); i++ )
		{
			array[i] = vector.elementAt(i);
		}
		return array;
	}

	/**
	 * Each Integer is auto-unboxed, so a null element throws NullPointerException.
	 */
	public static int[] vectorOfIntegerToArrayOfInt( Vector<Integer> vector )
	{
		int[] array = new int[ vector.size() ];
		for( int i=0; i<vector.size(); i++ )
		{
			array[i] = vector.elementAt( i );
		}
		return array;
	}

	/**
	 * Looks only at the first '@', which must be at index 2 or later. For example "ab@cde" is
	 * accepted and "a@bcde" is not.
	 */
	public static boolean validInternetAddress( String email )
	{
		if( email.indexOf('@') > 1 &&
		    email.indexOf('@') < email.length()-3 ) // at least three characters after the '@'
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Puts the address, as given, in an unquoted mailto href and as the link text.
	 */
	public static String emailHyperlink( String email )
	{
		return "<a href=mailto:"+email+">"+email+"</a>";
	}

	/**
	 * Removes "&nbsp;" in any case first, then drops everything from '<' to '>'. For example
	 * "a<b>x</b><br>y" gives "ax\ny". Other entities remain, and a '>' outside a tag is dropped.
	 */
	public static String simpleHtmlToText( String inStr )
	{
		inStr = stringReplaceCaseInsensitive( inStr, "&nbsp;", "" );
		char[] charA = inStr.toCharArray();

		boolean isTag = false;
		String outStr = "";
		String tagName = "";

		for( int i=0; i<charA.length; i++ )
		{
			if( charA[i] == '<' )
			{
				isTag = true;
			}
			else if( charA[i] == '>' )
			{
				isTag = false;
				// Only a tag whose whole text is "br" in any case becomes a newline, so "<br/>"
				// (text "br/") does not.
				if( tagName.equalsIgnoreCase( "br" ) )
					outStr += "\n";
				tagName = "";
			}
			else if( isTag == false )
			{
				outStr += charA[i];
			}
			else
			{
				tagName += charA[i];
			}
		}
		return outStr;
	}

	/**
	 * Takes the text after the last dot, so "archive.tar.gz" gives "gz" and "name." gives "". A
	 * name without a dot gives null.
	 */
	public static String getFileExtension(String filename)
	{
		if (filename == null)
		{
			return null;
		}

		int index = filename.lastIndexOf('.');
		if (index < 0)
		{
			return null;
		}
		return filename.substring(index+1, filename.length());
	}

	/**
	 * Returns the attribute text with a leading space so it can be appended inside an option tag.
	 * A null actualStr gives "".
	 */
	public static String selected( String actualStr, String str )
	{
		if( actualStr == null )
		{
			return "";
		}

		if(actualStr.equals(str))
		{
			return " SELECTED";
		}
		else
		{
			return "";
		}
	}

	public static String selected( int actualStr, int str )
	{
		if(actualStr == str)
		{
			return " SELECTED";
		}
		else
		{
			return "";
		}
	}

	public static String selected( boolean selected )
	{
		if(selected)
		{
			return " SELECTED";
		}
		else
		{
			return "";
		}
	}



	/**
	 * Same rules as selected, with the " CHECKED" marker.
	 */
	public static String checked( String actualStr, String str )
	{
		if( actualStr == null )
		{
			return "";
		}

		if(actualStr.equals(str))
		{
			return " CHECKED";
		}
		else
		{
			return "";
		}
	}

	public static String checked( boolean checked )
	{
		if(checked)
		{
			return " CHECKED";
		}
		else
		{
			return "";
		}
	}

	public static String checked( int actualStr, int str )
	{
		if(actualStr == str)
		{
			return " CHECKED";
		}
		else
		{
			return "";
		}
	}

	/**
	 * Works down from thousands to hundreds, then teens or tens, then units, and returns early
	 * when the remainder becomes zero. For example 1215 gives "one thousand two hundred and
	 * fifteen" and 3050 gives "three thousand fifty".
	 */
	public static String convertDigitsToWords( int value )
	{
		if(value < (0) || value > (9999))
			throw new IllegalArgumentException("Out of range: " + value);

		if(value == (0))
			return "zero";

		String[] units = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
		String[] teens = {"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
		String[] tens = {"twenty", "thirty", "fourty", "fifty", "sixty", "seventy", "eighty", "ninety"};
		final int THOUSAND = (1000);
		final int HUNDRED = (100);

		StringBuffer buf = new StringBuffer();

		if(value >= THOUSAND)
		{
			// value is below 10000 here, so thousands is 1 to 9 and indexes units from 0.
			int thousands = value / THOUSAND;
			buf.append(units[thousands-(1)] + " thousand");
			if((value -= thousands * THOUSAND) == (0))
				return buf.toString();
			buf.append(" ");
		}

		if(value >= HUNDRED)
		{
			int hundreds = value / HUNDRED;
			buf.append(units[hundreds-(1)] + " hundred");
			if((value -= hundreds * HUNDRED) == (0))
				return buf.toString();
			// "and" is written only after a hundreds part that has a remainder.
			buf.append(" and ");
		}

		if(value >= (10) && value <= (19))
		{
			buf.append(teens[value-(10)]);
			return buf.toString();
		}
		else if(value >= (20))
		{
			int tensDigit = value / (10);
			buf.append(tens[tensDigit-(2)]);
			if((value -= tensDigit * (10)) == (0))
				return buf.toString();
			buf.append("-");
		}

		buf.append(units[value-(1)]);
		return buf.toString();
	}

	/**
	 * Integer division truncates. Values below 9999 stay in bytes, values below 9999 KB are shown
	 * in KB, and values below 1807 MB in MB. For example 10000 gives "9 KB", and 2000000000 gives
	 * "1 GB".
	 */
	public static String fileSize( int size )
	{
		int kilobyte = 1024/1;
		int megabyte = 1024/1 * 1024;
		int gigabyte = 1024/1 * 1024 * 1024;

		// Negative sizes also fall into this branch.
		if( size < 9999 )
		{
			return size+" bytes";
		}
		else if( size < kilobyte*9999 )
		{
			size = size / ( kilobyte );
			return size+" KB";
		}
		else if( size < megabyte*1807 )
		{
			size = size / ( megabyte  );
			return size+" MB";
		}
		else
		{
			size = size / ( gigabyte  );
			return size+" GB";
		}

	}

	/**
	 * For example ("Abcdef", "Ghijklmn", 10) is 15 characters long, so it becomes "A. " plus
	 * shortenString("Ghijklmn", 7), giving "A. Ghijklm...". The result can still be longer than
	 * length.
	 */
	public static String abbreviatedName( String firstName, String lastName, int length )
	{
		String name = firstName + " " +lastName;
		if( (name.length() > length) && firstName != null && firstName.length() > 1 )
		{
			name = firstName.substring(0,1)+". "+shortenString( lastName, length-3 );
		}
		return name;
	}


	/**
	 * start holds the index of the last opening character, or -1 before any, so a closing
	 * character before any opening takes the text from index 0.
	 */
	public static Vector<String> getStringsSurroundedByCharactersAndContaining(
		String inStr,
		Vector<Character> characterSet1,
		Vector<Character> characterSet2,
		String stringToMatch
	)
	{
		Vector<String> vector = new Vector<String>();

		int start = -1;
		char[] carray = inStr.toCharArray();

		for( int i=0; i<carray.length; i++ )
		{
			for( int j=0; j<characterSet2.size(); j++ )
			{
				Character character = (Character) characterSet2.elementAt(j);
				if( carray[i] == character.charValue() )
				{
					// start is not reset after a closing character, so two closings after one
					// opening both take text from the same start. For "[ab][cd]" with '[', ']' and
					// "c" only "cd" is kept.
					String subString = inStr.substring( start+1, i );
					if( find( subString, stringToMatch ) != -1 )
					{
						vector.add( subString );
					}
				}
			}
			// Opening characters are checked after closing ones, so a character in both sets ends
			// one piece and begins the next.
			for( int j=0; j<characterSet1.size(); j++ )
			{
				Character character = (Character) characterSet1.elementAt(j);
				if( carray[i] == character.charValue() )
				{
					start = i;
				}
			}

		}

		return vector;
	}

	/**
	 * Lower-casing makes "TRUE" and "Yes" count as true; any other text, including " true", gives
	 * false.
	 */
	public static boolean stringToBoolean( String str )
	{
		if( str == null )
		{
			return false;
		}

		str = str.toLowerCase();

		if( str.equals("true") || str.equals("yes") || str.equals("1") )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Null on either side gives false; an empty startStr gives true.
	 */
	public static boolean stringStartsWith( String actualStr, String startStr )
	{
		if( actualStr == null || startStr == null )
		{
			return false;
		}

		if( startStr.length() > actualStr.length() )
			return false;
		if( actualStr.substring( 0, startStr.length() ).equals( startStr ) )
			return true;
		else
			return false;
	}

	/**
	 * Null on either side gives false; an empty endStr gives true.
	 */
	public static boolean stringEndsWith( String actualStr, String endStr )
	{
		if( actualStr == null || endStr == null )
		{
			return false;
		}

		if( endStr.length() > actualStr.length() )
			return false;
		if( actualStr.substring( actualStr.length()-endStr.length(), actualStr.length() ).equals( endStr ) )
			return true;
		else
			return false;
	}

	/**
	 * Spaces become underscores first. Then only ASCII letters, digits and the listed symbols are
	 * kept, so "my file?.txt" gives "my_file.txt". If nothing is left, the result is "_".
	 */
	public static String filenameFilter( String filename )
	{
		filename = StringTools.stringReplaceCaseInsensitive( filename, " ", "_" );

		char[] carray = filename.toCharArray();
		String string = "";

		for( int i=0; i<carray.length; i++ )
		{
			if(
				( carray[i] >= 'a' && carray[i] <= 'z' ) ||
				( carray[i] >= 'A' && carray[i] <= 'Z' ) ||
				( carray[i] >= '0' && carray[i] <= '9' ) ||
				( ( carray[i] == '_' ) ||
				( carray[i] == '-' ) ||
				( carray[i] == '!' ) ||
				( carray[i] == '$' ) ||
				( carray[i] == '(' ) ||
				( carray[i] == ')' ) ||
				( carray[i] == '#' ) ||
				( carray[i] == '@' ) ||
				( carray[i] == '.' )
				)
			)
			{
				string += carray[i];
			}
		}
		if( string.length() == 0 )
			string = "_";

		return string;
	}


	/**
	 * Words are matched ignoring case and rejoined with separator, so "a B c b" with "b" and " "
	 * gives "a c".
	 */
	public static String removeWordFromSentence( String actualString, String wordToRemove, String separator )
	{
		Vector<String> vector = breakStringIntoWordsSeparatedByStringCaseInsensitive( actualString, separator );
		for( int i=0; i<vector.size(); i++ )
		{
			String string = vector.elementAt( i );
			if( string.equalsIgnoreCase( wordToRemove ) )
			{
				vector.removeElementAt( i );
				// removeElementAt shifts the next word into index i, and stepping back makes the
				// loop check it.
				i--;
			}
		}

		return createSentenceFromWords( vector, separator );
	}

	/**
	 * The separator goes only between elements; an empty vector gives "".
	 */
	public static String createSentenceFromWords( Vector<String> vector, String separator )
	{
		String joinedString = "";
		for( int i=0; i<vector.size(); i++ )
		{
			String string = (String)vector.elementAt( i );
			joinedString += string;
			if( i < vector.size()-1 )
			{
				joinedString += separator;
			}
		}
		return joinedString;
	}

	/**
	 * Upper-cases only the first letter of each word and leaves the rest as it is. Repeated spaces
	 * collapse because empty words are dropped.
	 */
	public static String properCase( String string )
	{
		Vector<String> vector = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive( string, " " );

		Vector<String> newWords = new Vector<String>();
		for( int i=0; i<vector.size(); i++ )
		{
			String word = vector.elementAt(i);

			String newWord = word;

			if( word.length() == 0 )
			{
				// empty words are dropped
				continue;
			}
			else if( word.length() == 1 )
			{
				// A one-letter word is capitalised only at index 0, so "a cat is a pet" gives "A
				// Cat Is a Pet" and "a  b" gives "A b".
				if( i == 0 )
				{
					newWord = word.toUpperCase();
				}
			}
			else
			{
				newWord = word.substring(0,1).toUpperCase() + word.substring(1,word.length());
			}

			newWords.add( newWord );
		}

		return createSentenceFromWords( newWords, " " );
	}

	public static String removeDoubleQuotesIfAtBeginningAndEnd( String term )
	{
		if( term == null )
		{
			return null;
		}

		// Without this check a lone '"' would pass both the start and end tests, and substring(1,
		// 0) would throw.
		if( term.length() < 2 )
		{
			return term;
		}

		if( StringTools.stringStartsWith( term, "\"" ) && StringTools.stringEndsWith( term, "\"" ) )
		{
			return term.substring( 1, term.length()-1 );
		}
		else
		{
			return term;
		}
	}

	/**
	 * The test is case-sensitive: "boss" gets "'", while "BOSS" gets "'s".
	 */
	public static String ownershipSuffix( String word )
	{
		if( stringEndsWith( word, "s" ) )
		{
			return word+"'";
		}

		return word+"'s";
	}

	/**
	 * Concatenates both vectors, vector1 first, and keeps duplicates.
	 */
	public static Vector<Object> vectorUnion( Vector<?> vector1, Vector<?> vector2 )
	{
		Vector<Object> vector = new Vector<Object>();
		for( int i=0; i<vector1.size(); i++ )
		{
			vector.add( vector1.elementAt(i) );
		}

		for( int i=0; i<vector2.size(); i++ )
		{
			vector.add( vector2.elementAt(i) );
		}

		return vector;
	}

	/**
	 * For example Sum(1, "a b", 3) gives ["sum", "1", "a b", "3"], and f() gives ["f"]. Text that
	 * does not end with ')', has no '(' or has an empty name gives null.
	 */
	public static String[] parseFunctionIntoNameAndParameters( String function )
	{
		if( function==null )
		{
			return null;
		}

		if( StringTools.stringEndsWith( function, ")" ) == false )
		{
			return null;
		}

		int leftPar = function.indexOf("(");
		if( leftPar == -1 )
		{
			return null;
		}

		String parameterPortion = function.substring( leftPar+1, function.length()-1 );


		Vector<String> parameters = new Vector<String>();
		int beginningParen = function.indexOf("(");
		if( beginningParen == 0 || beginningParen==-1 )
		{
			return null;
		}

		String names = function.substring( 0, beginningParen );
		names = names.toLowerCase();

		if( parameterPortion.equals( "" ) )
		{
			// no parameters, null cases handled already
		}
		else
		{
			// Quotes are removed before splitting on commas, so a comma inside quotes still
			// separates parameters.
			parameters =
				StringTools.breakStringIntoWordsWithTrimming(
				StringTools.characterRemove( parameterPortion, '"' ), "," );
		}

		String[] full = new String[parameters.size()+1];
		full[0] = names;
		for( int i=0; i<parameters.size(); i++ )
		{
			full[i+1] = parameters.elementAt(i);
		}

		return full;
	}

	/**
	 * A null array gives null. The separator goes only between elements.
	 */
	public static String convertStringArrayIntoSentence( String[] array, String separator )
	{
		if( array == null )
		{
			return null;
		}

		String string = "";
		for( int i=0; i<array.length; i++ )
		{
			string += array[i];
			if( i < array.length-1 )
				string += separator;
		}
		return string;
	}

	/**
	 * Each non-matching character is replaced on its own, so "a-b c" with "_" gives "a_b_c".
	 * replacer is a regex replacement, so "$" and "\\" in it are interpreted.
	 */
	public static String replaceNonAlphaNumericalCharacters( String string, String replacer )
	{
		return string.replaceAll( "[^a-zA-Z0-9]", replacer );
	}

	public static String replaceNonAlphaCharacters( String string, String replacer )
	{
		return string.replaceAll( "[^a-zA-Z]", replacer );
	}

	/**
	 * Each occurrence becomes two: "it's" with the apostrophe gives "it''s", and two apostrophes
	 * in a row become four.
	 */
	public static String doubleCharacter( String inString, char doubleCharacter )
	{
		String transformString = inString;

		// cursor starts at -2 so the first search begins at position 0
		int cursor = -2;

		while( true )
		{
			// search past the pair of characters written last time
			cursor = transformString.indexOf( doubleCharacter, cursor+2 );
			if( cursor == -1 )
			{
				return transformString;
			}
			// found character at cursor position, need to double this character
			int len = transformString.length();
			String first = transformString.substring( 0, cursor );
			String second = transformString.substring( cursor+1, len );
			// Both copies now sit at cursor and cursor+1, which is why the next search starts at
			// cursor+2.
			transformString = first+doubleCharacter+doubleCharacter+second;
		}
	}

	public static String replaceNonNumericalCharacters( String string, String replacer )
	{
		return string.replaceAll( "[^0-9]", replacer );
	}

	/**
	 * "&" is escaped first so the ampersands written by the later entities are not escaped again.
	 * For example "a<b" gives "a&LT;b".
	 */
	public static String htmlToText( String string )
	{
		string = stringReplaceCaseSensitive( string, "&", "&AMP;" );
		string = stringReplaceCaseSensitive( string, ">", "&GT;" );
		string = stringReplaceCaseSensitive( string, "<", "&LT;" );
		return string;
	}

	/**
	 * Only the upper-case entity names that htmlToText writes are matched, so "&lt;" stays
	 * unchanged.
	 */
	public static String textToHTML( String string )
	{
		string = stringReplaceCaseSensitive( string, "&AMP;", "&" );
		string = stringReplaceCaseSensitive( string, "&GT;", ">" );
		string = stringReplaceCaseSensitive( string, "&LT;", "<" );
		return string;
	}

	/**
	 * Inserts a newline and indentForNewLine spaces after every maxLineLength characters. The
	 * indent is not counted toward the next line. For example "abcdef" with 3 and 2 gives "abc\n
	 * def\n  ".
	 */
	public static String addCarriageReturnsToText( String string, int maxLineLength, int indentForNewLine )
	{
		char[] carr = string.toCharArray();
		int lineChars = 0;
		String modifiedString = "";
		for( int i=0; i<carr.length; i++)
		{
			if( carr[i]=='\n' )
				lineChars = 0;
			modifiedString += carr[i];
			// After an existing newline the count restarts, but the newline itself counts as the
			// first character of the new line.
			if( ++lineChars == maxLineLength )
			{
				modifiedString += '\n'+StringTools.stringRepeated( " ", indentForNewLine );
				lineChars = 0;
			}
		}

		return modifiedString;
	}

	/**
	 * Rounds the value times 100 to an int and puts the point before the last two digits. For
	 * example 0.05f gives 5 and then "0.05".
	 */
	public static String floatToTwoDecimalString( float numberToTranslate )
	{
		numberToTranslate *= 100;
		String str = ""+Math.round(numberToTranslate);
		if( str.length() == 1 )
		{
			return "0.0"+str;
		}
		else if( str.length() == 2 )
		{
			return "0."+str;
		}
		else
		{
			// With three or more digits, 12345 becomes "123.45".
			return str.substring( 0, str.length()-2 )+"."+str.substring( str.length()-2, str.length() );
		}
	}

	// The words of a sentence split on a separator, empty words left out
	public static String[] breakSentenceIntoWords( String sentence, String separator )
	{
		Vector<String> words = new Vector<String>();
		// Pattern.quote matches the separator literally and case-sensitively. Empty words are left
		// out, so ",a,,b," with "," gives ["a", "b"].
		for( String word : sentence.split( java.util.regex.Pattern.quote( separator ) ) )
		{
			if( word.length() > 0 ) words.add( word );
		}
		return vectorToStringArray( words );
	}

	// A copy of a vector of strings in ascending order
	public static Vector<String> sorted( Vector<String> strings )
	{
		Vector<String> sortedStrings = new Vector<String>( strings );
		// Sorts in natural String order, so upper case comes before lower case: "b", "A", "a"
		// becomes "A", "a", "b". The copy leaves the caller's vector unchanged.
		java.util.Collections.sort( sortedStrings );
		return sortedStrings;
	}
}
