/*
 * Copies the launch layout's generated view ids, so other code reads them through this class.
 */
package res;

import com.yg.ad.R;

/** View ids of the launch screen's layout. */
public final class Ids {

    private Ids() {
    }

    public static final int splash_container = R.id.splash_container;
    public static final int splash_view = R.id.splash_view;
}
