/*
 * Creates sinks and sources over sockets and input streams. The socket versions create one
 * SocketTimeout, build an adapter over the socket's stream with it, then wrap that adapter in an
 * outer object that also gets the timeout.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Objects;
import java.util.logging.Logger;

public abstract class Okio {
    public static final Logger logger = Logger.getLogger("okio.Okio");

    public static final AsyncSink sink(Socket socket) throws IOException {
        // Throws NullPointerException for a null socket before any timeout or stream is created.
        socket.getClass();
        SocketTimeout timeout = new SocketTimeout(socket);
        OutputStream java = Objects.requireNonNull(socket.getOutputStream());
        AsyncSink sink = new AsyncSink(1, java, timeout);
        return new AsyncSink(0, timeout, sink);

    }

    public static final StreamSource source(InputStream stream) {
        stream.getClass();
        // A plain stream gets a fresh Timeout, because there is no socket to time out.
        return new StreamSource(stream, new Timeout());
    }

    public static final StreamSource source(Socket socket) throws IOException {
        socket.getClass();
        SocketTimeout timeout = new SocketTimeout(socket);
        InputStream java = Objects.requireNonNull(socket.getInputStream());
        StreamSource source = new StreamSource(java, timeout);
        return new StreamSource(timeout, source);
    }
}
