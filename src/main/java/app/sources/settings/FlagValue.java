/*
 * Mutable holder for a single boolean; the constructor sets it through setFlag.
 */
package app.sources.settings;

public class FlagValue {

    private boolean flag;

    public FlagValue(boolean flag) {
        this.setFlag(flag);
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
