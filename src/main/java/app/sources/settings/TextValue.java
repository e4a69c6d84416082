/*
 * Mutable holder for one string with no checks, so null is stored as given.
 */
package app.sources.settings;

public class TextValue {
    private String text;

    public TextValue(String text) {
        this.setText(text);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
