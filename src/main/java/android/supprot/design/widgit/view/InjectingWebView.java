package android.supprot.design.widgit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The tabs' web view, into which the page clients inject site helper scripts. The scripts are
 * hidden strings of the original and not part of this build, so each injection runs nothing.
 */
public class InjectingWebView extends WebView {

    public InjectingWebView(Context context) {
        super(context);
    }

    public InjectingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InjectingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void injectPrimaryScript() {
    }

    public void injectSecondaryScript() {
    }

    public void injectTertiaryScript() {
    }

    public void injectQuaternaryScript() {
    }
}
