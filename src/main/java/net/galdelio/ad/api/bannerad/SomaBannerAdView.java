/*
 * Shows a banner ad: building the view inflates the banner layout, registers the listener on the
 * SDK-wide listener wrapper and starts a network request for the ad space. A successful response
 * is parsed into a SomaBannerResponse, and its image is then downloaded into the ImageView.
 * Impression trackers fire only after the image loads, and click trackers fire on taps. The stored
 * response is shared by these steps, and destroy() clears it so that late callbacks and reports
 * have no effect.
 */
package net.galdelio.ad.api.bannerad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import net.galdelio.ad.api.R;
import net.galdelio.ad.api.SomaSdk;
import net.galdelio.ad.api.listener.BannerAdListener;
import net.galdelio.ad.api.listener.NetRequestListener;
import net.galdelio.ad.api.model.SomaBannerAdBean;
import net.galdelio.ad.api.utils.SomaDownloadImageTask;
import net.galdelio.ad.api.utils.SomaHttpFunction;
import net.galdelio.ad.api.utils.SomaLogger;

/**
 * The view of displaying the banner ad.
 */
public class SomaBannerAdView extends FrameLayout {

    private SomaBannerResponse bannerResponse;
    private ImageView imageview;
    private boolean destroyed;

    public SomaBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SomaBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes null for both the ad space and the listener, so the attributes are not used.
        this(context, null, null);
    }

    /**
     * Constructor of the banner ad view.
     *
     * @param context    the context of the application
     * @param adSpace    the ad space id of the banner
     * @param bannerAdListener    the listener for the callback
     */
    public SomaBannerAdView(Context context, String adSpace, BannerAdListener bannerAdListener) {
        super(context);
        // All of this view's callbacks go through the SDK-wide wrapper rather than being held by
        // the view.
        SomaSdk.getSomaListenerWrapper().setBannerAdListener(bannerAdListener);
        View inflate = View.inflate(context, R.layout.soma_layout_banner_ad, this);
        imageview = (ImageView) inflate.findViewById(R.id.imageview);
        imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SomaSdk.getSomaListenerWrapper().onBannerAdClick();
                reportClickTrackers();
            }
        });
        // Fetching starts here, after the ImageView is found, so a response can never arrive
        // before the view it fills exists.
        fetchBannerAdInfo(adSpace);
    }

    /**
     * Fetch the banner ad info.
     * @param adSpace the ad space id of the banner
     */
    private void fetchBannerAdInfo(String adSpace) {
        SomaHttpFunction.request(getContext(), getRequestParams(adSpace), new NetRequestListener() {
            @Override
            public void onSuccess(String response) {
                // If destroy() ran while the request was in flight, the response is dropped and no
                // image is loaded.
                if (destroyed) {
                    return;
                }
                SomaBannerAdBean b = new Gson().fromJson(response, SomaBannerAdBean.class);
                bannerResponse = new SomaBannerResponse(b, imageview.getContext());
                loadImageView();
            }

            @Override
            public void onError(String error) {
                SomaSdk.getSomaListenerWrapper().onBannerAdFailed(error);
            }
        });
    }

    private String getRequestParams(String adSpace) {
        String params = "";
        // For an ad space of 123, this gives
        // "adspace=123&format=img&dimension=xxlarge&googlednt=false", followed by the SDK's common
        // parameters.
        params += "adspace="+adSpace+"&format=img&dimension=xxlarge&googlednt=false";
        params += SomaSdk.getCommonRequetParams();

        return params;
    }

    /**
     * Load the banner image to the imageview.
     */
    private void loadImageView() {
        // The response is null before the fetch succeeds or after destroy().
        if(bannerResponse == null){
            return;
        }
        String url = bannerResponse.getImageInfo().getUrl();
        SomaLogger.d("loadImageView: "+url);
        // An empty URL ends loading silently, so the listener gets neither a present nor a failed
        // callback.
        if(TextUtils.isEmpty(url)) return;
        // The view is sized from the ad's reported image dimensions before the download starts.
        imageview.getLayoutParams().width = bannerResponse.getImageInfo().getWidth();
        imageview.getLayoutParams().height = bannerResponse.getImageInfo().getHeight();
        SomaLogger.d("Run SomaDownloadImageTask");
        new SomaDownloadImageTask(imageview, new NetRequestListener() {
            @Override
            public void onSuccess(String result) {
                SomaLogger.d("onResourceReady: ");
                // The ad counts as presented, and impressions are reported, only once the image is
                // in the view.
                SomaSdk.getSomaListenerWrapper().onBannerAdPresent();
                reportImpressTrackers();
            }

            @Override
            public void onError(String error) {
                SomaLogger.d("onLoadFailed: "+error);
                SomaSdk.getSomaListenerWrapper().onBannerAdFailed(error);
            }
        }).execute(url);
    }

    /**
     * Destroy the banner view.
     */
    public void destroy(){
        // The flag stops a pending fetch from loading, and clearing the response turns later click
        // and impression reports into no-ops.
        destroyed = true;
        SomaSdk.getSomaListenerWrapper().setBannerAdListener(null);
        bannerResponse = null;
    }

    public void reportClickTrackers() {
        if(bannerResponse == null){
            return;
        }
        // Opens the landing page first, then reports the click trackers.
        bannerResponse.jumpToLandingPage(getContext());
        bannerResponse.reportClickTrackers();
    }

    public void reportImpressTrackers() {
        if(bannerResponse == null){
            return;
        }
        bannerResponse.reportImpressTrackers();
    }

}
