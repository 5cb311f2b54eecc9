package tv.fennevel.analytics.db;

/**
 * Data access to the queued analytics events (table track_events).
 */
public interface EventDao {
}
