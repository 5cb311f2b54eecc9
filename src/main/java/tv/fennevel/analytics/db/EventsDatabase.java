/*
 * Room database type whose only entry point is the event DAO.
 */
package tv.fennevel.analytics.db;

import android.arch.persistence.room.RoomDatabase;

public abstract class EventsDatabase extends RoomDatabase {

    public abstract EventDao getEventDao();

}
