/*
 * Holds a width, a height and a label, and orders items by area from largest to smallest.
 */
package app.media.scrape;

class SizedItem implements Comparable<SizedItem> {
    private long width;
    private long height;
    private String label;

    public SizedItem(long width, long height, String label) {
        setWidth(width);
        setHeight(height);
        setLabel(label);
    }

    public long getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int compareTo(SizedItem item2) {
        // The operands are swapped relative to an ascending compare, so sorting puts the largest
        // width times height first. For example, 1920x1080 sorts before 1280x720, and equal areas
        // compare as 0 whatever their shape.
        return Long.compare(item2.getWidth() * item2.getHeight(), this.getWidth() * this.getHeight());
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getHeight() {
        return height;
    }

    public void setWidth(long width) {
        this.width = width;
    }
}
