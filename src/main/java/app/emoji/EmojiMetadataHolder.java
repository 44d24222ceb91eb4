package app.emoji;

import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.function.Consumer;

import app.collections.CompactMap;
import app.dispatch.Dispatcher;

/** Emoji typeface and metadata, with the callbacks waiting for it and the outputs it serves. */
public final class EmojiMetadataHolder {
    public final Typeface typeface;
    public final ByteBuffer metadata;
    public final ArrayList<Consumer<EmojiMetadataHolder>> callbacks = new ArrayList<>();
    public Dispatcher dispatcher;
    public CompactMap outputs;

    public EmojiMetadataHolder(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
