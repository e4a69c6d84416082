/*
 * Pairs a long id with a key; toUri builds a content URI by appending the id to a base URI parsed
 * from a StringDecoder result.
 */
package app.data.model;

import android.content.ContentUris;
import android.net.Uri;

import app.util.text.StringDecoder;

public class ContentRef {

    private long id;
    private String key = "";

    public String getKey() {
        return key;
    }

    public long getId() {
        return id;
    }

    public Uri toUri() {
        return ContentUris.withAppendedId(Uri.parse(StringDecoder.decode("")), getId());
    }
}
