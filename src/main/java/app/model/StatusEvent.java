/*
 * Carries an integer code; PhotoListFragment reloads on 5, SongListFragment on 4.
 */
package app.model;

public class StatusEvent {

    public int code;
    
    public StatusEvent(int code) {
        this.code = code;
    }
}
