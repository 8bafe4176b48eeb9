/*
 * Checks the OS codes that select the natives for a set of os.name values, and that unzip refuses
 * an archive entry whose path would land outside the destination folder.
 */
package util;

import static org.junit.Assert.*;

import com.norvotro.xup.ui.TestSupport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class UtilTest {

    @Test
    public void osCodesPickTheNatives() {
        String real = System.getProperty("os.name");
        try {
            // Each name's index is its expected code; FreeBSD matches no prefix, so it gives 3.
            String[] names = {"Windows 10", "Linux", "Mac OS X", "FreeBSD"};
            for (int code = 0; code < names.length; code++) {
                System.setProperty("os.name", names[code]);
                assertEquals(names[code], code, OSUtil.getOS());
            }
        } finally {
            // Restored in finally so that later tests see the real system again.
            System.setProperty("os.name", real);
        }
    }

    @Test
    public void unzipRefusesAnEntryThatLeavesTheDestination() throws IOException {
        File dir = Files.createTempDirectory(new File("target").toPath(), "zip").toFile();
        File zip = new File(dir, "natives.jar");
        // Resolved from _nat, "../escaped.so" lands in dir, one level up.
        TestSupport.writeZip(zip, "../escaped.so", new byte[] {1});
        try {
            ZipUtil.unzip(zip.getPath(), new File(dir, "_nat").getPath());
            fail("an entry outside the destination was written");
        } catch (IOException expected) {
            // unzip must throw and must not have written the file outside _nat.
            assertFalse(new File(dir, "escaped.so").exists());
        }
    }
}
