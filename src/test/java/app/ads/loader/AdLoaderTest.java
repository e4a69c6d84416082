/*
 * Checks which interstitial ad units AdLoader.loadInterstitialAds builds for a device's SIM
 * country, and in what order. Each list is summed up as "subType=id" pairs. An India SIM takes the
 * India units in the order of the given JSON source list. Any other country, with an empty order
 * string, takes the default units in their built order.
 */
package app.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ad.list.AudienceNetworkInitializer;
import ads.request.SourceCodes;
import app.mediation.ads.AdItem;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the SIM country on the shadow TelephonyManager of the same application context the
     * loader is given.
     */
    private void setSimCountry(String iso) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /**
     * For example, two items with sub types h and r give "h=ID1 r=ID2"; trim drops the trailing
     * space.
     */
    private static String describe(ArrayList<AdItem> items) {
        StringBuilder sb = new StringBuilder();
        for (AdItem item : items) {
            sb.append(item.getSubType()).append('=').append(item.getParams().getId()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void indiaAndOtherRegionsGetTheirOwnUnitsAndRemoteOrder() {
        // A lower-case SIM country still selects the India units; the given source order applies.
        setSimCountry("in");
        // Four names go in but three items come out, so the "unknown" name yields no item. The
        // rest follow the given order.
        ArrayList<AdItem> india = AdLoader.loadInterstitialAds(context, "[\"f-i-h\",\"a-i-r\",\"a-i-h\",\"unknown\"]");
        assertEquals("h=YOUR_FB_PLACEMENT_ID_INTERSTITIAL_IN r=ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_IN_R"
                + " h=ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_IN_H", describe(india));
        // The first item's source code must be AudienceNetworkInitializer.serviceClassName, and
        // the second's extras must carry the India position key.
        assertEquals(AudienceNetworkInitializer.serviceClassName, india.get(0).getSourceCode());
        assertEquals("AD_INTERSTITIAL_IN", india.get(1).getParams().getExtras().getString("ad_position_key"));

        // Elsewhere the default units come in their built order, as no remote order is set.
        setSimCountry("us");
        ArrayList<AdItem> other = AdLoader.loadInterstitialAds(context, "");
        assertEquals("h=ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_H m=ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_M"
                + " r=ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_R h=YOUR_FB_PLACEMENT_ID_INTERSTITIAL", describe(other));
        // The default list's first item uses SourceCodes.interstitialSource and the plain position
        // key.
        assertEquals(SourceCodes.interstitialSource, other.get(0).getSourceCode());
        assertEquals("AD_INTERSTITIAL", other.get(0).getParams().getExtras().getString("ad_position_key"));
    }
}
