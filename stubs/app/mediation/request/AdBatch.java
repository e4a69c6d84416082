// Stand-in for the outside ad-mediation SDK's request batch: the items to try in order and the
// listener that hears the result.
package app.mediation.request;

import java.util.ArrayList;
import java.util.List;

import app.mediation.ads.AdItem;
import app.mediation.ads.listener.AdListener;

public class AdBatch {
    private final AdListener listener;
    private final ArrayList<AdItem> items = new ArrayList<>();

    public AdBatch(AdListener listener) {
        this.listener = listener;
    }

    public void addAll(List<AdItem> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public ArrayList<AdItem> getItems() {
        return items;
    }

    public AdListener getListener() {
        return listener;
    }
}
