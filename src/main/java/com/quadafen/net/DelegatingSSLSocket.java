/*
 * Wraps an existing SSLSocket and forwards each method overridden here to it, so a subclass can
 * change chosen calls and reach the wrapped socket through getDelegate. Connecting, handshaking,
 * socket options and streams all act on the delegate, and every value returned comes from it.
 * Inherited methods that are not overridden here still run against this object's own socket state
 * instead of the delegate.
 */
package com.quadafen.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class DelegatingSSLSocket
    extends SSLSocket
{
    /**
     * Set once by the constructor; each forwarding method dereferences it.
     */
    private final SSLSocket delegate;

    /**
     * Gives subclasses the wrapped socket itself, for calls this class does not forward or to
     * bypass an override.
     */
    protected SSLSocket getDelegate()
    {
        return this.delegate;
    }

    /**
     * The implicit no-argument SSLSocket constructor gives the wrapper its own unconnected socket
     * state, which the forwarding methods leave unused.
     */
    public DelegatingSSLSocket( SSLSocket delegate )
    {
        this.delegate = delegate;
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites()
    {
        return this.delegate.getEnabledCipherSuites();
    }

    /**
     * The array goes straight to the delegate, so the enabled suites are changed on the wrapped
     * socket and getEnabledCipherSuites reports the delegate's list.
     */
    @Override
    public void setEnabledCipherSuites( String[] suites )
    {
        this.delegate.setEnabledCipherSuites( suites );
    }

    @Override
    public String[] getSupportedProtocols()
    {
        return this.delegate.getSupportedProtocols();
    }

    @Override
    public String[] getEnabledProtocols()
    {
        return this.delegate.getEnabledProtocols();
    }

    @Override
    public void setEnabledProtocols( String[] protocols )
    {
        // Protocols follow the same rule as cipher suites: set and read on the delegate.
        this.delegate.setEnabledProtocols( protocols );
    }

    @Override
    public SSLSession getSession()
    {
        // The session comes from the delegate's handshake, so it describes the wrapped connection.
        return this.delegate.getSession();
    }

    @Override
    public void addHandshakeCompletedListener( HandshakeCompletedListener listener )
    {
        // Listeners are registered on the delegate, so they are told of handshakes the delegate
        // completes, including one started by startHandshake here.
        this.delegate.addHandshakeCompletedListener( listener );
    }

    @Override
    public void removeHandshakeCompletedListener( HandshakeCompletedListener listener )
    {
        this.delegate.removeHandshakeCompletedListener( listener );
    }

    @Override
    public void startHandshake()
        throws IOException
    {
        // Runs the handshake on the delegate; an IOException from it reaches the caller unchanged.
        this.delegate.startHandshake();
    }

    @Override
    public void setUseClientMode( boolean mode )
    {
        this.delegate.setUseClientMode( mode );
    }

    @Override
    public boolean getUseClientMode()
    {
        return this.delegate.getUseClientMode();
    }

    @Override
    public void setNeedClientAuth( boolean need )
    {
        this.delegate.setNeedClientAuth( need );
    }

    @Override
    public void setWantClientAuth( boolean want )
    {
        this.delegate.setWantClientAuth( want );
    }

    @Override
    public boolean getNeedClientAuth()
    {
        return this.delegate.getNeedClientAuth();
    }

    @Override
    public boolean getWantClientAuth()
    {
        return this.delegate.getWantClientAuth();
    }

    @Override
    public void setEnableSessionCreation( boolean flag )
    {
        this.delegate.setEnableSessionCreation( flag );
    }

    @Override
    public boolean getEnableSessionCreation()
    {
        return this.delegate.getEnableSessionCreation();
    }

    /**
     * Binds the delegate, so isBound, getLocalPort and getLocalAddress here all report the address
     * bound by this call.
     */
    @Override
    public void bind( SocketAddress bindpoint )
        throws IOException
    {
        this.delegate.bind( bindpoint );
    }

    /**
     * synchronized locks this wrapper, not the delegate, so it orders close only against the other
     * synchronized methods here, the buffer-size and timeout accessors; the delegate keeps its own
     * locking.
     */
    @Override
    public synchronized void close()
        throws IOException
    {
        this.delegate.close();
    }

    @Override
    public void connect( SocketAddress endpoint )
        throws IOException
    {
        this.delegate.connect( endpoint );
    }

    @Override
    public void connect( SocketAddress endpoint, int timeout )
        throws IOException
    {
        // The timeout is passed through as given; what zero or negative values mean is up to the
        // delegate.
        this.delegate.connect( endpoint, timeout );
    }

    @Override
    public SocketChannel getChannel()
    {
        return this.delegate.getChannel();
    }

    @Override
    public InetAddress getInetAddress()
    {
        return this.delegate.getInetAddress();
    }

    @Override
    public InputStream getInputStream()
        throws IOException
    {
        // The delegate's own stream is returned, so reads bypass this wrapper; a subclass that
        // must see incoming bytes has to wrap this stream.
        return this.delegate.getInputStream();
    }

    @Override
    public boolean getKeepAlive()
        throws SocketException
    {
        return this.delegate.getKeepAlive();
    }

    @Override
    public InetAddress getLocalAddress()
    {
        return this.delegate.getLocalAddress();
    }

    @Override
    public int getLocalPort()
    {
        return this.delegate.getLocalPort();
    }

    @Override
    public SocketAddress getLocalSocketAddress()
    {
        return this.delegate.getLocalSocketAddress();
    }

    @Override
    public boolean getOOBInline()
        throws SocketException
    {
        return this.delegate.getOOBInline();
    }

    @Override
    public OutputStream getOutputStream()
        throws IOException
    {
        // Writes likewise go straight to the delegate's stream, not through the wrapper.
        return this.delegate.getOutputStream();
    }

    @Override
    public int getPort()
    {
        return this.delegate.getPort();
    }

    @Override
    public synchronized int getReceiveBufferSize()
        throws SocketException
    {
        return this.delegate.getReceiveBufferSize();
    }

    @Override
    public SocketAddress getRemoteSocketAddress()
    {
        return this.delegate.getRemoteSocketAddress();
    }

    @Override
    public boolean getReuseAddress()
        throws SocketException
    {
        return this.delegate.getReuseAddress();
    }

    @Override
    public synchronized int getSendBufferSize()
        throws SocketException
    {
        return this.delegate.getSendBufferSize();
    }

    @Override
    public int getSoLinger()
        throws SocketException
    {
        return this.delegate.getSoLinger();
    }

    @Override
    public synchronized int getSoTimeout()
        throws SocketException
    {
        return this.delegate.getSoTimeout();
    }

    @Override
    public boolean getTcpNoDelay()
        throws SocketException
    {
        return this.delegate.getTcpNoDelay();
    }

    @Override
    public int getTrafficClass()
        throws SocketException
    {
        return this.delegate.getTrafficClass();
    }

    @Override
    public boolean isBound()
    {
        return this.delegate.isBound();
    }

    @Override
    public boolean isClosed()
    {
        // Reports the delegate's state, so a delegate closed directly shows as closed here even
        // though close was not called on the wrapper.
        return this.delegate.isClosed();
    }

    @Override
    public boolean isConnected()
    {
        return this.delegate.isConnected();
    }

    @Override
    public boolean isInputShutdown()
    {
        return this.delegate.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown()
    {
        return this.delegate.isOutputShutdown();
    }

    @Override
    public void sendUrgentData( int value )
        throws IOException
    {
        this.delegate.sendUrgentData( value );
    }

    @Override
    public void setKeepAlive( boolean keepAlive )
        throws SocketException
    {
        this.delegate.setKeepAlive( keepAlive );
    }

    @Override
    public void setOOBInline( boolean oobinline )
        throws SocketException
    {
        this.delegate.setOOBInline( oobinline );
    }

    @Override
    public void setPerformancePreferences( int connectionTime, int latency, int bandwidth )
    {
        this.delegate.setPerformancePreferences( connectionTime, latency, bandwidth );
    }

    @Override
    public synchronized void setReceiveBufferSize( int size )
        throws SocketException
    {
        this.delegate.setReceiveBufferSize( size );
    }

    @Override
    public void setReuseAddress( boolean reuse )
        throws SocketException
    {
        this.delegate.setReuseAddress( reuse );
    }

    @Override
    public synchronized void setSendBufferSize( int size )
        throws SocketException
    {
        this.delegate.setSendBufferSize( size );
    }

    @Override
    public void setSoLinger( boolean on, int timeout )
        throws SocketException
    {
        this.delegate.setSoLinger( on, timeout );
    }

    /**
     * Same wrapper-level lock as close; the timeout itself is stored by the delegate.
     */
    @Override
    public synchronized void setSoTimeout( int timeout )
        throws SocketException
    {
        this.delegate.setSoTimeout( timeout );
    }

    @Override
    public void setTcpNoDelay( boolean on )
        throws SocketException
    {
        this.delegate.setTcpNoDelay( on );
    }

    @Override
    public void setTrafficClass( int tc )
        throws SocketException
    {
        this.delegate.setTrafficClass( tc );
    }

    @Override
    public void shutdownInput()
        throws IOException
    {
        this.delegate.shutdownInput();
    }

    @Override
    public void shutdownOutput()
        throws IOException
    {
        this.delegate.shutdownOutput();
    }

    @Override
    public String toString()
    {
        // The wrapper prints as its delegate, so log lines cannot tell the two apart.
        return this.delegate.toString();
    }

    @Override
    public boolean equals( Object obj )
    {
        // Equality is decided by the delegate's equals with obj as its argument, and hashCode
        // below also comes from the delegate, so the pair stays consistent with whatever rule the
        // delegate uses.
        return this.delegate.equals( obj );
    }

    @Override
    public int hashCode()
    {
        return this.delegate.hashCode();
    }
}
