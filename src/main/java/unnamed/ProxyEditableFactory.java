/*
 * Editable factory that wraps each new text in a ProxyEditable of the static editable class once
 * that class is set, and otherwise returns the default Editable.
 */
package unnamed;

import android.text.Editable;

public final class ProxyEditableFactory extends Editable.Factory {
    
    public static final Object lock = new Object();
    public static volatile ProxyEditableFactory instance;
    
    public static Class editableClass;

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        // Read once into a local so the null check and the use see the same value.
        Class editableClass = ProxyEditableFactory.editableClass;
        if (editableClass != null) {
            return new ProxyEditable(editableClass, charSequence);
        }
        return super.newEditable(charSequence);
    }
    
}
