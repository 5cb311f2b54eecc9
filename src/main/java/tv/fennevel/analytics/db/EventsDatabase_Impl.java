package tv.fennevel.analytics.db;

import android.arch.persistence.room.InvalidationTracker;

public class EventsDatabase_Impl extends EventsDatabase {
    /**
     * Volatile so the unlocked first read in getEventDao() sees a fully built DAO.
     */
    private volatile EventDao eventDao;
    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Tracks invalidation for the track_events table only.
        return new InvalidationTracker(this, "track_events");
    }

    @Override
    public final EventDao getEventDao() {
        if (eventDao != null) {
            return eventDao;
        } else {
            // The check is repeated under the lock so that concurrent first calls create only one
            // DAO.
            synchronized(this) {
                if(eventDao == null) {
                    eventDao = new EventDaoImpl(this);
                }
                return eventDao;
            }
        }
    }
}
