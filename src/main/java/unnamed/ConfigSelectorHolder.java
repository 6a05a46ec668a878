/*
 * Abstract source of a ConfigResult, published under one fixed attribute key.
 */
package unnamed;

public abstract class ConfigSelectorHolder {
   public static final AttributeKey KEY = new AttributeKey("internal:io.grpc.config-selector");

   public abstract ConfigResult selector();
}
