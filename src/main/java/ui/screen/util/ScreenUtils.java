/*
 * Sets immersive-sticky flags on the activity's decor view, so the navigation bar stays hidden and
 * content is laid out as if it weren't there. The call replaces any flags set before.
 */
package ui.screen.util;

import android.app.Activity;
import android.view.View;

/** Screen helpers for full-screen activities. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Hides the navigation bar; a swipe shows it for a moment. */
    public static void hideNavbar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
