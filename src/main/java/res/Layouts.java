/*
 * Exposes the generated id of the launch screen's activity_splash layout.
 */
package res;

import com.yg.ad.R;

/** Layout ids of the launch screen. */
public final class Layouts {

    private Layouts() {
    }

    public static final int activity_splash = R.layout.activity_splash;
}
