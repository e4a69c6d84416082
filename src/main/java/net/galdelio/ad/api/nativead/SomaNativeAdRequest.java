/*
 * Requests a native ad for an ad space and hands the parsed SomaNativeResponse to the SDK-wide
 * listener wrapper, reporting errors through the same wrapper. The response and the caller's
 * context are kept, so click and impression reporting only works after requestNativeAd has
 * succeeded.
 */
package net.galdelio.ad.api.nativead;

import android.content.Context;

import com.google.gson.Gson;

import net.galdelio.ad.api.SomaSdk;
import net.galdelio.ad.api.listener.NetRequestListener;
import net.galdelio.ad.api.model.SomaNativeAdBean;
import net.galdelio.ad.api.utils.SomaHttpFunction;

/**
 * The request of fetching native ad info.
 */

public class SomaNativeAdRequest {

    private Context mContext;
    private SomaNativeResponse nativeResponse;

    private String getRequestParams(String adSpace){
        String params = "";
        // For an ad space of 42, this gives
        // "adspace=42&format=native&dimension=full_320x480&googlednt=false", followed by the
        // common parameters.
        params += "adspace="+adSpace+"&format=native&dimension=full_320x480&googlednt=false";
        params += SomaSdk.getCommonRequetParams();
        return params;
    }

    /**
     * Does nothing until a request has succeeded, then opens the landing page with the stored
     * context and reports clicks.
     */
    public void reportClickTrackers() {
        if(nativeResponse == null){
            return;
        }
        nativeResponse.jumpToLandingPage(mContext);
        nativeResponse.reportClickTrackers();
    }

    public void reportImpressTrackers(){
        if(nativeResponse == null){
            return;
        }
        nativeResponse.reportImpressTrackers();
    }

    public void requestNativeAd(Context context, String adSpace){
        // The context is kept for opening the landing page later.
        mContext = context;
        SomaHttpFunction.request(context, getRequestParams(adSpace), new NetRequestListener() {
            @Override
            public void onSuccess(String response) {
                SomaNativeAdBean b = new Gson().fromJson(response, SomaNativeAdBean.class);
                // Each successful request replaces the previous response, so reports always apply
                // to the latest ad.
                nativeResponse = new SomaNativeResponse(b);
                SomaSdk.getSomaListenerWrapper().onNativeAdLoaded(nativeResponse);

            }

            @Override
            public void onError(String error) {
                SomaSdk.getSomaListenerWrapper().onNativeAdFail(error);
            }
        });

    }
}
