/*
 * Inflates the rules layout and looks up each view once, keeping them in final public fields so
 * the rules screen never calls findViewById again. The constructor is private, so inflate is the
 * only way to build one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.RulesBoardPreviewView;

/** Views of activity_rules: the variant tabs, the starting position and the rules text. */
public final class RulesBinding {
    public final LinearLayout root;
    public final ImageView backButton;
    public final TextView titleText;
    public final HorizontalScrollView scrollView;
    public final LinearLayout variantTabs;
    public final RulesBoardPreviewView boardPreview;
    public final TextView rulesTitle;
    public final TextView rulesText;

    private RulesBinding(LinearLayout root) {
        this.root = root;
        // findViewById returns null for an id that is not in the layout, and that field then stays
        // null with no error here, so every id below must exist in activity_rules.
        backButton = root.findViewById(R.id.rulesBack);
        titleText = root.findViewById(R.id.rulesScreenTitle);
        scrollView = root.findViewById(R.id.rulesVariantScroll);
        variantTabs = root.findViewById(R.id.rulesVariantTabs);
        // The preview is the app's own RulesBoardPreviewView, which the replay screen also uses
        // for its board.
        boardPreview = root.findViewById(R.id.rulesBoardPreview);
        rulesTitle = root.findViewById(R.id.rulesVariantTitle);
        rulesText = root.findViewById(R.id.rulesText);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RulesBinding inflate(LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false returns the layout's root unattached, and
        // its layout_ attributes take effect only once it is added to a parent. The cast requires
        // a LinearLayout root element, or it throws ClassCastException.
        return new RulesBinding((LinearLayout) inflater.inflate(R.layout.activity_rules, null, false));
    }
}
