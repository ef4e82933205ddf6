/*
 * Turns a page of HTML-like markup, fetched from a URL or given as a string, into a flat list of
 * HTMLObject layout items: one item per character, plus line breaks, indent changes, bullets and
 * images. createHTMLObjects scans the text, decodes a few entity references and hands each tag's
 * text to processTag. Tags change shared style fields (font, bold, italics, highlighter,
 * centering, menu mode, current link, blocking), which the add methods read each time they build
 * an object. Objects go to htmlObjects, or to htmlMenuObjects while menu mode is on, and every
 * linked object gets its own ClickableRegion copy, also kept in clickableRegions. Some custom tags
 * use JCTable to record and list a user's triggered modules, look up surveys and build exam links,
 * and admin-only sections are dropped unless the current user has access.
 */
import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

class HTMLParser {

    // Vector<HTMLObject>
    Vector htmlObjects, htmlMenuObjects;
    /**
     * Width given by the last valid <menu width=N> tag; it stays 0 when no such tag appears.
     */
    int menuWidth;

    /**
     * Gets one entry per linked character or image, not one per link, because
     * createClickableRegion makes a copy for each object.
     */
    Vector clickableRegions;

    public static int FILE_NOT_FOUND = 0, GENERAL_MESSAGE = 1, HTML_FILE = 0, STRING = 1;

    /**
     * User ID picked through the <user=[administrationWindow]> tag; the default 0 means none was
     * picked, and displayTriggeredModules then falls back to the logged-in user.
     */
    public int loggedInUser;

    // The URL formed in the constructor from the context URL and the url string,
    // which may be of the form: 'example.html', 'move_on', '../example.html'.
    public URL newUrlContext = null;

    /**
     * Fetches the page at urlString resolved against url and parses it. If the URL cannot be
     * formed or loaded, an error message is parsed instead, with a link back to additionalMessage
     * when that is not null.
     */
    public HTMLParser(URL url, String urlString, String additionalMessage) {

        String string = "";
        boolean error = false;

        try {
            // Resolution follows java.net.URL rules: against a context of .../docs/a.html,
            // 'move_on' becomes .../docs/move_on and '../example.html' becomes .../example.html.
            newUrlContext = new URL(url, urlString);

        } catch (Exception exception) {
            error = true;
            string = "Error while trying to form URL '" + urlString + "' from '" + url + "'.  - " + exception + ".";
            if (additionalMessage != null) {
                string += "<br><br>Return to <a href=" + additionalMessage + ">previous page</a>.";
            }
        }

        // newUrlContext stays null only when the URL constructor threw, so in that case this
        // message replaces the one built in the catch above and no fetch is attempted.
        if (newUrlContext == null) {
            error = true;
            string = "Incorrectly formed URL '" + urlString + "' from '" + url + "'.  - No attempt to fetch such a URL.";
            if (additionalMessage != null) {
                string += "<br><br>Return to <a href=" + additionalMessage + ">previous page</a>.";
            }
        } else {

            try {

                // Lines are joined with a single space, so the original line breaks are lost;
                // createHTMLObjects would turn them into spaces anyway.
                BufferedReader urlFileReader = new BufferedReader(new InputStreamReader(newUrlContext.openStream()));
                String line;
                while ((line = urlFileReader.readLine()) != null) {
                    string += line + " ";
                }
                urlFileReader.close();

            } catch (Exception exception) {
                error = true;
                string = "Error loading URL '" + urlString + "' from '" + url + "'.  - " + exception + ".";
                if (additionalMessage != null) {
                    string += "<br><br>Return to <a href=" + additionalMessage + ">previous page</a>.";
                }
            }
        }


        // The vectors are created before parsing because every add method appends to them.
        htmlObjects = new Vector(1000);
        htmlMenuObjects = new Vector(1000);
        clickableRegions = new Vector(50);
        createHTMLObjects(string);

    }

    /**
     * Parses markup already held in a string, without fetching anything, so newUrlContext stays
     * null.
     */
    public HTMLParser(int filename, String string) {

        htmlObjects = new Vector(1000);
        htmlMenuObjects = new Vector(1000);
        clickableRegions = new Vector(50);
        createHTMLObjects(string);

    }

    public static void main(String args[]) {
    }

    private RandomAccessFile file;

    /**
     * Reads the whole file as bytes and decodes them with new String, which uses the platform
     * default charset. Tabs are then replaced by spaces. If openDataFile failed, the read below
     * throws and a small HTML error page is returned instead, so callers always receive markup.
     */
    public char[] readHTMLFile(String fileLoc) {

        openDataFile(fileLoc);
        byte buffer[] = null;

        try {
            // Open file and collect HTML characters.
            buffer = new byte[(int) file.length()];
            file.readFully(buffer);

        } catch (Exception exception) {
            Debug.print("Error reading HTML file: " + fileLoc);
            // Always return some HTML information, even if it is an error string.
            return ("<html><body>" + "<h1>Error</h1>" + "File not found: " + fileLoc + "</body></html>").toCharArray();
        }
        closeDataFile();

        // Return the file contents with tabs replaced by spaces.
        return StringTools.stringReplaceCaseInsensitive(new String(buffer), "\t", " ").toCharArray();

    }

    /**
     * Makes one pass over the text and switches between two modes: collecting an entity reference
     * after '&', and collecting tag text between '<' and '>'. Reference mode is tested first, so
     * an '&' inside a tag also starts a reference and its characters come out as text. Any other
     * text becomes one object per character, with runs of whitespace collapsed to one space unless
     * renderAllSpaces is set. A tag or reference still open when the text ends is dropped.
     */
    public void createHTMLObjects(String htmlFile) {

        char htmlCharacters[] = htmlFile.toCharArray();

        String tag = "";
        String referenceString = "";
        String normalString = "";

        boolean collectingTag = false;
        boolean collectingReference = false;

        char character;
        for (int counter = 0; counter < htmlCharacters.length; counter++) {
            character = htmlCharacters[counter];

            // Example: '&amp;' collects 'amp', and the ';' then adds '&'. Any other name, numeric
            // ones such as '&#65;' included, ends with nothing added.
            if (collectingReference) {
                if (character == ';') {
                    if (referenceString.equalsIgnoreCase("nbsp")) {
                        // mostRecentObjectAdded is not updated for entity characters, so a space
                        // after '&nbsp;' can still be dropped against an earlier space or line
                        // break.
                        addCharacter(' ');
                    } else if (referenceString.equalsIgnoreCase("gt")) {
                        addCharacter('>');
                    } else if (referenceString.equalsIgnoreCase("lt")) {
                        addCharacter('<');
                    } else if (referenceString.equalsIgnoreCase("amp")) {
                        addCharacter('&');
                    }
                    collectingReference = false;
                } else if (Character.isLetterOrDigit(character) || character == '#') {
                    referenceString += character;
                } else {
                    // Not an entity: emit the text as written and reprocess this character.
                    collectingReference = false;
                    // This is set before addString because addString does not record an object
                    // kind. Example: in 'AT&T ', the reference collects 'T' and the space ends it.
                    // '&T' is then added and the counter steps back, so the space itself is
                    // handled normally.
                    mostRecentObjectAdded = CHARACTER;
                    addString("&" + referenceString);
                    counter--;
                }
                continue;
            }

            if (character == '&') {
                collectingReference = true;
                referenceString = "";
                continue;
            }


            if (collectingTag) {
                // The tag text excludes the angle brackets. processTag applies its effect to the
                // shared style fields and may add objects itself.
                if (character == '>') {

                    // Process the tag.
                    String checkString = processTag(tag);
                    normalString += checkString;

                    collectingTag = false;

                } else {
                    tag += character;
                }
                continue;
            }

            if (character == '<') {
                collectingTag = true;
                tag = "";
                continue;
            }

            // This character is neither a '<' nor in the middle of collecting
            // a tag, so add it to the original string.
            normalString += character;

            // The conversion happens after the character is appended to normalString. Even with
            // renderAllSpaces, a newline is therefore rendered as a space, never as a line break.
            if (character == '\n' || character == '\r') {
                character = ' ';
            }


            // Only add space if the last object added was not a ' ' or
            // a CARRIAGE_RETURN.

            if (character == ' ') {

                // Skip repeated spaces unless all spaces are to be rendered
                if (((mostRecentObjectAdded == SPACE)
                        || (mostRecentObjectAdded == CARRIAGE_RETURN))
                        && (renderAllSpaces == false)) {
                    // Example: 'a  \n b' yields 'a', one space and 'b'. Because
                    // mostRecentObjectAdded starts as CARRIAGE_RETURN, spaces at the very start of
                    // the page are dropped too.
                    continue;
                }

                // Recorded even when blockHTML makes addCharacter discard the character.
                mostRecentObjectAdded = SPACE;

                addCharacter(character);

            } else {

                // Remember this is the most recent object added
                mostRecentObjectAdded = CHARACTER;

                addCharacter(character);
            }

        }
    }

    // Font codes: 1 = small fixed, 2 = serif 8, 3 = serif 11
    public int font = 2;
    /**
     * Style flags that addCharacter copies into every character it adds.
     */
    public boolean bold = false, italics = false;
    public boolean highlighter = false;
    /**
     * Set each time <highlighter> opens. It keeps its last value after </highlighter>, but it is
     * applied only while highlighter is true.
     */
    public JCColor highlighterColor = null;
    /**
     * Set by <pre> or <code>; keeps every space instead of collapsing runs.
     */
    public boolean renderAllSpaces = false;
    /**
     * Set by <center> or by <p align=center>, and cleared by </center> and </p>; applied to both
     * characters and images.
     */
    public boolean centered = false;
    /**
     * While true, every add method appends to htmlMenuObjects instead of htmlObjects.
     */
    public boolean menuMode = false;


    /**
     * Set by <admin-only> unless the logged-in user has ADMINISTRATOR access or a survey user with
     * access 1 or more is present. While true, processTag ignores every tag except the closing
     * filter tags, and the text, image and bullet adders do nothing. It is a flag, not a depth
     * count, so the first closing filter tag ends blocking no matter which tag started it.
     */
    public boolean blockHTML = false;


    /**
     * The next number for <li> inside an <ol>, or UNNUMBERED inside a <ul>; a nested list
     * overwrites it.
     */
    public int bulletNumber;
    static final int UNNUMBERED = -1;
    /**
     * The link opened by the last matching <a> tag and cleared by </a>; while it is set, every
     * added character and image gets its own copy.
     */
    public ClickableRegion clickableRegion = null;

    /**
     * Kinds stored in mostRecentObjectAdded, used to avoid doubled spaces and doubled line breaks.
     */
    static final int CHARACTER = 2;
    static final int SPACE = 3;
    static final int IMAGE = 4;
    static final int CARRIAGE_RETURN = 5;
    static final int INDENT_CHANGE = 6;
    static final int BULLET = 7;


    /**
     * Applies one tag's text, without '<' and '>', to the parser state or adds objects for it.
     * Spaces are trimmed and collapsed first, so '  b ' and 'b' match alike, and the first word is
     * the tag name, compared case-insensitively.
     */
    String processTag(String string) {

        // Remove rogue spaces.
        String newString = StringTools.removeRepeatedCharacters(StringTools.stringWithLeadingCharactersTrimmed(StringTools.stringWithTrailingCharactersTrimmed(string, ' '), ' '), ' ');

        Vector words = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(newString, " ");
        // Holds the name=value pairs of the tag for the tags that look parameters up by name;
        // font, p and a read only the second word instead.
        Hashtable parameterTable = StringTools.getNameAndValueParametersFromLine(newString, ' ', '=');

        String tag = (String) words.elementAt(0);

        String returnString = "";

        // Closing filter tags end any blocking of the HTML.
        if (tag.equalsIgnoreCase("/admin-only")) {
            blockHTML = false;
        }

        if (tag.equalsIgnoreCase("/grouped-exam-result-filter")) {
            blockHTML = false;
        }

        if (tag.equalsIgnoreCase("/exam-result-filter")) {
            blockHTML = false;
        }
        if (tag.equalsIgnoreCase("/module-filter")) {
            blockHTML = false;
        }

        // Any other tag inside a blocked section returns here with no effect, so a style tag such
        // as <b> inside the section does not carry on past it.
        if (blockHTML) {
            return "";
        }





        // Example: <highlighter color=0,128,255> gives that colour with alpha 255. A missing
        // colour, a count other than three, or a value that is not a number gives 255,255,0.
        if (tag.equalsIgnoreCase("highlighter")) {
            highlighter = true;
            // Check if the color is given in the parameter
            String colorString = (String) parameterTable.get("color");
            highlighterColor = null;
            if (colorString != null) {
                Vector colors = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(colorString, ",");
                if (colors.size() == 3) {
                    try {
                        int red = Integer.parseInt((String) colors.elementAt(0));
                        int green = Integer.parseInt((String) colors.elementAt(1));
                        int blue = Integer.parseInt((String) colors.elementAt(2));

                        highlighterColor = new JCColor(red, green, blue, 255);
                    } catch (Exception exception) {
                    }
                }
            }
            if (highlighterColor == null) {
                highlighterColor = new JCColor(255, 255, 0, 255);
            }
        } else if (tag.equalsIgnoreCase("/highlighter")) {
            highlighter = false;
        } else if (tag.equalsIgnoreCase("b")) {
            bold = true;
        } else if (tag.equalsIgnoreCase("/b")) {
            bold = false;
        } else if (tag.equalsIgnoreCase("i")) {
            italics = true;
        } else if (tag.equalsIgnoreCase("/i")) {
            italics = false;
        } else if (tag.equalsIgnoreCase("h3")) {
            // Headings start on a new line unless a break was just added: h1 uses font 3 bold, h2
            // font 3, and h3 font 2 bold. The closing tags reset font to 2, and /h1 and /h3 also
            // clear bold.
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
            font = 2;
            bold = true;
        } else if (tag.equalsIgnoreCase("h2")) {
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
            font = 3;
        } else if (tag.equalsIgnoreCase("h1")) {
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
            font = 3;
            bold = true;
        } else if (tag.equalsIgnoreCase("/h3")) {
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
            font = 2;
            bold = false;
        } else if (tag.equalsIgnoreCase("/h2")) {
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
            font = 2;
        } else if (tag.equalsIgnoreCase("/h1")) {
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
            font = 2;
            bold = false;
        } else if (tag.equalsIgnoreCase("font")) {
            // Only the second word is checked, so <font size=+1> works but <font color=red
            // size=+1> leaves the font unchanged. Sizes not listed also leave it unchanged.
            if (words.size() > 1) {
                String fontString = (String) words.elementAt(1);

                if (fontString.equalsIgnoreCase("size=-1") || fontString.equalsIgnoreCase("size=\"-1\"")) {
                    font = 1;
                } else if (fontString.equalsIgnoreCase("size=+0") || fontString.equalsIgnoreCase("size=\"+0\"")) {
                    font = 2;
                } else if (fontString.equalsIgnoreCase("size=+1") || fontString.equalsIgnoreCase("size=\"+1\"")) {
                    font = 3;
                }


            }
        } else if (tag.equalsIgnoreCase("/font")) {
            font = 2;
        } else if ((tag.equalsIgnoreCase("pre")) || (tag.equalsIgnoreCase("code"))) {
            // Preformatted text keeps all its spaces and uses font 1.
            renderAllSpaces = true;
            font = 1;
        } else if ((tag.equalsIgnoreCase("/pre")) || (tag.equalsIgnoreCase("/code"))) {
            renderAllSpaces = false;
            font = 2;
        } else if (tag.equalsIgnoreCase("admin-only")) {
            // What follows, up to </admin-only>, is shown to an administrator alone.
            blockHTML = !((Reference.eaUser != null && Reference.eaUser.access == Reference.eaUser.ADMINISTRATOR)
                    || (Reference.surveyUser != null && Reference.surveyUser.access >= 1));
        } else if (tag.equalsIgnoreCase("grouped-exam-result-filter")) {
            // The other opening filter tags are passed over.
        } else if (tag.equalsIgnoreCase("exam-result-filter")) {
        } else if (tag.equalsIgnoreCase("module-filter")) {
        } else if (tag.equalsIgnoreCase("user=[administrationWindow]")) {
            // Records the user chosen in the ADMIN_USER pulldown, so a later
            // <display-triggered-modules> without userID lists that user's modules. NOT_SELECTED
            // or a value that is not a number leaves loggedInUser as it was.
            if (Reference.userAdministrationWindow != null) {

                String userIDString = Reference.userAdministrationWindow.window.getPulldown("ADMIN_USER").selectedValue();
                if (!userIDString.equalsIgnoreCase("NOT_SELECTED")) {
                    try {
                        loggedInUser = Integer.parseInt(userIDString);
                    } catch (Exception exception) {
                    }
                }
            }
        } else if (tag.equalsIgnoreCase("br")) {
            // <br> always adds a break, even straight after another one, unlike the other block
            // tags.
            addCarriageReturn();

        } else if (tag.equalsIgnoreCase("p")) {
            // <p> adds a blank line (two breaks) only if the last object was not a break, so
            // '<br><p>' gives just the one break. Only the second word is checked for centring.
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
                addCarriageReturn();
            }
            if (words.size() > 1) {
                String alignedString = (String) words.elementAt(1);
                if (alignedString.equalsIgnoreCase("align=center") || alignedString.equalsIgnoreCase("align=\"center\"")) {
                    centered = true;
                }
            }
        } else if (tag.equalsIgnoreCase("/p")) {
            // </p> ends centring, including centring started by <center>.
            centered = false;
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
                addCarriageReturn();
            }
        } else if (tag.equalsIgnoreCase("center")) {
            centered = true;
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
        } else if (tag.equalsIgnoreCase("/center")) {
            centered = false;
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }
        } else if (tag.equalsIgnoreCase("menu")) {

            // Example: <menu width=100> sets menuWidth to 100 and sends later objects to the menu
            // list until </menu>. A bad or missing width leaves menu mode off and puts a message
            // in the page.
            String widthString = (String) parameterTable.get("width");

            if (widthString != null) {
                try {
                    menuWidth = Integer.parseInt(widthString);
                    menuMode = true;
                } catch (Exception exception) {
                    addString("[Invalid value for 'width' parameter in <" + newString + ">. Requires a valid number.");
                }
            } else {
                addString("[Invalid value for 'width' parameter in <" + newString + ">. Requires format such as <menu width=100>.");
            }



        } else if (tag.equalsIgnoreCase("/menu")) {
            menuMode = false;

        } else if (tag.equalsIgnoreCase("a")) {
            // Only the second word can set the link, so in <a name=x href=y.html> the 'name'
            // instruction matches nothing. In that case no new link is made and any earlier link
            // stays current.
            if (words.size() > 1) {

                // Split the reference, eg. href="snjnxf.html" into ('href','snjnxf.html')
                Vector referenceVector = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(
                        StringTools.characterRemove((String) words.elementAt(1), '"'), "=");


                // Quotes are removed before splitting on '=', and only the first two parts are
                // read.
                if (referenceVector.size() >= 2) {
                    String instruction = (String) referenceVector.elementAt(0);

                    if (instruction.equalsIgnoreCase("href")) {

                        String link = (String) referenceVector.elementAt(1);

                        clickableRegion = new ClickableRegion(link);

                    } else if (instruction.equalsIgnoreCase("eref")) {

                        // <a eref=[examFileName] name=[examname] section=[class] section=[numbers] section=... >

                        String examFileName = (String) referenceVector.elementAt(1);
                        // Example: <a eref=exam.txt name=Maths section=algebra(15)
                        // section=geometry order=2> gives sections [algebra, geometry], scores
                        // [15, -1] and order 2. The name must be the third word; a missing word, a
                        // missing '=' or a bad score number all land in the catch below.
                        Debug.println("filename=" + examFileName);
                        try {

                            String examName = (String) StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(StringTools.characterRemove((String) words.elementAt(2), '"'), "=").elementAt(1);
                            Debug.println("examName=" + examName);

                            // Every word after the third is a keyword=value option, so sections
                            // may be mixed in any order with the other options.
                            int numberOfSectionsWithPossibleScores = words.size() - 3;

                            Vector sectionNamesVector = new Vector();
                            Vector sectionScoresVector = new Vector();
                            int counter = 0;

                            String returnPage = null, resultCode = null, message = null;
                            int orderWithinGroup = 0;

                            // Successive values should be in the form section=section(score or no score)
                            for (int index = 0; index < numberOfSectionsWithPossibleScores; index++) {

                                String sectionNameWithScore = (String) words.elementAt(3 + index);
                                Vector sectionNameWithScoreVector = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(StringTools.characterRemove(sectionNameWithScore, '"'), "=");

                                String keyword = (String) sectionNameWithScoreVector.elementAt(0);

                                if (keyword.equalsIgnoreCase("section")) {
                                    String sectionNameAndScore = (String) sectionNameWithScoreVector.elementAt(1);

                                    Vector insideBracketsVector = StringTools.messagesBetweenCharacters(sectionNameAndScore, '(', ')');
                                    String sectionName = StringTools.messagePreceedingCharacter(sectionNameAndScore, '(');

                                    // A score is taken only when exactly one bracketed value is
                                    // present; otherwise -1 is stored for that section.
                                    if (insideBracketsVector.size() == 1) {
                                        int maxScore = Integer.parseInt((String) insideBracketsVector.elementAt(0));
                                        sectionScoresVector.add(new Integer(maxScore));
                                    } else {
                                        sectionScoresVector.add(new Integer(-1));
                                    }
                                    sectionNamesVector.add(sectionName);
                                    counter++;
                                } else if (keyword.equalsIgnoreCase("returnPage")) {
                                    returnPage = (String) sectionNameWithScoreVector.elementAt(1);
                                } else if (keyword.equalsIgnoreCase("message")) {
                                    message = (String) sectionNameWithScoreVector.elementAt(1);
                                } else if (keyword.equalsIgnoreCase("order")) {
                                    String orderWithinGroupString = (String) sectionNameWithScoreVector.elementAt(1);
                                    try {
                                        orderWithinGroup = Integer.parseInt(orderWithinGroupString);
                                    } catch (Exception exception) {
                                        orderWithinGroup = 0;
                                    }
                                } else if (keyword.equalsIgnoreCase("resultCode")) {
                                    resultCode = (String) sectionNameWithScoreVector.elementAt(1);
                                } else {
                                    // An unknown keyword raises an alert and makes no new link for
                                    // this tag.
                                    Reference.alertManager.message("Invaild parameter '" + keyword + "' in eref tag");
                                    return "";
                                }
                            }

                            // counter counts only section keywords, so a tag with options but no
                            // section makes no link.
                            if (counter == 0) {
                                Reference.alertManager.message("At least one section should be defined in examination tag <" + newString + ">");
                                return "";
                            }
                            String[] sectionNames = StringTools.vectorOfStringToArrayOfString(sectionNamesVector);
                            int[] sectionScores = StringTools.vectorOfIntegerToArrayOfInt(sectionScoresVector);

                            clickableRegion = new ClickableRegion(examFileName, examName, sectionNames, sectionScores, returnPage, resultCode, message, orderWithinGroup);

                        } catch (Exception exception) {
                            addString("[Message: You have produced an error within your EML code by supplying an invalid link to an examination. "
                                    + "The <a eref=..> tag must use the syntax a <eref=examfile.txt name=examname section=name1 section=name2 ...>. "
                                    + "Each value must not contain any spaces and at least one section must be defined. "
                                    + "You may optionally add numbers in brackets at the end of sections, such as 'section=name1(15)' to set the score that will not be "
                                    + "surpassed during the selection of random questions from that section. "
                                    + "Optional parameters are returnPage=somename and resultCode=somename.] ");
                            return "";
                        }

                    } else if ((instruction.equalsIgnoreCase("sref")) || (instruction.equalsIgnoreCase("pref"))) {
                        // sref takes the named survey, pref prints its results.
                        String surveyName = (String) referenceVector.elementAt(1);
                        // A name with no match yields -1, and an in-page message is shown instead
                        // of a link.
                        int surveyID = getSurveyIDFromSurveyName(surveyName);
                        if (surveyID == -1) {
                            addString("[The survey '" + surveyName + "' could not be found. Error with tag <" + newString + ">.]");
                            return "";
                        }
                        clickableRegion = instruction.equalsIgnoreCase("sref") ? new ClickableRegion(surveyID) : new ClickableRegion(surveyID, ClickableRegion.SURVEY_PRINTER);
                    } else if (instruction.equalsIgnoreCase("play-sound")) {
                        String soundLoaded = (String) referenceVector.elementAt(1);
                        System.out.println("Parsing to play sound '" + soundLoaded + "'");
                        // The number passed picks the link type inside ClickableRegion, as do the
                        // numbers passed for stop-sound and instruction.
                        clickableRegion = new ClickableRegion(soundLoaded, 4);
                    } else if (instruction.equalsIgnoreCase("stop-sound")) {
                        String soundLoaded = (String) referenceVector.elementAt(1);
                        clickableRegion = new ClickableRegion(soundLoaded, 5);
                    } else if (instruction.equalsIgnoreCase("instruction")) {
                        String internalInstructionHyperlink = (String) referenceVector.elementAt(1);
                        // Read from the parameter table, so it can appear anywhere in the tag; a
                        // missing value becomes 'no-parameters'.
                        String parameterString = (String) parameterTable.get("parameters");
                        if (parameterString == null) {
                            parameterString = "no-parameters";
                        }
                        clickableRegion = new ClickableRegion(internalInstructionHyperlink, parameterString, 6);
                    }


                }
            }
        } else if (tag.equalsIgnoreCase("/a")) {
            // Ends the link, so objects added after this point are not clickable.
            clickableRegion = null;

        } else if (tag.equalsIgnoreCase("survey-results")) {

            // Survey results are only shown to a logged-in survey user.
            if ((Reference.surveyUser != null) && (Reference.surveyUser.access >= 1)) {

                // Without that access the tag is ignored silently. The results are handled by
                // SurveyResults, which is given this parser.
                String surveyName = (String) parameterTable.get("name");
                if (surveyName == null) {
                    addString("[The <" + newString + "> tag does not contain a 'name' parameter. Use the syntax <survey-results name=surveyName>]");
                    return "";
                }
                int surveyID = getSurveyIDFromSurveyName(surveyName);
                if (surveyID == -1) {
                    addString("[The survey ' " + surveyName + "' could not be found. Error with tag <" + newString + ">.]");
                    return "";
                }
                SurveyResults surveyResults = new SurveyResults();

                surveyResults.displaySurveyResults(this, surveyID);
            }
        } else if (tag.equalsIgnoreCase("trigger-module")) {

            // A name is required. The presence of a 'report' parameter, whatever its value, turns
            // on the alerts in triggerModuleIfNotAlreadyTriggered.
            String name = (String) parameterTable.get("name");
            if (name == null) {
                addString("[Message: You have produced an error within your EML code. The <" + newString + "> tag does not contain a 'name' parameter. Use the syntax <trigger-module name=moduleName>]");
                return "";
            } else {
                String report = (String) parameterTable.get("report");
                if (report == null) {
                    triggerModuleIfNotAlreadyTriggered(name, false);
                } else {
                    triggerModuleIfNotAlreadyTriggered(name, true);
                }
            }

        } else if (tag.equalsIgnoreCase("display-triggered-modules")) {

            // format is required: 'long' adds dates, and any other value lists names only.
            // comma-separated only needs to be present, and userID is passed on as given, or as
            // null.
            String format = (String) parameterTable.get("format");
            if (format == null) {
                addString("[Message: You have produced an error within your EML code. The <" + newString + "> tag must contain a 'format' parameter. Use the syntax: <display-triggered-modules format=short> where the format value is either 'short' and 'long'. If you want a horizontal comma-separated list then use <display-triggered-modules format=short comma-separated>, otherwise a vertical list will be produced.]");
                return "";
            } else {
                boolean commaSeparated = false;
                String commaString = (String) parameterTable.get("comma-separated");
                if (commaString != null) {
                    commaSeparated = true;
                }
                String userIDString = (String) parameterTable.get("userID");

                displayTriggeredModules(format, commaSeparated, userIDString);
            }






        } else if (tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("ul")) {
            // Example: <ul width=20> indents by 20, and a missing or bad width gives 30. The list
            // opens with two breaks, and numbering starts at 1 for <ol>.
            String widthString = (String) parameterTable.get("width");

            int indentLength = 30;
            try {
                if (widthString != null) {
                    indentLength = Integer.parseInt(widthString);
                }
            } catch (Exception exception) {
                indentLength = 30;
            }

            addStartIndent(indentLength);
            addCarriageReturn();
            addCarriageReturn();

            if (tag.equalsIgnoreCase("ol")) {
                bulletNumber = 1;
            } else {
                bulletNumber = UNNUMBERED;
            }

        } else if (tag.equalsIgnoreCase("/ol") || tag.equalsIgnoreCase("/ul")) {
            // The closing tag sets the indent back to 0 and adds two breaks.
            addEndIndent();
            addCarriageReturn();
            addCarriageReturn();

        } else if (tag.equalsIgnoreCase("bi") || tag.equalsIgnoreCase("li")) {
            // Each item starts on its own line with a bullet. In an <ol> the number then moves on,
            // so three <li> tags give 1, 2 and 3.
            if (mostRecentObjectAdded != CARRIAGE_RETURN) {
                addCarriageReturn();
            }

            addBullet(bulletNumber);
            if (bulletNumber != UNNUMBERED) {
                bulletNumber++;
            }

        } else if (tag.equalsIgnoreCase("img")) {
            // Example: <img src=pic.jpg width=40> passes width 40 and height -1, so addImage takes
            // the height from the file. Without src nothing is added.
            if (words.size() > 1) {
                // Get rid of the double quotations.
                newString = StringTools.characterRemove(newString, '"');

                // We wish to find the values of parameters such as:
                // <img src="a.jpg" width="5" height="6">
                // <img src="a.jpg">
                String imagePath = (String) parameterTable.get("src");
                // Get the width and height values or set to default values if necessary.
                String widthString = (String) parameterTable.get("width");
                String heightString = (String) parameterTable.get("height");

                int width = -1, height = -1;
                try {
                    if (widthString != null) {
                        width = Integer.parseInt(widthString);
                    }
                } catch (Exception exception) {
                    width = -1;
                }
                try {
                    if (heightString != null) {
                        height = Integer.parseInt(heightString);
                    }
                } catch (Exception exception) {
                    height = -1;
                }

                if (imagePath != null) {
                    addImage(imagePath, width, height);
                }


            }
        }


        // Every path returns an empty string, so tags add nothing to normalString.
        return "";
    }

    /**
     * Starts as CARRIAGE_RETURN so that leading spaces, and the breaks that <p>, headings and
     * <center> would add at the very start of the page, are skipped.
     */
    int mostRecentObjectAdded = CARRIAGE_RETURN;

    // Adds a line break whose height is the line height of the current font.
    public void addCarriageReturn() {
        // The break's height is the line height of 'a' in the current font; a font code outside 1
        // to 3 gives 0. Unlike the text adders this does not check blockHTML, because its callers
        // in processTag are already skipped while blocked.
        int characterHeight = 0;
        HTMLObject htmlObject;

        if (font == 1) {

            characterHeight = (((JCCharacter) Reference.virtualScreen.jcsmallfixed_font.getCharacter("a")).lineHeight);
        } else if (font == 2) {

            characterHeight = (((JCCharacter) Reference.virtualScreen.serif8_font.getCharacter("a")).lineHeight);
        } else if (font == 3) {

            characterHeight = (((JCCharacter) Reference.virtualScreen.serif11_font.getCharacter("a")).lineHeight);
        }
        htmlObject = new HTMLObject(characterHeight);

        if (menuMode) {
            htmlMenuObjects.addElement(htmlObject);
        } else {
            htmlObjects.addElement(htmlObject);
        }
        mostRecentObjectAdded = CARRIAGE_RETURN;


    }

    /**
     * Adds an object holding the new indent width. It records INDENT_CHANGE, so a block tag that
     * follows still adds its break.
     */
    public void addStartIndent(int indentLength) {
        HTMLObject htmlObject;

        htmlObject = new HTMLObject(indentLength, 8);

        if (menuMode) {
            htmlMenuObjects.addElement(htmlObject);
        } else {
            htmlObjects.addElement(htmlObject);
        }

        mostRecentObjectAdded = INDENT_CHANGE;


    }

    public void addEndIndent() {
        // Ending an indent is an indent change to 0, not a return to the previous width.
        addStartIndent(0);
    }

    public void addBullet(int bulletNumber) {

        // The bullet number is stored in the object; <ul> items pass UNNUMBERED (-1).
        if (blockHTML) {
            return;
        }

        HTMLObject htmlObject;

        htmlObject = new HTMLObject(bulletNumber, 9);

        if (menuMode) {
            htmlMenuObjects.addElement(htmlObject);
        } else {
            htmlObjects.addElement(htmlObject);
        }

        mostRecentObjectAdded = BULLET;


    }

    int defaultCharacterHorizontalSeparation = 1;
    int defaultCharacterVerticalSeparation = 3;

    /**
     * Adds each character through addCharacter, so styles and links apply to messages too. It does
     * not update mostRecentObjectAdded, so a caller must set it when space collapsing should take
     * the text into account.
     */
    public void addString(String string) {

        if (blockHTML) {
            return;
        }

        char characters[] = string.toCharArray();
        for (int counter = 0; counter < characters.length; counter++) {
            addCharacter(characters[counter]);
        }
    }

    /**
     * Builds one object per character, sized by the glyph of the current font: fonts 1 and 2 use
     * their own fonts and any other value uses the largest. A character missing from the font gets
     * width and height 0 but is still added. Example: a glyph 5 wide is stored 6 wide in bold.
     */
    public void addCharacter(char letter) {

        if (blockHTML) {
            return;
        }

        int characterHeight = 0;

        int characterWidth = 0;

        JCCharacter character = null;
        if (font == 1) {
            character = (JCCharacter) Reference.virtualScreen.jcsmallfixed_font.getCharacter("" + letter);
        } else if (font == 2) {
            character = (JCCharacter) Reference.virtualScreen.serif8_font.getCharacter("" + letter);
        } else {
            character = (JCCharacter) Reference.virtualScreen.serif11_font.getCharacter("" + letter);
        }

        if (character != null) {
            characterHeight = character.lineHeight;
            characterWidth = character.width;
        }


        if (bold) {
            characterWidth += 1;
        }


        HTMLObject htmlObject = new HTMLObject(letter, font, characterWidth, characterHeight);

        // Styles are copied from the shared flags at the moment the object is added, so later tags
        // do not change objects already added.
        if (highlighter) {
            htmlObject.setBackgroundColor(highlighterColor);
        }

        if (bold) {
            htmlObject.setBold();
        }

        if (italics) {
            htmlObject.setItalics();
        }

        if (centered) {
            htmlObject.setCentered();
        }

        // Each linked object gets its own copy of the region rather than sharing clickableRegion.
        if (clickableRegion != null) {
            createClickableRegion(htmlObject);
        }

        if (menuMode) {
            htmlMenuObjects.addElement(htmlObject);
        } else {
            htmlObjects.addElement(htmlObject);
        }


    }

    /**
     * Loads the image from path as a local file, not relative to newUrlContext, to learn its size.
     * A size of -1 is replaced by the image's own size, with no aspect scaling: width 50 with
     * height -1 on a 200 by 100 image gives 50 by 100. Any load failure puts a message in the page
     * instead.
     */
    public void addImage(String path, int requestedWidth, int requestedHeight) {

        if (blockHTML) {
            return;
        }

        int width;
        int height;
        BufferedImage image = null;

        boolean error = false;
        try {

            FileInputStream fileInputStream = new FileInputStream(path);
            image = JCImageIO.decode(fileInputStream);
            fileInputStream.close();


        } catch (Exception exception) {
            error = true;
        }

        width = 0;
        height = 0;

        // If the requested height is set to -1 then use the height of the image
        if (error) {
            addString("[Error loading JPG image '" + path + "']");
        } else {
            if (requestedHeight == -1) {
                requestedHeight = image.getHeight();
            }
            if (requestedWidth == -1) {
                requestedWidth = image.getWidth();
            }
            if (error == false) {
                HTMLObject htmlObject = new HTMLObject(path, requestedWidth, requestedHeight);


                if (centered) {
                    htmlObject.setCentered();
                }

                if (clickableRegion != null) {
                    createClickableRegion(htmlObject);
                }


                if (menuMode) {
                    htmlMenuObjects.addElement(htmlObject);
                } else {
                    htmlObjects.addElement(htmlObject);
                }


                // Recorded so that a following space is kept and a following block tag adds its
                // break.
                mostRecentObjectAdded = IMAGE;

            }
        }
    }

    /**
     * Builds the copy from HTMLFilename and then copies each field below. A field added to
     * ClickableRegion must also be copied here, or linked objects will not receive it. The copy is
     * both registered in clickableRegions and attached to the object.
     */
    private void createClickableRegion(HTMLObject htmlObject) {
        // Each object gets its own copy of the current link.
        ClickableRegion newClickable = new ClickableRegion(clickableRegion.HTMLFilename);
        newClickable.typeOfLink = clickableRegion.typeOfLink;
        newClickable.HTMLFilename = clickableRegion.HTMLFilename;
        newClickable.examFilename = clickableRegion.examFilename;
        newClickable.soundFile = clickableRegion.soundFile;
        newClickable.surveyID = clickableRegion.surveyID;
        newClickable.examName = clickableRegion.examName;
        newClickable.section = clickableRegion.section;
        newClickable.maxScore = clickableRegion.maxScore;
        newClickable.returnPage = clickableRegion.returnPage;
        newClickable.resultCode = clickableRegion.resultCode;
        newClickable.message = clickableRegion.message;

        newClickable.orderWithinGroup = clickableRegion.orderWithinGroup;
        newClickable.internalInstructionHyperlink = clickableRegion.internalInstructionHyperlink;
        clickableRegions.add(newClickable);
        htmlObject.setClickableRegion(newClickable);
    }

    /**
     * On failure this only logs; file keeps its earlier value, and the read in readHTMLFile then
     * fails.
     */
    private void openDataFile(String fileLoc) {
        try {
            file = new RandomAccessFile(fileLoc, "r");
        } catch (IOException exception) {
            Debug.error("HTML file note found: " + fileLoc);
        }
    }

    /**
     * Logs rather than throws when closing fails.
     */
    private void closeDataFile() {
        try {
            file.close();
        } catch (IOException exception) {
            Debug.error("Error closing file: " + file);
        }
    }

    /**
     * Records a module as triggered for the logged-in user, at most once. Nothing happens when no
     * user is logged in, and no row is added when one already matches NAME (compared with 'like')
     * and the user's ID. With report true, an alert states which of the two happened.
     */
    public void triggerModuleIfNotAlreadyTriggered(String moduleName, boolean report) {

        // Modules are only recorded for a logged-in user.
        final EAUser eaUser = Reference.eaUser;
        if (eaUser == null) {
            return;
        }

        JCTable moduleTriggeredTable = new JCTable("moduletriggered");
        moduleTriggeredTable.printAllData();

        // Select and determine if the correct row had been found in the table.
        JCRow rows[] = moduleTriggeredTable.select("NAME", "like", moduleName, "AND", "USER_ID", "=", "" + eaUser.id);

        if (rows.length > 0) {
            if (report) {
                Reference.alertManager.message("The '" + moduleName + "' module was already triggered. This report is produced for testing purposes owing to the 'report' parameter placed within the <trigger-module> tag.");
            }
            // This module has already been recorded, so won't record again.
            return;
        }

        // The new row holds the user ID, the module name and the date string returned by
        // StringTools.currentDate(null).
        JCRow newRow = new JCRow(moduleTriggeredTable);
        newRow.setInt("USER_ID", eaUser.id);
        newRow.setString("NAME", moduleName);
        newRow.setString("DATE", StringTools.currentDate(null));

        moduleTriggeredTable.insert(newRow);

        if (report) {
            Reference.alertManager.message("The '" + moduleName + "' module has been recorded as read by " + eaUser.fullName() + ". This report is produced for testing purposes owing to the 'report' parameter placed within the <trigger-module> tag.");
        }


    }

    /*
    Lists the triggered modules of a user, sorted by name. The display type is
    'long' (name and date) or anything else for the name only.
     */
    public void displayTriggeredModules(String displayType, boolean commaSeparated, String userIDString) {

        // Without a given user ID, the user chosen in the administration window is used, else the
        // logged-in user.
        final EAUser eaUser = Reference.eaUser;
        // A loggedInUser of 0 counts as not set, so the logged-in user is used in that case.
        if (userIDString == null && loggedInUser != 0) userIDString = "" + loggedInUser;
        if (userIDString == null) {
            if (eaUser == null) {
                addString("[No-one has logged in so triggered modules cannot be displayed]");
                return;
            }
            userIDString = "" + eaUser.id;
        }



        // processTag never passes a null format, but other callers may; null is treated as
        // 'short'.
        if (displayType == null) {
            displayType = "short";
        }

        JCTable moduleTriggeredTable = new JCTable("moduletriggered");

        JCRow rows[] = moduleTriggeredTable.select("USER_ID", "=", userIDString);

        rows = moduleTriggeredTable.sortBy(rows, "NAME");

        for (int counter = 0; counter < rows.length; counter++) {
            String moduleName = rows[counter].getString("NAME");
            String dateString = rows[counter].getString("DATE");

            if (displayType.equalsIgnoreCase("long")) {
                addString(moduleName + " (" + dateString + ")");
            } else {
                addString(moduleName);
            }

            // Separators go only between entries: modules A, B and C give 'A, B, C' with commas,
            // or three lines with breaks between them. No rows adds nothing.
            if (counter < rows.length - 1) {
                if (commaSeparated) {
                    addString(", ");
                } else {
                    addCarriageReturn();
                }
            }
        }




    }

    /**
     * Returns the ID of the first survey whose NAME matches with 'like', or -1 when none does;
     * sref, pref and survey-results treat -1 as not found.
     */
    public int getSurveyIDFromSurveyName(String surveyName) {

        JCTable surveyTable = new JCTable("survey");
        JCRow rows[] = surveyTable.select("NAME", "like", surveyName);
        if (rows.length == 0) {
            return -1;
        }
        return rows[0].getInt("ID");
    }
}
