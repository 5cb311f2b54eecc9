/*
 * Concrete Room database for the event queue. It builds the SQLite open helper that creates the
 * single track_events table, hands out one shared EventDaoImpl, and lets Room's invalidation
 * tracker watch that table.
 */
package tv.fennevel.analytics.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

public class EventsDatabase_Impl extends EventsDatabase {
    /**
     * Written once under the lock in getEventDao; it is volatile so that other threads see the
     * fully built DAO without locking.
     */
    private volatile EventDao eventDao;
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1: one row per queued event, the event model kept as JSON text.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps ids rising, so the id of a deleted row is never handed out
                // again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `track_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER, `event` TEXT)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `track_events`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open handle in the RoomDatabase base class and starts change tracking
                // on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
            }
        }, "track_events_v1", "track_events_v1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // delete and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `track_events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, whether or not the delete succeeded. A full WAL
            // checkpoint moves logged pages into the main file, then VACUUM shrinks it, but only
            // when no enclosing transaction is open, because SQLite rejects VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "track_events");
    }

    @Override
    public final EventDao getEventDao() {
        // Double-checked locking: the fast path reads the volatile field without a lock, and the
        // second check inside the lock stops two threads from each creating a DAO.
        if (eventDao != null) {
            return eventDao;
        } else {
            synchronized(this) {
                if(eventDao == null) {
                    eventDao = new EventDaoImpl(this);
                }
                return eventDao;
            }
        }
    }
}
