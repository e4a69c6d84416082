/*
 * Carries one AdInfo, named file, in a public mutable field.
 */
package app.model;

import app.data.model.AdInfo;

public class FileEvent {
    public AdInfo file;

    public FileEvent(AdInfo file) {
        this.file = file;
    }
}
