/*
 * Writes per-session text files under a root directory. The user value goes to one file, and a key
 * map goes as JSON to either the internal or the ordinary keys file. Each file is written as UTF-8
 * and replaces any earlier contents.
 */
package app.store;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Keeps each session's user value and keys in files below root/<session>. */
public final class Repository {
    public File root;

    public void writeValue(String sessionId, String value) {
        // A null value is stored as an empty file.
        write(sessionId, "user-data", value == null ? "" : value);
    }

    public void writeKeys(String sessionId, Map<?, ?> keys, boolean isInternal) {
        write(sessionId, isInternal ? "internal-keys" : "keys", new JSONObject(keys).toString());
    }

    private void write(String sessionId, String name, String text) {
        File dir = new File(root, sessionId);
        dir.mkdirs();
        // FileOutputStream truncates any earlier file, and try-with-resources closes it even when
        // the write throws.
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("Repository", "Failed to write " + name + " for session " + sessionId, e);
        }
    }
}
