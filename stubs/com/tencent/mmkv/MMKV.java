// Stand-in for the native-only MMKV key/value store (com.tencent.mmkv.MMKV): a small file-backed map.
// initialize(context) picks a folder under the context's files dir; each id has one instance, whose
// values are kept in memory and written to <folder>/<id>.properties on every change, so they survive a
// new instance. Each value is stored with its type; reading it as another type gives the default.
// The process mode is accepted but not otherwise used (one process here).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.LinkedHashSet;
import java.nio.charset.StandardCharsets;

/**
 * Each value is kept as "<type letter>:<text>" in a Properties map; bytes and each string-set item
 * are Base64 text, and a float is its raw int bits. Every change rewrites the whole map to a .tmp
 * file that is then moved over the store file, unlike the real MMKV, which keeps its data in a
 * memory-mapped file. Any character of an id other than a letter, digit, '_', '-' or '.' becomes
 * '_' in the file name, so two different ids can share a file.
 */
public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static File rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                values.clear();
            }
        }
    }

    /** Picks the folder "mmkv" under the context's files dir and returns its path. */
    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        if (!dir.equals(rootDir)) {
            // A new folder: stores opened later read from it.
            rootDir = dir;
            instances.clear();
        }
        return dir.getAbsolutePath();
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize(context) must be called first");
        }
        if (mode != SINGLE_PROCESS_MODE && mode != MULTI_PROCESS_MODE) {
            throw new IllegalArgumentException("unknown mode " + mode);
        }
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, fileName(mmapID)));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    private static String fileName(String id) {
        StringBuilder sb = new StringBuilder();
        for (char c : id.toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' ? c : '_');
        }
        return sb + ".properties";
    }

    // Typed storage: "<type letter>:<text>".

    private synchronized boolean put(String key, char type, String text) {
        if (text == null) {
            values.remove(key);
        } else {
            values.setProperty(key, type + ":" + text);
        }
        return save();
    }

    private synchronized String get(String key, char type) {
        String raw = values.getProperty(key);
        if (raw == null || raw.length() < 2 || raw.charAt(0) != type || raw.charAt(1) != ':') {
            return null;
        }
        return raw.substring(2);
    }

    private boolean save() {
        File dir = file.getParentFile();
        dir.mkdirs();
        File tmp = new File(dir, file.getName() + ".tmp");
        try {
            try (OutputStream out = new FileOutputStream(tmp)) {
                values.store(out, null);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }

    public boolean encode(String key, String value) {
        return put(key, 'S', value);
    }

    public boolean encode(String key, int value) {
        return put(key, 'I', Integer.toString(value));
    }

    public boolean encode(String key, long value) {
        return put(key, 'L', Long.toString(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, 'Z', Boolean.toString(value));
    }

    public boolean encode(String key, float value) {
        return put(key, 'F', Integer.toString(Float.floatToRawIntBits(value)));
    }

    public boolean encode(String key, byte[] value) {
        return put(key, 'B', value == null ? null : Base64.getEncoder().encodeToString(value));
    }

    public String decodeString(String key, String defaultValue) {
        String s = get(key, 'S');
        return s != null ? s : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        String s = get(key, 'I');
        return s != null ? Integer.parseInt(s) : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        String s = get(key, 'L');
        return s != null ? Long.parseLong(s) : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String s = get(key, 'Z');
        return s != null ? Boolean.parseBoolean(s) : defaultValue;
    }

    public float decodeFloat(String key, float defaultValue) {
        String s = get(key, 'F');
        return s != null ? Float.intBitsToFloat(Integer.parseInt(s)) : defaultValue;
    }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        String s = get(key, 'B');
        return s != null ? Base64.getDecoder().decode(s) : defaultValue;
    }

    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            return put(key, 'T', null);
        }
        StringBuilder sb = new StringBuilder();
        for (String item : value) {
            if (sb.length() > 0) sb.append(',');
            sb.append(Base64.getEncoder().encodeToString(item.getBytes(StandardCharsets.UTF_8)));
        }
        return put(key, 'T', sb.toString());
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        String s = get(key, 'T');
        if (s == null) {
            return defaultValue;
        }
        Set<String> set = new LinkedHashSet<>();
        for (String item : s.split(",")) {
            if (!item.isEmpty()) set.add(new String(Base64.getDecoder().decode(item), StandardCharsets.UTF_8));
        }
        return set;
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }
}
