/*
 * Inflates the statistics layout and resolves all its views once into final fields. The
 * constructor is private, so inflate is the only way to build one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.utils.CircleProgressBar;
import com.selrivio.checkers.view.utils.DotsProgressBar;
import com.selrivio.checkers.view.utils.TextProgressBar;
import com.selrivio.checkers.view.widget.BarChartView;
import com.selrivio.checkers.view.widget.DonutChartView;

/** Views of activity_stats: the totals against the computer and the per-variant, per-level results. */
public final class StatsBinding {
    public final LinearLayout root;
    public final ImageView backButton;
    public final TextView titleText;
    /**
     * The loading indicator and the scrolling content are separate fields, so the screen can show
     * either one while results are gathered.
     */
    public final DotsProgressBar loading;
    public final ScrollView content;
    /**
     * The chart and progress widgets are the app's own view classes, and their data is set through
     * those classes, not through this binding.
     */
    public final DonutChartView donutChart;
    public final CircleProgressBar winRate;
    public final TextView winRateText;
    public final TextView totalsText;
    /**
     * variantTabs is a plain LinearLayout, so each variant tab is a child view rather than an
     * adapter item.
     */
    public final LinearLayout variantTabs;
    public final TextView variantTitle;
    public final BarChartView levelChart;
    public final TextProgressBar levelsWon;
    public final TextView twoPlayerText;

    private StatsBinding(LinearLayout root) {
        this.root = root;
        // A lookup whose id is missing from activity_stats leaves that field null with no error
        // here.
        backButton = root.findViewById(R.id.statsBack);
        titleText = root.findViewById(R.id.statsTitle);
        loading = root.findViewById(R.id.statsLoading);
        content = root.findViewById(R.id.statsContent);
        donutChart = root.findViewById(R.id.statsDonut);
        winRate = root.findViewById(R.id.statsWinRate);
        winRateText = root.findViewById(R.id.statsWinRateText);
        totalsText = root.findViewById(R.id.statsTotals);
        variantTabs = root.findViewById(R.id.statsVariantTabs);
        variantTitle = root.findViewById(R.id.statsVariantTitle);
        levelChart = root.findViewById(R.id.statsLevelChart);
        levelsWon = root.findViewById(R.id.statsLevelsWon);
        twoPlayerText = root.findViewById(R.id.statsTwoPlayer);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static StatsBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes apply only once it is added to
        // one. The cast needs a LinearLayout root element.
        return new StatsBinding((LinearLayout) inflater.inflate(R.layout.activity_stats, null, false));
    }
}
