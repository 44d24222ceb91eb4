package app.keys;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.common.UserMetadata;
import app.store.TagStore;

/** Custom keys of a session; the mark says they changed since the last write. */
public final class SessionKeys {
    public final AtomicReference<Runnable> queuedWrite = new AtomicReference<>();
    public final AtomicMarkableReference<TagStore> keysRef = new AtomicMarkableReference<>(new TagStore(), false);
    public UserMetadata owner;
    public boolean isInternal;
}
