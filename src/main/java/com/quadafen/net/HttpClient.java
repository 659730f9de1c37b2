/*
 * Builds HTTP requests with a fluent RequestBuilder and executes them through a Transport supplied
 * at construction; the client itself does no networking. Each builder collects URI, method,
 * headers, body and timeouts, and build hands the transport a copy of it, which returns a Response
 * whose body stream the caller closes. getBodyStream, readString and execute also check that the
 * status is in the 2xx range.
 */
package com.quadafen.net;

import com.quadafen.lifecycle.Disposable;
import com.quadafen.util2.IoUtils;
import com.quadafen.util2.UncheckedException;
import com.quadafen.util2.Utils2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpClient
{
    /**
     * The Transport that performs every request built by this client; the constructor rejects null
     * through requireNonNull.
     */
    private final Transport socket;

    public HttpClient( Transport requestHandler )
    {
        this.socket = Utils2.requireNonNull( "requestHandler", requestHandler );
    }

    /**
     * Each call returns a new builder tied to this client, with only the method set; get and post
     * also set the URI.
     */
    public RequestBuilder method( String method )
    {
        return new RequestBuilder().setMethod( method );
    }

    public RequestBuilder get( URI uri )
    {
        return method( "GET" ).setUri( uri );
    }

    public RequestBuilder post( URI uri )
    {
        return method( "POST" ).setUri( uri );
    }

    public static class Response
        implements Disposable
    {
        public final int statusCode;
        public final Map<String,List<String>> headers;
        public final InputStream body;

        public Response( int statusCode, Map<String, List<String>> headers, InputStream body )
        {
            this.statusCode = statusCode;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public void close()
        {
            try
            {
                // Closing the Response closes its body stream; an IOException is rethrown wrapped
                // in UncheckedException.
                this.body.close();
            }
            catch (IOException e)
            {
                throw new UncheckedException( e );
            }
        }
    }

    @FunctionalInterface
    public interface Transport
    {
        public Response execute( RequestBuilder requestBuilder );
    }

    /**
     * Inner class, not static, so build can reach the enclosing client's transport.
     */
    public class RequestBuilder
    {
        public URI uri;
        public String method;
        public final Map<String,List<String>> headers;
        public InputStream body;
        public Integer connectTimeout;
        public Integer readTimeout;

        private RequestBuilder()
        {
            this.headers = new HashMap<>();
        }

        private RequestBuilder( RequestBuilder source )
        {
            this.uri = source.uri;
            this.method = source.method;
            this.body = source.body;
            this.connectTimeout = source.connectTimeout;
            this.readTimeout = source.readTimeout;
            // The header map is new but its value lists are the source's own, so a later addHeader
            // for an existing name on either builder appends to the list both share; the body
            // stream is shared as well.
            this.headers = new HashMap<>( source.headers );
        }

        public RequestBuilder setUri( String uri )
        {
            this.uri = URI.create( uri );
            return this;
        }

        public RequestBuilder setUri( URI uri )
        {
            this.uri = uri;
            return this;
        }

        public RequestBuilder setMethod( String method )
        {
            this.method = method;
            return this;
        }

        public RequestBuilder setBody( InputStream body )
        {
            this.body = body;
            return this;
        }

        public RequestBuilder setConnectTimeout( Integer value )
        {
            this.connectTimeout = value;
            return this;
        }

        public RequestBuilder setReadTimeout( Integer value )
        {
            this.readTimeout = value;
            return this;
        }

        public RequestBuilder addHeader( String name, String value )
        {
            // Null names or values are ignored; repeated names accumulate, so
            // addHeader("Accept","a") then addHeader("Accept","b") stores ["a", "b"] under Accept.
            if (name != null && value != null)
            {
                if (!this.headers.containsKey(name))
                {
                    this.headers.put( name, new ArrayList<String>(1) );
                }
                this.headers.get(name).add( value );
            }
            return this;
        }

        public Response build()
        {
            // The transport gets a snapshot, so setters called after build do not change that
            // request, and calling build again sends another request.
            return HttpClient.this.socket.execute( new RequestBuilder(this) );
        }

        public String readString()
        {
            return IoUtils.readAll( getBodyStream() );
        }

        /**
         * Executes the request and returns the response body as an {@link InputStream}.
         */
        public InputStream getBodyStream()
        {
            Response response = build();
            int status = response.statusCode;
            // Only 200 to 299 inclusive passes: 204 returns the body, 301 or 404 throws.
            if (status >= 200 && status <= 299)
            {
                return response.body;
            }
            else
            {
                throw new UncheckedException( "Server returned unexpected status code " + status );
            }
        }

        public void execute()
        {
            try
            {
                // Runs the request for its status check only; the body is closed unread.
                getBodyStream().close();
            }
            catch (IOException e)
            {
                throw new UncheckedException( e );
            }
        }
    }
}
