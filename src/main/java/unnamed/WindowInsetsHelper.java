/*
 * Static one-line wrappers over Android platform calls: creating WindowInsets.Builder instances,
 * blank or copied from existing insets, setting each inset type on a builder, setting a view's
 * transition visibility, and enabling TLS session tickets on a socket. Each method passes its
 * arguments straight through, so the platform level each wrapped call needs applies unchanged.
 */
package unnamed;

import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.View;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

public abstract class WindowInsetsHelper {

    public static void setSystemWindowInsets(WindowInsets.Builder insets,
                                             Insets value) {
        insets.setSystemWindowInsets(value);
    }

    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * The new builder starts from the given insets' values instead of empty ones.
     */
    public static WindowInsets.Builder newBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setStableInsets(WindowInsets.Builder insets, Insets value) {
        insets.setStableInsets(value);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder insets,
                                              Insets value) {
        insets.setSystemGestureInsets(value);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder insets,
                                                       Insets value) {
        insets.setMandatorySystemGestureInsets(value);
    }

    public static void setTappableElementInsets(WindowInsets.Builder insets,
                                                Insets value) {
        insets.setTappableElementInsets(value);
    }

    public static void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static void setUseSessionTickets(SSLSocket sslSocket) {
        // Always passes true, so this helper can only enable tickets, never disable them.
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
}
