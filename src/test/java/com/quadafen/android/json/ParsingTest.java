/*
 * Checks the JSON helpers, the XML parser and the URI template expander on small inputs, including
 * the failure each one must raise.
 */
package com.quadafen.android.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quadafen.util2.UriTemplate;

import java.net.URI;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @Test
    public void jsonIsReadAndAMissingKeyThrows() {
        // The braces inside the feed value are plain text to the JSON parser and come back
        // unchanged.
        JSONObject json = JsonUtils.parseObject("{\"config\":{\"feed\":\"http://host/{uri}\"}}");
        assertEquals("http://host/{uri}", JsonUtils.getString(JsonUtils.getJSONObject(json, "config"), "feed"));
        try {
            JsonUtils.getString(json, "missing");
            fail();
        } catch (JsonUtils.JsonException expected) {
        }
    }

    @Test
    public void xmlIsParsedAndDoctypesAreRefused() {
        Document doc = XmlParser.parse2("<rss><channel><title>T</title></channel></rss>");
        assertEquals("T", doc.getElementsByTagName("title").item(0).getTextContent());
        try {
            // A document whose DOCTYPE declares an external entity must fail with a
            // RuntimeException instead of resolving the entity.
            XmlParser.parse2("<!DOCTYPE r [<!ENTITY e SYSTEM \"file:///etc/passwd\">]><r>&e;</r>");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void uriTemplatesFillEveryPlaceholderAndRefuseLeftovers() {
        UriTemplate template = UriTemplate.of("http://host/{uri}/x?ref={ref}&again={uri}");
        // Both occurrences of {uri} are filled, and the value's colon and dollar sign reach the
        // URI as written.
        assertEquals(URI.create("http://host/mgid:a$b/x?ref=r&again=mgid:a$b"),
                template.expand(Map.of("uri", "mgid:a$b", "ref", "r")));
        try {
            // ref has no value here, so expansion must throw instead of leaving {ref} in the URI.
            template.expand(Map.of("uri", "u"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
