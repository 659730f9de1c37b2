/*
 * Starts the JDK's HttpServer on a free loopback port with two paths. /echo answers with the
 * request method, the X-Test header and the body, and /missing answers 404. The tests check that
 * HttpClient over HttpUrlConnectionTransport sends what its builder was given and maps status
 * codes.
 */
package com.quadafen.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quadafen.util2.IoUtils;
import com.quadafen.util2.UncheckedException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {
    private HttpServer server;
    private URI base;
    private final HttpClient client = new HttpClient(new HttpUrlConnectionTransport());

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The echo reply is "METHOD header body", e.g. "POST two payload".
            String body = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test")
                    + " " + IoUtils.readAll(exchange.getRequestBody());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = URI.create("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getSendsHeadersAndReadsTheBody() {
        String body = client.get(base.resolve("/echo")).addHeader("X-Test", "one").readString();
        // A GET has no body, so the echo ends in a space after the header value.
        assertEquals("GET one ", body);
    }

    @Test
    public void postSendsTheBody() {
        String body = client.post(base.resolve("/echo"))
                .addHeader("X-Test", "two")
                .setBody(new ByteArrayInputStream("payload".getBytes(StandardCharsets.UTF_8)))
                .readString();
        assertEquals("POST two payload", body);
    }

    @Test
    public void anErrorStatusThrowsButBuildReturnsIt() {
        // build hands back the response with its 404 status, while execute throws an
        // UncheckedException whose message holds the status.
        assertEquals(404, client.get(base.resolve("/missing")).build().statusCode);
        try {
            client.get(base.resolve("/missing")).execute();
            fail();
        } catch (UncheckedException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }
}
