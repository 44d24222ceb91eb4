package app.common;

import java.util.concurrent.atomic.AtomicMarkableReference;

import app.store.Repository;

/** A session's user value; the mark says a write is pending. */
public final class UserMetadata {
    public final AtomicMarkableReference<String> pendingValue = new AtomicMarkableReference<>(null, false);
    public Repository repository;
    public String sessionId;
}
