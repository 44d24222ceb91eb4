package plugin;

import engine.EngineBinding;
import engine.EnginePlugin;

/**
 * Base {@link EnginePlugin} whose attach and detach callbacks do nothing.
 */
public class NoOpEnginePlugin implements EnginePlugin {

    /**
     * Implement {@link EnginePlugin#onAttachedToEngine(EngineBinding)} without any
     * code.
     */
    @Override
    public final void onAttachedToEngine(EngineBinding binding) {}

    /** Implement {@link EnginePlugin#onDetachedFromEngine(EngineBinding)} without any code. */
    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {}
}
