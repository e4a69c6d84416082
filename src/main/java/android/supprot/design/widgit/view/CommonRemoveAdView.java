/*
 * Relative layout that inflates the common_remove_ad layout into itself when it is built from XML
 * and AppUtils.canDownload allows it; otherwise it stays an empty container.
 */
package android.supprot.design.widgit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.resources.ResourceIds;
import app.ads.config.AppUtils;

public class CommonRemoveAdView extends RelativeLayout {

    /**
     * Instances made in code have no attributes and never inflate the child layout.
     */
    public CommonRemoveAdView(Context context) {
        super(context);
    }

    public CommonRemoveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateRemoveAd(attrs);
    }

    public CommonRemoveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateRemoveAd(attrs);
    }

    private void inflateRemoveAd(AttributeSet attrs){
            if(getContext() == null || attrs == null){
                return ;
            }

            // When this check fails, the view is left with no children.
            if(!AppUtils.canDownload(getContext())){
                return;
            }

            RelativeLayout.inflate(getContext(), ResourceIds.common_remove_ad, this);
    }
}
