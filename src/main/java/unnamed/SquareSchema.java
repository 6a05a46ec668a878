/*
 * Operations the message runtime calls for one message type: create, merge, freeze, parse a byte
 * range with an extension registry, check initialization, hash and compare.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzev;

public interface SquareSchema {
   zzev newMessage();

   void mergeMessages(Object message, Object otherMessage);

   void makeImmutable(Object message);

   void mergeFromBytes(Object message, byte[] data, int offset, int limit, ExtensionRegistry2 extensionRegistry);

   boolean isMessageInitialized(Object message);

   int messageHashCode(zzev message);

   boolean messageEquals(zzev message, zzev other);
}
