package android.support.v7.recyclerview;

public final class R$styleable {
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

    private R$styleable() {
    }
}
