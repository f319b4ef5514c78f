package android.support.v7.recyclerview;

public final class R$dimen {
    /**
     * Only a resource identifier; the actual size is looked up from resources.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06004a;

    private R$dimen() {
    }
}
