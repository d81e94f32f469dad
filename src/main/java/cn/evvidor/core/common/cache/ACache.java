/*
 * Values go in through put, which builds the header-plus-value text and hands it to write, and
 * come out through getAsString, which splits at the first newline, checks the header and may
 * delete an expired file through remove. The static get methods share one instance per absolute
 * folder path, so callers naming the same folder share one object and its write lock. Only writes
 * synchronize; reads and removals take no lock.
 */
package cn.evvidor.core.common.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key/value cache kept as files in cacheDir/cacheName, one file a key (named by the key's
 * MD5). Each file holds a first line, "-" or the expiry time in milliseconds when the value was
 * given a lifetime in seconds, then the value; reading a value after its expiry removes it and
 * gives null. One instance a folder.
 */
public class ACache {
    /**
     * Keyed by absolute path, so get(ctx) called twice yields the same instance; guarded by the
     * static synchronized get(File).
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private static final String NO_EXPIRY = "-";

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static ACache get(Context ctx, String cacheName) {
        return get(new File(ctx.getCacheDir(), cacheName));
    }

    public static synchronized ACache get(File cacheDir) {
        String key = cacheDir.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(cacheDir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        // A null value writes nothing and leaves any earlier entry for the key as it was.
        write(key, value == null ? null : NO_EXPIRY + "\n" + value);
    }

    /**
     * Keeps the value for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        // Multiplying by 1000L keeps the sum in long, so a large saveTime can't overflow int; at
        // 1000000 ms with saveTime 60 the header becomes 1060000.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        write(key, value == null ? null : expiry + "\n" + value);
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String raw = read(file);
        if (raw == null) {
            return null;
        }
        int newline = raw.indexOf('\n');
        // A file with no newline is not in the header format, so it reads as absent and is not
        // deleted.
        if (newline < 0) {
            return null;
        }
        String head = raw.substring(0, newline);
        if (!NO_EXPIRY.equals(head)) {
            long expiry;
            try {
                expiry = Long.parseLong(head);
            } catch (NumberFormatException e) {
                return null;
            }
            // The test is strictly greater: at exactly 1060000 the value is still returned, and at
            // 1060001 the file is deleted and null comes back.
            if (System.currentTimeMillis() > expiry) {
                remove(key);
                return null;
            }
        }
        // Only the first newline splits, so a value may hold newlines of its own.
        return raw.substring(newline + 1);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        return new File(dir, cn.evvidor.core.common.utils.MD5FileUtil.getMD5(key));
    }

    private void write(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        synchronized (this) {
            // The folder is made again in case it vanished after construction, since
            // FileOutputStream creates no parent folders.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file(key))) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            // Reads until the buffer sized from the file length is full or the stream ends, then
            // decodes only the bytes actually read.
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
