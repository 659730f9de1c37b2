/*
 * Parses a media RSS document from a string into a DOM and answers XPath queries about the
 * category elements inside each item's group. parse is the only way to get an instance; it builds
 * the document once and the query methods read it. group and category are matched by local name
 * whatever their prefix, while channel and item are matched by their plain names.
 */
package com.quadafen.mrss;

import static com.quadafen.mrss.MrssConstants.CATEGORY;
import static com.quadafen.mrss.MrssConstants.CHANNEL;
import static com.quadafen.mrss.MrssConstants.GROUP;
import static com.quadafen.mrss.MrssConstants.ITEM;
import static com.quadafen.mrss.MrssConstants.SCHEME;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MrssParser {

    private Document document;

    private MrssParser() {
    }

    public static MrssParser parse(String x) throws ParserConfigurationException, SAXException, IOException {
        Document built = buildDocument(x);
        // A null string yields a null parser rather than an exception; malformed XML still throws
        // SAXException.
        if (built == null) {
            return null;
        }
        MrssParser parser = new MrssParser();
        parser.document = built;
        return parser;
    }

    private static Document buildDocument(String x) throws IOException, SAXException,
        ParserConfigurationException {
        if (x == null) {
            return null;
        }

        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // external entities resolve to nothing, so parsing never reads files or the network
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        InputSource is = new InputSource(new StringReader(x));
        return builder.parse(is);
    }

    /**
     * Returns the category nodes inside the media groups of the channel's items.
     */
    public NodeList getCategories() throws ParserConfigurationException, SAXException, IOException,
        XPathExpressionException {
        String xpathString = String.format("//%s/%s/*[local-name()='%s']/*[local-name()='%s']", CHANNEL, ITEM, GROUP,
                CATEGORY);
        XPathExpression expr = XPathFactory.newInstance().newXPath().compile(xpathString);
        return (NodeList) expr.evaluate(document, XPathConstants.NODESET);
    }

    /**
     * Returns the value of a category node by specifying its "scheme" attribute. Returns null if not found.
     */
    public String getCategoryByScheme(String id) throws ParserConfigurationException, SAXException, IOException,
        XPathExpressionException {
        String xpathString = String.format("//%s/%s/*[local-name()='%s']/*[local-name()='%s'][@%s=$%s]", CHANNEL,
                ITEM, GROUP, CATEGORY, SCHEME, SCHEME);
        XPath xpath = XPathFactory.newInstance().newXPath();
        // the scheme is bound as a variable so that quotes in it cannot change the query
        xpath.setXPathVariableResolver(name -> String.valueOf(id));
        XPathExpression expr = xpath.compile(xpathString);
        // Evaluating to STRING gives the text of the first matching category in document order, or
        // the empty string when none match; an empty result, including a match whose text is
        // empty, is returned as null.
        return (expr.evaluate(document, XPathConstants.STRING).equals("")) ? null : (String) expr.evaluate(document,
                XPathConstants.STRING);
    }

}
