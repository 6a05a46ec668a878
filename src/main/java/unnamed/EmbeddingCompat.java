/*
 * Obtains the window extensions' ActivityEmbeddingComponent through EmbeddingComponentProvider,
 * and falls back to a dynamic proxy stub when embedding is unavailable. Availability is checked
 * first by building a provider from the same class loader and testing that it yields a component.
 * The real lookup then builds a second provider of its own.
 */
package unnamed;

import android.util.Log;

import androidx.window.extensions.WindowExtensionsProvider;
import androidx.window.extensions.embedding.ActivityEmbeddingComponent;

import java.lang.reflect.Proxy;
import java.util.Objects;

public abstract class EmbeddingCompat {

    public static ActivityEmbeddingComponent getActivityEmbeddingComponent() {
        if (isEmbeddingAvailable()) {
            ClassLoader loader = EmbeddingCompatBackend.class.getClassLoader();
            if (loader != null) {
                ActivityEmbeddingComponent component = new EmbeddingComponentProvider(loader,
                        new LoaderAdapter(loader, 0),
                        Objects.requireNonNull(WindowExtensionsProvider.getWindowExtensions())).getComponent();
                if (component != null) {
                    return component;
                }
            }

            // Reached when the class loader is null or the provider returns no component.
            return createStubComponent();
        }
        return createStubComponent();
    }

    public static ActivityEmbeddingComponent createStubComponent() {
        // Every interface method call on the stub is routed to DefaultInvocationHandler.
        return (ActivityEmbeddingComponent)
                Proxy.newProxyInstance(
                        EmbeddingCompatBackend.class.getClassLoader(),
                        new Class<?>[] {ActivityEmbeddingComponent.class},
                        new DefaultInvocationHandler());
    }

    public static boolean isEmbeddingAvailable() {
        // Only NoClassDefFoundError and UnsupportedOperationException become false with a debug
        // log; a null from getWindowExtensions makes requireNonNull throw NullPointerException,
        // which is not caught here.
        try {
            ClassLoader loader = EmbeddingCompatBackend.class.getClassLoader();
            return loader != null
                    && new EmbeddingComponentProvider(loader,
                    new LoaderAdapter(loader, 0),
                    Objects.requireNonNull(WindowExtensionsProvider.getWindowExtensions()))
                    .getComponent() != null;
        } catch (NoClassDefFoundError error) {
            Log.d("EmbeddingCompat", "Embedding extension version not found");
        } catch (UnsupportedOperationException error) {
            Log.d("EmbeddingCompat", "Stub Extension");
        }
        return false;
    }
}
