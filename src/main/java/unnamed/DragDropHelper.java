/*
 * Hands dropped clip data to a view's content-receiving path. On API 31 and above the payload
 * comes from a platform builder; below that, a legacy builder has its clip and source fields set
 * by hand. Both paths pass the same source value 3. Each entry point requests drag-and-drop
 * permissions first and reports the drop as handled by returning true. The TextView variant also
 * moves the cursor to the drop point before handing the content on.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class DragDropHelper {

  public static boolean handleTextViewDrop(@NonNull DragEvent dropEvent, @NonNull TextView textView,
      @NonNull Activity activity) {
    // Requested before getClipData so that content URIs from another app can be read during the
    // drop.
    activity.requestDragAndDropPermissions(dropEvent);
    int dropPosition = textView.getOffsetForPosition(dropEvent.getX(), dropEvent.getY());
    // Groups the selection change and the received content into one edit; the finally block ends
    // the batch even if receiving throws.
    textView.beginBatchEdit();
    try {
      // Collapses the selection to the character offset under the drop coordinates, so the content
      // lands where it was dropped.
      Selection.setSelection((Spannable) textView.getText(), dropPosition);
      ClipData dragData = dropEvent.getClipData();
      ReceiveContentBuilder builder;
      if (Build.VERSION.SDK_INT >= 31) {
        builder = new PlatformContentBuilder(dragData, 3);
      } else {
        LegacyContentBuilder legacyBuilder = new LegacyContentBuilder(0);
        builder = legacyBuilder;
        legacyBuilder.clip = dragData;
        legacyBuilder.source = 3;
      }
      ViewContentHelper.receiveContent(textView, builder.build());
    } finally {
      textView.endBatchEdit();
    }
    return true;
  }

  public static boolean handleViewDrop(@NonNull DragEvent dropEvent, @NonNull View view,
      @NonNull Activity activity) {
    activity.requestDragAndDropPermissions(dropEvent);
    ClipData dragData = dropEvent.getClipData();
    ReceiveContentBuilder builder;
    if (Build.VERSION.SDK_INT >= 31) {
      builder = new PlatformContentBuilder(dragData, 3);
    } else {
      LegacyContentBuilder legacyBuilder = new LegacyContentBuilder(0);
      builder = legacyBuilder;
      legacyBuilder.clip = dragData;
      legacyBuilder.source = 3;
    }
    ViewContentHelper.receiveContent(view, builder.build());
    return true;
  }
}
