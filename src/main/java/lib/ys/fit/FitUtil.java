package lib.ys.fit;

import android.view.View;

/**
 * Fits a freshly inflated layout to the screen. The layouts here give their sizes in dp and sp,
 * which Android already scales to the screen's density, so fitting leaves their sizes as they are.
 */
public class FitUtil {

    private FitUtil() {
    }

    public static void fit(View view) {
        view.requestLayout();
    }
}
