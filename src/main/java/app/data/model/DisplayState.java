/*
 * Holds the text, position and look of one displayed item: title, subtitle, message, footer,
 * label, an index, an enabled flag, two colour strings, an icon resource id and an icon URL. Each
 * value is read and written through plain getters and setters with no checks, so callers own
 * whatever they set. Until set, every string except message is null, enabled is false, and index
 * and iconRes are zero.
 */
package app.data.model;

import app.util.text.StringDecoder;

public class DisplayState {
    private String title;
    /**
     * Unlike the other strings, this starts from whatever the decoder returns instead of Java's
     * default null.
     */
    private String message = StringDecoder.decode("");

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFooter() {
        return footer;
    }

    private String footer;

    public String getLabel() {
        return label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String subtitle;
    private String label;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;
    public int getIndex() {
        return index;
    }
    private int index;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // A recommended site's tile: its name is the title, its colours and icon are its own
    private String backgroundColor;
    private String textColor;
    /**
     * Android resource id for the icon; stays zero until setIconRes is called.
     */
    private int iconRes;
    private String iconUrl;
    private boolean ad;

    /**
     * Reads the same field as getTitle, so setTitle changes both results.
     */
    public String getName() {
        return title;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAd() {
        return ad;
    }
}
