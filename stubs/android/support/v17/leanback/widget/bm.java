package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback-v17's ShadowOverlayHelper: only its options, which the stand-in's grids
 * keep but do not draw.
 */
public class bm {

    /** Options */
    public static class b_2 {
        private float normalZ;
        private float focusedZ;
        private int roundedCornerRadius;

        /** dynamicShadowZ */
        public b_2 a(float normalZ, float focusedZ) {
            this.normalZ = normalZ;
            this.focusedZ = focusedZ;
            return this;
        }

        /** roundedCornerRadius */
        public b_2 a(int radius) {
            this.roundedCornerRadius = radius;
            return this;
        }
    }
}
