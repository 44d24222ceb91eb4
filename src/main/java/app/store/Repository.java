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

    public void writeValue(String key, String value) {
        write(key, "user-data", value == null ? "" : value);
    }

    public void writeKeys(String key, Map<?, ?> keys, boolean isInternal) {
        write(key, isInternal ? "internal-keys" : "keys", new JSONObject(keys).toString());
    }

    private void write(String key, String name, String text) {
        File dir = new File(root, key);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("Repository", "Failed to write " + name + " for session " + key, e);
        }
    }
}
