package app.ads.extra;

import java.util.ArrayList;

import app.ads.source.SourceCodesExtra;
import app.mediation.ads.AdItem;
import app.mediation.ads.AdParams;

/**
 * Appends the extra items, one per extra source, with subtype "n" so that any position token of
 * the filters can pick them.
 */
public class ExtraAdHelper {
    public static void addExtra(ArrayList<AdItem> ads, int layoutId) {
        for (String source : new String[]{SourceCodesExtra.sourceOne, SourceCodesExtra.sourceTwo}) {
            AdParams params = new AdParams(source);
            if (layoutId != 0) {
                params.getExtras().putInt("layout_id", layoutId);
            }
            ads.add(new AdItem(source, "n", params));
        }
    }
}
