package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback-v17's ShadowOverlayHelper: only its options, which the stand-in's grids
 * do not draw.
 */
public class bm {

    /** Options */
    public static class b_2 {

        /** dynamicShadowZ */
        public b_2 a(float normalZ, float focusedZ) {
            return this;
        }

        /** roundedCornerRadius */
        public b_2 a(int radius) {
            return this;
        }
    }
}
