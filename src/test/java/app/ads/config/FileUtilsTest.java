/*
 * Builds a small zip archive in a temp folder and unpacks it with FileUtils.unzipFile into that
 * same folder. The test passes only if the call reports success and both text files come back byte
 * for byte at their nested paths.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /** The downloaded block rules come as an archive with folders, as BlockRuleCache unpacks it. */
    @Test
    public void anArchiveWithFoldersUnpacksWhole() throws Exception {
        File dir = Files.createTempDirectory("rules").toFile();
        File archive = new File(dir, "rules.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // The archive mixes an explicit directory entry with a file whose folders "css/site/"
            // have no entries of their own, so unzipping must create missing parent folders
            // itself.
            zip.putNextEntry(new ZipEntry("lists/"));
            zip.putNextEntry(new ZipEntry("lists/hosts.txt"));
            zip.write("ads.example\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("css/site/hide.css"));
            zip.write("#ad{}".getBytes(StandardCharsets.UTF_8));
        }

        // The archive is unpacked next to itself, so the target folder already exists and already
        // holds the zip.
        assertTrue(FileUtils.unzipFile(RuntimeEnvironment.getApplication(), archive.getPath(), dir.getPath()));
        assertEquals("ads.example\n", new String(Files.readAllBytes(new File(dir, "lists/hosts.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("#ad{}", new String(Files.readAllBytes(new File(dir, "css/site/hide.css").toPath()), StandardCharsets.UTF_8));
    }
}
