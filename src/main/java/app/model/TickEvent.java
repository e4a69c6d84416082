/*
 * The constructor takes an index but stores nothing, so events carry no data.
 */
package app.model;

public class TickEvent {

    public TickEvent(int index) {

    }
}
