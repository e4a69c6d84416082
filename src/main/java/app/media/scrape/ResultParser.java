/*
 * Contract for turning fetched page HTML into StreamInfo candidates.
 */
package app.media.scrape;

import android.content.Context;

import java.util.ArrayList;

import app.net.model.StreamInfo;

public interface ResultParser
{
    ArrayList<StreamInfo> parse(Context context, String title, String url, String html);
}
