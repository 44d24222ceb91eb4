package app.render;

import player.EventDispatcher;

/** Renderer listener whose events go to the player's dispatcher (exec DispatchTask kind 8). */
public final class RendererListener {
    public final EventDispatcher dispatcher;

    public RendererListener(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
