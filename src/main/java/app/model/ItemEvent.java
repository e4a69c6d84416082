/*
 * Carries one AdInfo, named item, in a public mutable field.
 */
package app.model;

import app.data.model.AdInfo;

public class ItemEvent {
    public AdInfo item;

    public ItemEvent(AdInfo item) {
        this.item = item;
    }
}
