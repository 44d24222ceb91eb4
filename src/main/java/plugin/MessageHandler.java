package plugin;

/**
 * Handles the messages sent to a plugin node.
 */
public interface MessageHandler {}
