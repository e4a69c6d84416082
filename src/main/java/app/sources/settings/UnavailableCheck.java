package app.sources.settings;

/**
 * Every call to isAvailable ends in an exception; it never returns a value.
 */
public class UnavailableCheck {

    public boolean isAvailable(){
        // Always fails: throwing null raises a NullPointerException.
        throw null;
    }
}
