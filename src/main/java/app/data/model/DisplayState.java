package app.data.model;

import app.util.text.StringDecoder;

public class DisplayState {
    private String title;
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
}
