/*
 * Holds a path and a name, both set in the constructor and only read afterwards.
 */
package app.media.util;

public class NamedPath {
    private String path = "";
    private String name = "";

    public NamedPath(String path, String name) {
        this.path = path;
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
