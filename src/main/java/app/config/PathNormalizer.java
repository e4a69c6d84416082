package app.config;

import java.text.Normalizer;

/**
 * Brings a path to Unicode's composed form, under which the storage may keep a name given in
 * decomposed characters.
 */
public class PathNormalizer {
    public static String normalize(String path) {
        return Normalizer.normalize(path, Normalizer.Form.NFC);
    }
}
