/*
 * Immutable record of one pointer input at a moment: id, uptime, positions, pressed state,
 * pressure, type, hover, earlier samples and gesture values. It provides value equality, hashing
 * and a readable dump. The packed long positions and offsets are compared and printed through
 * Offsets, the id through PointerIds, and the type through PointerTypes.
 */
package unnamed;

import java.util.ArrayList;

public final class PointerInputEventData {
   public final long id;
   public final long uptime;
   public final long positionOnScreen;
   public final long position;
   public final boolean down;
   public final float pressure;
   public final int type;
   public final boolean activeHover;
   /**
    * The list is stored as given and not copied. Because equals and hashCode read its contents,
    * changing the list later changes both results.
    */
   public final ArrayList historical;
   public final long scrollDelta;
   public final float scaleGestureFactor;
   public final long panGestureOffset;
   public final long originalEventPosition;

   public PointerInputEventData(long id, long uptime, long positionOnScreen, long position, boolean down, float pressure, int type, boolean activeHover, ArrayList historical, long scrollDelta, float scaleGestureFactor, long panGestureOffset, long originalEventPosition) {
      this.id = id;
      this.uptime = uptime;
      this.positionOnScreen = positionOnScreen;
      this.position = position;
      this.down = down;
      this.pressure = pressure;
      this.type = type;
      this.activeHover = activeHover;
      this.historical = historical;
      this.scrollDelta = scrollDelta;
      this.scaleGestureFactor = scaleGestureFactor;
      this.panGestureOffset = panGestureOffset;
      this.originalEventPosition = originalEventPosition;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (this != other) {
         if (other instanceof PointerInputEventData) {
            PointerInputEventData data = (PointerInputEventData)other;
            // Float.compare differs from ==: NaN counts as equal to NaN, and 0.0f differs from
            // -0.0f.
            if (PointerIds.same(this.id, data.id) && this.uptime == data.uptime && Offsets.same(this.positionOnScreen, data.positionOnScreen) && Offsets.same(this.position, data.position) && this.down == data.down && Float.compare(this.pressure, data.pressure) == 0 && this.type == data.type && this.activeHover == data.activeHover && this.historical.equals(data.historical) && Offsets.same(this.scrollDelta, data.scrollDelta) && Float.compare(this.scaleGestureFactor, data.scaleGestureFactor) == 0 && Offsets.same(this.panGestureOffset, data.panGestureOffset) && Offsets.same(this.originalEventPosition, data.originalEventPosition)) {
               return true;
            }
         }

         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      // The hash folds the fields in declaration order with multiplier 31, starting from the id's
      // hash times 31. Each helper takes the running hash and folds one more field into it.
      int withDown = Hashing.hashBoolean(HashHelper.hashLong(HashHelper.hashLong(HashHelper.hashLong(Long.hashCode(this.id) * 31, this.uptime, 31), this.positionOnScreen, 31), this.position, 31), 31, this.down);
      int withPressure = StringFormat.hashFloat(this.pressure, withDown, 31);
      int withHover = Hashing.hashBoolean(IntHashHelper.hashInt(this.type, withPressure, 31), 31, this.activeHover);
      // The list's own hashCode is added directly, so its elements affect the result.
      int withScroll = HashHelper.hashLong((this.historical.hashCode() + withHover) * 31, this.scrollDelta, 31);
      int withPan = HashHelper.hashLong(StringFormat.hashFloat(this.scaleGestureFactor, withScroll, 31), this.panGestureOffset, 31);
      // The last field is added without a final multiply by 31.
      return Long.hashCode(this.originalEventPosition) + withPan;
   }

   @Override
   public String toString() {
      // Output has the form PointerInputEventData(id=..., uptime=..., ...). Each packed value is
      // shown through its describe helper rather than as a raw long.
      StringBuilder builder = new StringBuilder("PointerInputEventData(id=");
      builder.append(PointerIds.describe(this.id));
      builder.append(", uptime=");
      builder.append(this.uptime);
      builder.append(", positionOnScreen=");
      builder.append(Offsets.describe(this.positionOnScreen));
      builder.append(", position=");
      builder.append(Offsets.describe(this.position));
      builder.append(", down=");
      builder.append(this.down);
      builder.append(", pressure=");
      builder.append(this.pressure);
      builder.append(", type=");
      builder.append(PointerTypes.describe(this.type));
      builder.append(", activeHover=");
      builder.append(this.activeHover);
      builder.append(", historical=");
      builder.append(this.historical);
      builder.append(", scrollDelta=");
      builder.append(Offsets.describe(this.scrollDelta));
      builder.append(", scaleGestureFactor=");
      builder.append(this.scaleGestureFactor);
      builder.append(", panGestureOffset=");
      builder.append(Offsets.describe(this.panGestureOffset));
      builder.append(", originalEventPosition=");
      builder.append(Offsets.describe(this.originalEventPosition));
      builder.append(')');
      return builder.toString();
   }
}
