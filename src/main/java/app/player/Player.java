/*
 * Owns one AnalyticsCollector, created with the player and never replaced.
 */
package app.player;

import app.analytics.AnalyticsCollector;

public final class Player {
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();
}
