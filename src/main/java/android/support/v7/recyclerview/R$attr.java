package android.support.v7.recyclerview;

/**
 * These values reappear in decimal inside R$styleable.RecyclerView, so keep both in step.
 */
public final class R$attr {
    public static final int layoutManager = 0x7f030087;
    public static final int reverseLayout = 0x7f0300be;
    public static final int spanCount = 0x7f0300ce;
    public static final int stackFromEnd = 0x7f0300d3;

    private R$attr() {
    }
}
