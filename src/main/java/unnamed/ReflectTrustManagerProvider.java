/*
 * Recovers the X509TrustManager behind an SSLSocketFactory: readFieldOrNull reads the factory's
 * "context" field with the class given at construction, then that object's "trustManager" field.
 */
package unnamed;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class ReflectTrustManagerProvider extends TlsPlatform {
    public final Class<?> sslSocketClass;

    public ReflectTrustManagerProvider(Class<?> cls) {
        this.sslSocketClass = cls;
    }

    @Override
    public final X509TrustManager findTrustManager(SSLSocketFactory sSLSocketFactory) {
        Object e = TlsPlatform.readFieldOrNull(sSLSocketFactory, this.sslSocketClass, "context");
        // Returns null when the first lookup yields nothing, instead of reading a field of null.
        if (e == null) {
            return null;
        }
        return (X509TrustManager) TlsPlatform.readFieldOrNull(e, X509TrustManager.class, "trustManager");
    }
}
