/*
 * Points at the Loader whose scheduled flag marks this task as posted.
 */
package app.loader;

public final class LoaderTask {
    public Loader loader;
}
