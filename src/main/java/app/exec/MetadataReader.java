package app.exec;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

/** Finds the emoji metadata ("Emji" entry of the OpenType meta table) in a font file. */
public final class MetadataReader {
    private static final int META_TAG = 0x6D657461;
    private static final int EMOJI_TAG = 0x456D6A69;

    public static ByteBuffer read(MappedByteBuffer font) throws IOException {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tableCount = buffer.getShort(4) & 0xFFFF;
        int metaOffset = -1;
        // Table records of 16 bytes follow the 12-byte header: tag, checksum, offset, length.
        for (int i = 0; i < tableCount; i++) {
            int record = 12 + i * 16;
            if (buffer.getInt(record) == META_TAG) {
                metaOffset = buffer.getInt(record + 8);
                break;
            }
        }
        if (metaOffset == -1) {
            throw new IOException("Cannot read metadata.");
        }
        // The meta table: version, flags, reserved, map count, then maps of tag, offset, length.
        int mapCount = buffer.getInt(metaOffset + 12);
        for (int i = 0; i < mapCount; i++) {
            int map = metaOffset + 16 + i * 12;
            if (buffer.getInt(map) == EMOJI_TAG) {
                buffer.position(metaOffset + buffer.getInt(map + 4));
                buffer.limit(buffer.position() + buffer.getInt(map + 8));
                return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
