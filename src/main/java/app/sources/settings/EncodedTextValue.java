/*
 * Holds one string: the given text when AdGate.shouldShowAd is true, otherwise the result of
 * TextCodec.encode on it. The constructor applies that rule through setText.
 */
package app.sources.settings;

import android.content.Context;

import app.ads.loader.settings.AdGate;
import app.ads.loader.util.TextCodec;

public class EncodedTextValue {

    private String text;

    public EncodedTextValue(Context context, String text) {
        setText(context, text);

    }

    public String getText() {
        return this.text;
    }

    public void setText(Context context, String text) {
        if(AdGate.shouldShowAd(context)) {
            this.text = text;
        } else {

            this.text = TextCodec.encode(text);
        }

    }
}
