/*
 * Carries one StreamInfo target in a public mutable field.
 */
package app.model;

import app.net.model.StreamInfo;

public class SelectionEvent {
    public StreamInfo target;

    public SelectionEvent(StreamInfo target) {
        this.target = target;
    }
}
