/*
 * Socket platform that sets TLS options on an SSLSocket through reflective methods.
 * configureSocket enables session tickets and sets the hostname when one is given. It then sets
 * the ALPN protocols if the socket's class has that method. getAlpnSelectedProtocol reads the
 * negotiated protocol back in the same way. Session-ticket and hostname setters go through
 * invokeOptional, while ALPN calls are first checked with findMethod and then made with
 * invokeRequired.
 */
package unnamed;

import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class SslSocketAdapter extends SocketPlatform {

    public final ReflectiveMethod alpnProtocolsSetter;
    public final ReflectiveMethod alpnSelectedGetter;
    public final ReflectiveMethod hostnameSetter;
    public final int protocolVersion;
    public final ReflectiveMethod useSessionTicketsSetter;

    public SslSocketAdapter(ReflectiveMethod useSessionTickets, ReflectiveMethod hostname, ReflectiveMethod alpnSelected,
            ReflectiveMethod alpnProtocols, Provider provider, int i) {
        super(provider);
        this.useSessionTicketsSetter = useSessionTickets;
        this.hostnameSetter = hostname;
        this.alpnSelectedGetter = alpnSelected;
        this.alpnProtocolsSetter = alpnProtocols;
        this.protocolVersion = i;
    }

    @Override
    public final void configureSocket(SSLSocket sslSocket, String str, List list) {
        // A null hostname skips both the session-ticket and the hostname setters, but ALPN is
        // still configured.
        if (str != null) {
            this.useSessionTicketsSetter.invokeOptional(sslSocket, Boolean.TRUE);
            this.hostnameSetter.invokeOptional(sslSocket, str);
        }
        Class<?> cls = sslSocket.getClass();
        ReflectiveMethod setter = this.alpnProtocolsSetter;
        // A null from findMethod means this socket class lacks the setter, so ALPN is skipped
        // rather than invoked.
        if (setter.findMethod(cls) != null) {
            Object[] objArr = {SocketPlatform.encodeProtocols(list)};
            setter.invokeRequired(sslSocket, objArr);
        }
    }

    @Override
    public final String getAlpnSelectedProtocol(SSLSocket sslSocket) {
        Class<?> cls = sslSocket.getClass();
        ReflectiveMethod getter = this.alpnSelectedGetter;
        // Returns null both when the getter is absent on this socket class and when it returns
        // null.
        if (getter.findMethod(cls) == null) {
            return null;
        }
        byte[] bArr = (byte[]) getter.invokeRequired(sslSocket, new Object[0]);
        if (bArr == null) {
            return null;
        }
        // The selected protocol bytes are decoded with TextEncodings.PROTOCOL_CHARSET.
        return new String(bArr, TextEncodings.PROTOCOL_CHARSET);
    }

    @Override
    public final int getProtocolVersion() {
        return this.protocolVersion;
    }
}
