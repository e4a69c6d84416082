/*
 * Reorders and prunes a list of ad items according to a JSON array of short source codes, with one
 * method per ad format. Each method parses the array, maps every recognised code to a source-code
 * constant and a sub-type, and asks findSource for the first item in the input list that fits that
 * pair. Found items are collected in the array's order and then replace the list's contents in
 * place, so the returned reference is the caller's own list. Null, empty or unparsable order
 * strings leave the list unchanged.
 */
package app.ads.loader;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import ads.request.SourceCodes;
import ad.list.AudienceNetworkInitializer;
import app.mediation.ads.AdItem;
import app.ads.source.SourceCodesExtra;

public class SourceFilter {
    /**
     * Small format: codes "a-s-h", "a-s-m" and "a-s-r" pick SourceCodes.smallSource with sub-type
     * "h", "m" or "r"; any other code in the array is skipped.
     */
    public static ArrayList<AdItem> filterSmallSources(String sourceOrder, ArrayList<AdItem> adItemArray) {

        if(sourceOrder == null || sourceOrder.equals("")){
            return adItemArray;
        }

        try {
            JSONArray sourceArray = new JSONArray(sourceOrder);

            // Matches are gathered in a separate list because findSource still scans the untouched
            // input; clearing the input first would leave nothing to find.
            ArrayList<AdItem> tempSourceArray = new ArrayList<>();

            for(int i = 0; i < sourceArray.length(); i++) {
                String obj = (String) sourceArray.getString(i);

                AdItem singleSource = null;

                // Example: order ["a-s-m","a-s-h"] over items A(smallSource,"h") and
                // B(smallSource,"m") yields [B, A]. An item with sub-type "n" fits both codes, so
                // it can appear twice in the result.
                if(obj.equals("a-s-h")){

                    singleSource = findSource(SourceCodes.smallSource, "h", adItemArray);

                } else if(obj.equals("a-s-m")){

                    singleSource = findSource(SourceCodes.smallSource, "m", adItemArray);

                } else if(obj.equals("a-s-r")){

                    singleSource = findSource(SourceCodes.smallSource, "r", adItemArray);

                }

                // Codes with no matching item add nothing, so the result can be shorter than the
                // array, and items the array never names are dropped.
                if(singleSource != null){
                    tempSourceArray.add(singleSource);
                }
            }

            // The contents are replaced only after the whole array is walked, so an exception
            // partway through leaves the input list intact.
            adItemArray.clear();
            adItemArray.addAll(tempSourceArray);

        } catch(Exception e) {

            // A malformed order string lands here, and the list is returned unmodified.
            e.printStackTrace();

        }

        return adItemArray;
    }

    /**
     * Normal format: "a-n-*" codes pick SourceCodes.normalSource, "f-n-h" and "f-n-r" pick
     * AudienceNetworkInitializer.activityClassName, and "s" picks SourceCodesExtra.sourceTwo.
     */
    public static ArrayList<AdItem> filterNormalSources(String sourceOrder, ArrayList<AdItem> adItemArray) {

        if(sourceOrder == null || sourceOrder.equals("")){
            return adItemArray;
        }

        try {
            JSONArray sourceArray = new JSONArray(sourceOrder);

            ArrayList<AdItem> tempSourceArray = new ArrayList<>();

            for(int i = 0; i < sourceArray.length(); i++) {
                String obj = (String) sourceArray.getString(i);

                AdItem singleSource = null;

                if(obj.equals("a-n-h")){

                    singleSource = findSource(SourceCodes.normalSource, "h", adItemArray);

                } else if(obj.equals("a-n-m")) {

                    singleSource = findSource(SourceCodes.normalSource, "m", adItemArray);

                } else if(obj.equals("a-n-r")) {

                    singleSource = findSource(SourceCodes.normalSource, "r", adItemArray);

                } else if(obj.equals("f-n-h")) {

                    singleSource = findSource(AudienceNetworkInitializer.activityClassName, "h", adItemArray);

                } else if(obj.equals("f-n-r")) {

                    singleSource = findSource(AudienceNetworkInitializer.activityClassName, "r", adItemArray);

                } else if(obj.equals("s")) {

                    // A request for sub-type "n" only matches items whose own sub-type is "n", per
                    // findSource.
                    singleSource = findSource(SourceCodesExtra.sourceTwo, "n", adItemArray);

                }

                if(singleSource != null){
                    tempSourceArray.add(singleSource);
                }
            }

            adItemArray.clear();
            adItemArray.addAll(tempSourceArray);

        } catch(Exception e) {

            e.printStackTrace();

        }

        return adItemArray;
    }

    /**
     * Banner format accepts banner, native and Audience Network codes plus "s"; some codes map to
     * different constants than in filterNormalSources.
     */
    public static ArrayList<AdItem> filterBannerSources(String sourceOrder, ArrayList<AdItem> adItemArray) {

        if(sourceOrder == null || sourceOrder.equals("")){
            return adItemArray;
        }

        try {
            JSONArray sourceArray = new JSONArray(sourceOrder);

            ArrayList<AdItem> tempSourceArray = new ArrayList<>();

            for(int i = 0; i < sourceArray.length(); i++) {
                String obj = (String) sourceArray.getString(i);

                AdItem singleSource = null;

                if(obj.equals("a-b-h")){

                    singleSource = findSource(SourceCodes.bannerSource, "h", adItemArray);

                } else if(obj.equals("a-b-m")){

                    singleSource = findSource(SourceCodes.bannerSource, "m", adItemArray);

                } else if(obj.equals("a-b-r")){

                    singleSource = findSource(SourceCodes.bannerSource, "r", adItemArray);

                } else if(obj.equals("a-n-h")) {

                    // Unlike filterNormalSources, "a-n-*" here resolves to
                    // SourceCodes.nativeSource, and "f-n-*" below to receiverClassName rather than
                    // activityClassName.
                    singleSource = findSource(SourceCodes.nativeSource, "h", adItemArray);

                } else if(obj.equals("a-n-m")){

                    singleSource = findSource(SourceCodes.nativeSource, "m", adItemArray);

                } else if(obj.equals("a-n-r")){

                    singleSource = findSource(SourceCodes.nativeSource, "r", adItemArray);

                } else if(obj.equals("f-b-h")){

                    singleSource = findSource(AudienceNetworkInitializer.helperClassName, "h", adItemArray);

                } else if(obj.equals("f-b-r")){

                    singleSource = findSource(AudienceNetworkInitializer.helperClassName, "r", adItemArray);

                } else if(obj.equals("f-n-h")){

                    singleSource = findSource(AudienceNetworkInitializer.receiverClassName, "h", adItemArray);

                } else if(obj.equals("f-n-r")){

                    singleSource = findSource(AudienceNetworkInitializer.receiverClassName, "r", adItemArray);

                } else if(obj.equals("s")){

                    // Here "s" resolves to SourceCodesExtra.sourceOne, not sourceTwo as in
                    // filterNormalSources.
                    singleSource = findSource(SourceCodesExtra.sourceOne, "n", adItemArray);

                }

                if(singleSource != null){
                    tempSourceArray.add(singleSource);
                }
            }

            adItemArray.clear();
            adItemArray.addAll(tempSourceArray);

        } catch(Exception e) {

            e.printStackTrace();

        }

        return adItemArray;
    }

    /**
     * Returns the first item, in list order, whose source code equals refCode and whose sub-type
     * fits subType, or null if none does. If getSourceCode() returns null the call throws
     * NullPointerException, which the filter methods catch and print.
     */
    public static AdItem findSource(String refCode, String subType, ArrayList<AdItem> adItemArray) {
        for(AdItem singleItem : adItemArray) {
            if(singleItem.getSourceCode().equals(refCode)) {
                // Both empty counts as a match; an empty request never matches a non-empty item
                // sub-type, and the reverse holds too.
                if(TextUtils.isEmpty(subType) == true && TextUtils.isEmpty(singleItem.getSubType()) == true){
                    return singleItem;
                } else if(TextUtils.isEmpty(subType) == false && TextUtils.isEmpty(singleItem.getSubType()) == false) {
                    // Item sub-type "n" acts as a wildcard that satisfies any non-empty request,
                    // such as "h", "m" or "r".
                    if(subType.equals(singleItem.getSubType()) || "n".equals(singleItem.getSubType())) {
                        return singleItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Interstitial format: "a-i-h", "a-i-m" and "a-i-r" map to SourceCodes.interstitialSource,
     * while "f-i-h" and "f-i-r" map to AudienceNetworkInitializer.serviceClassName.
     */
    public static ArrayList<AdItem> filterInterstitialSources(String sourceOrder, ArrayList<AdItem> adItemArray) {
        if(sourceOrder == null || sourceOrder.equals("")){
            return adItemArray;
        }

        try {
            JSONArray sourceArray = new JSONArray(sourceOrder);

            ArrayList<AdItem> tempSourceArray = new ArrayList<>();

            for(int i = 0; i < sourceArray.length(); i++) {
                String obj = (String) sourceArray.getString(i);

                AdItem singleSource = null;

                if(obj.equals("a-i-h")){

                    singleSource = findSource(SourceCodes.interstitialSource, "h", adItemArray);

                } else if(obj.equals("a-i-m")){

                    singleSource = findSource(SourceCodes.interstitialSource, "m", adItemArray);

                } else if(obj.equals("a-i-r")){

                    singleSource = findSource(SourceCodes.interstitialSource, "r", adItemArray);

                } else if(obj.equals("f-i-h")) {

                    singleSource = findSource(AudienceNetworkInitializer.serviceClassName, "h", adItemArray);

                } else if(obj.equals("f-i-r")) {

                    singleSource = findSource(AudienceNetworkInitializer.serviceClassName, "r", adItemArray);

                }

                if(singleSource != null){
                    tempSourceArray.add(singleSource);
                }
            }

            adItemArray.clear();
            adItemArray.addAll(tempSourceArray);

        } catch(Exception e) {

            e.printStackTrace();

        }

        return adItemArray;
    }
}
