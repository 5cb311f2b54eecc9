package tv.fennevel.analytics.db;

import android.arch.persistence.room.RoomDatabase;

/**
 * EventDao on the Room database that owns table track_events.
 */
public class EventDaoImpl implements EventDao {

    private final RoomDatabase __db;

    public EventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
