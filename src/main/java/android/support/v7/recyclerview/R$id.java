package android.support.v7.recyclerview;

public final class R$id {
    /**
     * Only a resource identifier; the value is not itself an elevation.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f080031;

    private R$id() {
    }
}
