/*
 * Classifies file names into numeric categories by comparing them with per-category lists of
 * suffix strings. The constructor fills each list once through StringDecoder, and later calls only
 * read them. getCategoryOfPath cuts a path down to the text after the last occurrence of a decoded
 * marker, getCategory tests that text against the lists in a fixed order and maps the first hit to
 * a code, and getExtension turns a code back into a suffix string, using a MIME type for code 3. A
 * shared instance is available through getInstance.
 */
package app.config;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.text.StringDecoder;

public class FileTypeDetector {
    /**
     * Each list is filled by its init method in the constructor and only read afterwards; the
     * field initializers mean the null branches in the init methods do not run during
     * construction.
     */
    private ArrayList<String> videoExtensions = new ArrayList<>();
    private ArrayList<String> documentExtensions = new ArrayList<>();
    private ArrayList<String> audioExtensions = new ArrayList<>();
    private ArrayList<String> apkExtensions = new ArrayList<>();
    private ArrayList<String> archiveExtensions = new ArrayList<>();
    private ArrayList<String> ebookExtensions = new ArrayList<>();
    /**
     * Created lazily by getInstance; the constructor is public, so separately built instances hold
     * their own lists.
     */
    private static FileTypeDetector instance;

    /**
     * Adds the entries only when the list is empty, so a repeated call cannot duplicate them. The
     * other init methods follow the same pattern.
     */
    private void initDocumentExtensions() {
        if (this.documentExtensions == null) {
            this.documentExtensions = new ArrayList<>();
        }
        if (this.documentExtensions.size() == 0) {
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
            this.documentExtensions.add(StringDecoder.decode(""));
        }
    }

    private void initEbookExtensions() {
        if (this.ebookExtensions == null) {
            this.ebookExtensions = new ArrayList<>();
        }
        if (this.ebookExtensions.size() == 0) {
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
            this.ebookExtensions.add(StringDecoder.decode(""));
        }
    }

    private void initArchiveExtensions() {
        if (this.archiveExtensions == null) {
            this.archiveExtensions = new ArrayList<>();
        }
        if (this.archiveExtensions.size() == 0) {
            this.archiveExtensions.add(StringDecoder.decode(""));
            this.archiveExtensions.add(StringDecoder.decode(""));
        }
    }

    private void initAudioExtensions() {
        if (this.audioExtensions == null) {
            this.audioExtensions = new ArrayList<>();
        }
        if (this.audioExtensions.size() == 0) {
            this.audioExtensions.add(StringDecoder.decode(""));
            this.audioExtensions.add(StringDecoder.decode(""));
            this.audioExtensions.add(StringDecoder.decode(""));
            this.audioExtensions.add(StringDecoder.decode(""));
            this.audioExtensions.add(StringDecoder.decode(""));
            this.audioExtensions.add(StringDecoder.decode(""));
        }
    }

    public static FileTypeDetector getInstance() {
        if (instance == null) {
            instance = new FileTypeDetector();
        }
        return instance;
    }

    private void initVideoExtensions() {
        if (this.videoExtensions == null) {
            this.videoExtensions = new ArrayList<>();
        }
        if (this.videoExtensions.size() == 0) {
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
            this.videoExtensions.add(StringDecoder.decode(""));
        }
    }

    /**
     * Each init method fills its own list and none reads another, so their order does not change
     * the result.
     */
    public FileTypeDetector() {
        initDocumentExtensions();
        initVideoExtensions();
        initAudioExtensions();
        initApkExtensions();
        initArchiveExtensions();
        initEbookExtensions();
    }

    /**
     * Unlike the other init methods, a null list is returned as is rather than replaced; the field
     * initializer keeps it non-null here.
     */
    private void initApkExtensions() {
        if (this.apkExtensions == null) {
            return;
        }
        if (this.apkExtensions.size() == 0) {
            this.apkExtensions.add(StringDecoder.decode(""));
        }
    }

    /**
     * Matches when any stored entry ends with the argument, not the reverse, ignoring case. For a
     * hypothetical entry "abc", isArchive("BC") is true and isArchive("zabc") is false. An empty
     * argument matches whenever the list has entries, and a null argument throws. The other isX
     * methods work the same way.
     */
    public boolean isArchive(String s) {
        Iterator<String> it = this.archiveExtensions.iterator();
        while (it.hasNext()) {
            if (it.next().toLowerCase().endsWith(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public boolean isDocument(String s) {
        Iterator<String> it = this.documentExtensions.iterator();
        while (it.hasNext()) {
            if (it.next().toLowerCase().endsWith(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideo(String s) {
        Iterator<String> it = this.videoExtensions.iterator();
        while (it.hasNext()) {
            if (it.next().toLowerCase().endsWith(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reverse test to isVideo: the argument must end with a stored entry, so for a
     * hypothetical entry "abc" the name "zabc" matches and "bc" does not. This suits full file
     * names rather than bare suffixes.
     */
    public boolean matchesVideoName(String s) {
        Iterator<String> it = this.videoExtensions.iterator();
        while (it.hasNext()) {
            if (s.toLowerCase().endsWith(it.next().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public boolean isApk(String s) {
        Iterator<String> it = this.apkExtensions.iterator();
        while (it.hasNext()) {
            if (it.next().toLowerCase().endsWith(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesDocumentName(String s) {
        Iterator<String> it = this.documentExtensions.iterator();
        while (it.hasNext()) {
            if (s.toLowerCase().endsWith(it.next().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public boolean isAudio(String s) {
        Iterator<String> it = this.audioExtensions.iterator();
        while (it.hasNext()) {
            if (it.next().toLowerCase().endsWith(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first matching list wins, so a name found in both the document and video lists returns
     * 4, never 2. The codes are 4 document, 2 video, 3 audio, 5 apk, 6 archive, 7 ebook, and 100
     * when nothing matches.
     */
    public int getCategory(String name) {
        if (isDocument(name)) {
            return 4;
        }
        if (isVideo(name)) {
            return 2;
        }
        if (isAudio(name)) {
            return 3;
        }
        if (isApk(name)) {
            return 5;
        }
        if (isArchive(name)) {
            return 6;
        }
        if (isEbook(name)) {
            return 7;
        }
        return 100;
    }

    /**
     * Maps a code from getCategory to a fixed decoded string. Code 3 alone depends on mimeType,
     * and codes not listed, including 100, fall through to the last default.
     */
    public String getExtension(int category, String mimeType) {
        if (category == 2) {
            return StringDecoder.decode("");
        }
        if (category == 3) {
            // With no MIME type there is nothing to look up, so a fixed fallback is returned.
            if (TextUtils.isEmpty(mimeType)) {
                return StringDecoder.decode("");
            }
            // MimeTypeMap returns null for a type it does not know; that case and an empty result
            // both fall back to the fixed string, otherwise the found extension is appended to a
            // decoded prefix.
            String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            return TextUtils.isEmpty(extensionFromMimeType) ? StringDecoder.decode("") : StringDecoder.decode("") + extensionFromMimeType;
        } else if (category == 5) {
            return StringDecoder.decode("");
        } else {
            if (category == 6) {
                return StringDecoder.decode("");
            }
            if (category == 7) {
                return StringDecoder.decode("");
            }
            if (category == 4) {
                return StringDecoder.decode("");
            }
            return StringDecoder.decode("");
        }
    }

    public boolean isEbook(String s) {
        Iterator<String> it = this.ebookExtensions.iterator();
        while (it.hasNext()) {
            if (it.next().toLowerCase().endsWith(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 100 for a null or empty path, for a path without the marker, and for any exception,
     * so callers always get a valid code.
     */
    public int getCategoryOfPath(String fullPath) {
        try {
            if (!TextUtils.isEmpty(fullPath) && fullPath.contains(StringDecoder.decode(""))) {
                // lastIndexOf plus one skips the marker itself; a path ending in the marker passes
                // an empty string to getCategory, which then matches the first list that has any
                // entries.
                return getCategory(fullPath.substring(fullPath.lastIndexOf(StringDecoder.decode("")) + 1));
            }
            return 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    /**
     * Like matchesVideoName: true when the argument ends with some audio entry, ignoring case.
     */
    public boolean matchesAudioName(String s) {
        Iterator<String> it = this.audioExtensions.iterator();
        while (it.hasNext()) {
            if (s.toLowerCase().endsWith(it.next().toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
