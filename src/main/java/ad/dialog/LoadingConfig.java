/*
 * Holds options for FullLoadingDialog; a non-null customView replaces the default loading layout.
 */
package ad.dialog;

import android.view.View;

public class LoadingConfig {
    public View customView;
    public String label;
}
