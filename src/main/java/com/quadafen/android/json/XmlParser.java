/*
 * Turns an XML string into a DOM Document. DOCTYPE declarations are refused when the parser
 * supports that feature, and every checked parse or configuration failure becomes a
 * RuntimeException.
 */
package com.quadafen.android.json;

import android.support.annotation.NonNull;

import com.quadafen.util2.Utils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlParser {

    protected static final String TAG = XmlParser.class.getSimpleName();

    @NonNull
    public static Document parse2(@NonNull String xml) {
        // A null string is rejected here, before any parser is created.
        Utils2.requireNonNull("xml", xml);

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuse DOCTYPE declarations so external entities are never resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // The platform parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The string is encoded as UTF-8 bytes, so the parser reads a byte stream rather than
            // characters.
            byte[] xmlBytes = xml.getBytes("UTF-8");
            return builder.parse(new ByteArrayInputStream(xmlBytes));
        } catch (ParserConfigurationException|IOException|SAXException e) {
            // The message holds the whole input string, which can be long, with the original
            // exception kept as the cause.
            throw new RuntimeException("Failed to parse XML string " + xml, e);
        }
    }
}
