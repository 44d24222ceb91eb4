package app.events

/** Forwards audio source errors (TaskRunnable kind 21). */
class EventForwarder(val source: Any?)
