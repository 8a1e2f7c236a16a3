/*
 * Seven int constants assigned in a static block instead of at declaration. This makes them not
 * compile-time constants, so callers read them from this class at run time and do not copy the
 * values in.
 */
package unnamed;

public final class ResourceIds {
    /**
     * Seven consecutive ids, each one higher than the last. They are hard-coded, so they do not
     * follow resource changes.
     */
    public static final int resourceId1;
    public static final int resourceId2;
    public static final int resourceId3;
    public static final int resourceId4;
    public static final int resourceId5;
    public static final int resourceId6;
    public static final int resourceId7;

    static {
        resourceId1 = 2131689635;
        resourceId2 = 2131689636;
        resourceId3 = 2131689637;
        resourceId4 = 2131689638;
        resourceId5 = 2131689639;
        resourceId6 = 2131689640;
        resourceId7 = 2131689641;
    }
}
