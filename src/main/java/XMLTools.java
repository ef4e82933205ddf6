import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
Provides general tool methods for processing XML data.
*/
class XMLTools {

  /**
  Contains the last error message from parsing a xml file.
  */
  public static String PARSE_ERROR;

  /**
  Contains the last error message from writing a xml file.
  */
  public String WRITE_ERROR;

  /**
    Parses an xml file and returns a Document object.
    If an error occurred, the method returns null, and the error message is put
    into the static String XMLTools.PARSE_ERROR.
  */
  public Document parseXmlFile(String file, boolean validate){
    Document doc = null;
    DocumentBuilderFactory docFactory = null;
    DocumentBuilder docBuilder = null;
    try{
      docFactory = DocumentBuilderFactory.newInstance();
      // External entity expansion is turned off, so the document cannot pull in outside files or
      // URLs.
      docFactory.setValidating(validate);
      // External entities are not resolved
      docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      docBuilder = docFactory.newDocumentBuilder();
      doc = docBuilder.parse (new File(file));
    }
    catch (SAXException sxe) {
      // PARSE_ERROR is static, so every instance shares it and it keeps the last failure even
      // after a later success; a null return is the only failure signal.
      PARSE_ERROR = "XML file not valid: " + sxe;
    }
    catch (ParserConfigurationException pce) {
      PARSE_ERROR = "Parser configuration problem: " + pce;
    }
    catch (IOException ioe) {
      PARSE_ERROR = "Error reading file";
    }
    return doc;
  }

  /**
  Default xsl string for writing xml files.
  */
  String defaultXSLString =
         "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
       + "<xsl:stylesheet version=\"1.0\" xmlns:xalan=\"http://xml.apache.org/xslt\" "
       + "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
       + "<xsl:output method=\"xml\" indent=\"yes\" xalan:indent-amount=\"4\" />"
       + "<xsl:template match=\"/\">"
       + "<xsl:copy-of select=\".\"/>"
       + "</xsl:template>"
       + "</xsl:stylesheet>";

  /**
  Writes a xml file with a pretty formatting.
  If an error occurred, the error message is put
  into the public String XMLTools.WRITE_ERROR.
  */
  public void writeXmlFile(Document doc, String filename){
    writeXmlFile(doc, filename, defaultXSLString);
  }

  /**
  Writes a xml file with a pretty formatting.
  @param xslString A xsl string to format the output file.
                   The default string writes a indented xml file without any changes to
                   the xml data. The XML data in a document is hierarchical, thus indenting
                   (pretty formatting) does not change the document´s content.
  If an error occurred, the error message is put
  into the public String XMLTools.WRITE_ERROR.
  */
  public void writeXmlFile(Document doc, String filename, String xslString){
    // Failures are never thrown; they land in WRITE_ERROR, which is not cleared on success.
    Transformer transformer = null;

    try
    {
      DOMSource domSource = new DOMSource(doc);
      StreamResult streamResult = new StreamResult(new File(filename));
      TransformerFactory tf = null;
      try{
        // Errors in the stylesheet are caught here so the message can quote it; errors from
        // transform fall to the outer catches.
        transformer = getTransformer(xslString);
      }
      catch (Exception e){
        WRITE_ERROR = "The supplied transformer '" + xslString + "' has an error: " + e;
        return;
      }
      transformer.transform(domSource, streamResult);
    }
    catch(TransformerConfigurationException tce)
    {
      WRITE_ERROR =
        "Configuration problem while writing xml file: " + tce;
      return;
    }
    catch(TransformerException te)
    {
      WRITE_ERROR =
        "Error writing xml file: " + te;
      return;
    }
  }

  /**
  Creates a transformer from an XSL template string.
  @return The transformer for the XSL template; errors are thrown.
  */
  public Transformer getTransformer(String xslTemplate) throws Exception{
     // A fresh factory and a fresh Templates are built on every call, so nothing is cached between
     // writes.
     StreamSource xslStreamSource = null;
     // Create a Templates ob to read the XSLT stylesheet
     xslStreamSource = new StreamSource(new StringReader(xslTemplate));
     TransformerFactory tf = TransformerFactory.newInstance();
     Templates templates = tf.newTemplates(xslStreamSource);

     // Use the Templates ob to create a new copy of the
     // XSL transform ob
     Transformer transformer = templates.newTransformer();

     return transformer;
  }


}
