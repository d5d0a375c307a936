/*
 * Checks how animation cache file names are built from urls and when a written file counts as
 * cached. Names are expected to keep a fixed prefix plus the url's letters and digits, switch to
 * 32 hex digits for a long url, and mark temporary files with .temp before the extension.
 */
package app.tests.cache;

import static app.holder.TaggedHolder.cacheFileName;
import static org.junit.Assert.*;

import app.holder.FileExtension;
import app.holder.TaggedHolder;
import java.io.ByteArrayInputStream;
import java.io.File;
import lottiecache.CacheDirProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationCacheTest {
    @Test
    public void namesShortAndLongUrls() {
        assertEquals("lottie_cache_httpsexamplecomajson.json", cacheFileName("https://example.com/a.json", FileExtension.JSON, false));
        assertEquals("lottie_cache_httpsexamplecomajson.temp.zip", cacheFileName("https://example.com/a.json", FileExtension.ZIP, true));
        // 20 characters of prefix plus 280 letters make a 300-character url, long enough that the
        // name is expected to use 32 lowercase hex digits instead.
        String url = "https://example.com/" + new String(new char[280]).replace('\0', 'a');
        assertTrue(cacheFileName(url, FileExtension.JSON, false).matches("lottie_cache_[0-9a-f]{32}\\.json"));
    }

    @Test
    public void tempFileIsFoundOnlyOnceRenamed() throws Exception {
        TaggedHolder cache = new TaggedHolder(new CacheDirProvider(RuntimeEnvironment.getApplication()), 3);
        String url = "https://example.com/a.zip";
        File temp = cache.writeTempFile(url, new ByteArrayInputStream(new byte[3000]), FileExtension.ZIP);
        assertEquals(3000, temp.length());
        // The temporary name is not a cache hit, so the lookup still reports nothing.
        assertNull(cache.cachedFile(url));
        File done = new File(cache.cacheDir(), cacheFileName(url, FileExtension.ZIP, false));
        // Renaming to the final name in the same directory is what makes the lookup find it.
        assertTrue(temp.renameTo(done));
        assertEquals(done, cache.cachedFile(url));
    }
}
