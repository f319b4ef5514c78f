package android.support.v7.recyclerview;

public final class R {
    /**
     * These values reappear in decimal inside styleable.RecyclerView, so keep both in step.
     */
    public static final class attr {
        public static final int layoutManager = 0x7f030087;
        public static final int reverseLayout = 0x7f0300be;
        public static final int spanCount = 0x7f0300ce;
        public static final int stackFromEnd = 0x7f0300d3;

        private attr() {
        }
    }

    public static final class dimen {
        /**
         * Only a resource identifier; the actual size is looked up from resources.
         */
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06004a;

        private dimen() {
        }
    }

    public static final class id {
        /**
         * Only a resource identifier; the value is not itself an elevation.
         */
        public static final int item_touch_helper_previous_elevation = 0x7f080031;

        private id() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_layoutManager = 0x00000001;
        public static final int RecyclerView_reverseLayout = 0x00000002;
        public static final int RecyclerView_spanCount = 0x00000003;
        public static final int RecyclerView_stackFromEnd = 0x00000004;
        /**
         * Entry N pairs with the index constant equal to N. For example, index 1 holds 2130903175,
         * which is 0x7f030087, the layoutManager attribute.
         */
        public static final int[] RecyclerView = {16842948, 2130903175, 2130903230, 2130903246, 2130903251};

        private styleable() {
        }
    }
}
