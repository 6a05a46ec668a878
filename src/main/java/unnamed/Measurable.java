/*
 * Layout contract whose Q takes a long and returns a Compose Placeable.
 */
package unnamed;

import androidx.compose.ui.layout.Placeable;

public interface Measurable {
    int A(int i);

    int G(int i);

    int L(int i);

    Placeable Q(long j);

    int c(int i);

    Object n();
}
