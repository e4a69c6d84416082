// Stand-in for the outside ad-mediation SDK's request parameters: a unit id and its extras.
package app.mediation.ads;

import android.os.Bundle;

public class AdParams {
    private final String id;
    private final Bundle extras = new Bundle();

    public AdParams(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Bundle getExtras() {
        return extras;
    }
}
