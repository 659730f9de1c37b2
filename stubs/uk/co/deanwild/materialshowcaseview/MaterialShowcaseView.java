/* Stand-in for MaterialShowcaseView (not served): the onboarding overlay; show() shows nothing. */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

public class MaterialShowcaseView {
    /** Builds the overlay: target, mask colour, dismiss text and colour, padding, content, delay, single use. */
    public static class a_2 {
        public a_2(Activity activity) {
        }

        public a_2 a(View target) {
            return this;
        }

        public a_2 d(int maskColor) {
            return this;
        }

        public a_2 a(CharSequence dismissText) {
            return this;
        }

        public a_2 f(int dismissTextColor) {
            return this;
        }

        public a_2 a(boolean flag) {
            return this;
        }

        public a_2 c(int shapePadding) {
            return this;
        }

        public a_2 b(CharSequence contentText) {
            return this;
        }

        public a_2 g(int delayMillis) {
            return this;
        }

        public a_2 a(String showcaseId) {
            return this;
        }

        /** Shows the overlay: the stand-in shows nothing. */
        public void b() {
        }
    }
}
