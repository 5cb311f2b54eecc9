/*
 * Holds each calendar table as a list of ContentValues, keyed by the first path segment of the
 * uri, and creates a table on first use by any call. A query ignores projection, selection and
 * sort order and returns every row of the table. An insert stores a copy of the values with a new
 * _id. A delete matches on the id at the end of the uri. Every call that reads or writes a table
 * is synchronized on the provider, while update and getType change and report nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device's calendar provider (content://com.android.calendar), which the JVM lacks: its tables
 * (calendars, events, reminders) kept in memory with the columns that apps write. A query returns a
 * table's rows; an insert returns the new row's uri; a delete takes a row's uri.
 */
public class CalendarProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    /**
     * One counter shared by all tables, so ids are unique across calendars, events and reminders
     * and are not reused after a delete.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The cursor's columns are _id followed by every key seen in any row, and a row without a
     * column gets null there. For example, rows {title=A} and {title=B, dtstart=5} give the
     * columns _id, title, dtstart, and the first row's dtstart is null.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        List<ContentValues> rows = table(uri);
        // A LinkedHashSet keeps _id first and the other columns in the order they are first seen,
        // and it drops duplicate keys.
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        // An empty table gives a cursor that has only the _id column and no rows.
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // A new ContentValues is built from the caller's values, so adding _id here leaves the
        // caller's object unchanged.
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        table(uri).add(row);
        System.out.println("  calendar: " + uri.getPath() + " + " + row);
        // The query is cleared before the id is appended: inserting into .../events?x=y when the
        // counter is at 3 returns .../events/3.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), row.getAsLong("_id"));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // ContentUris.parseId reads the last path segment, so .../events/3 removes row 3 of the
        // "events" table.
        long id = ContentUris.parseId(uri);
        boolean removed = table(uri).removeIf(row -> row.getAsLong("_id") == id);
        if (removed) {
            System.out.println("  calendar: " + uri.getPath() + " removed");
        }
        return removed ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Creates an empty list for a table name it has not seen, so reads and deletes on an unknown
     * table act on no rows.
     */
    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new ArrayList<>());
    }
}
