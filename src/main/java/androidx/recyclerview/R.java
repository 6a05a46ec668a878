package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fastScrollEnabled = 2130903587;
        public static int fastScrollHorizontalThumbDrawable = 2130903588;
        public static int fastScrollHorizontalTrackDrawable = 2130903589;
        public static int fastScrollVerticalThumbDrawable = 2130903590;
        public static int fastScrollVerticalTrackDrawable = 2130903591;
        public static int layoutManager = 2130903789;
        public static int recyclerViewStyle = 2130904174;
        public static int reverseLayout = 2130904181;
        public static int spanCount = 2130904259;
        public static int stackFromEnd = 2130904280;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131099837;
        public static int fastscroll_margin = 2131099838;
        public static int fastscroll_minimum_range = 2131099839;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099884;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099885;
        public static int item_touch_helper_swipe_escape_velocity = 2131099886;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131296723;

        private id() {
        }
    }

    public static final class styleable {
        public static int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903789, 2130904181, 2130904259, 2130904280};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
