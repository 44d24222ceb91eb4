/*
 * Gives debug logging and read-only memory mapping of content uris, where a failed open yields
 * null rather than an exception.
 */
package app.io;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class IoUtils {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Maps the content at uri read-only; null when it cannot be opened. */
    public static MappedByteBuffer mapBuffer(Context context, Uri uri) {
        // The descriptor closes when the try ends, but the returned mapping does not depend on the
        // descriptor or the channel.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = input.getChannel();
                // The whole content is mapped from offset 0, so readers such as
                // MetadataReader.read can index it by absolute offset.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            // Failures to open, map or close all end here, so callers must check for null.
            return null;
        }
    }
}
