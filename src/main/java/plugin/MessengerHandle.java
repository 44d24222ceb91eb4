package plugin;

/**
 * The binary messenger a plugin talks through.
 */
public interface MessengerHandle {}
