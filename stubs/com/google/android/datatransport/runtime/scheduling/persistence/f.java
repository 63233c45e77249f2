// Stand-in for datatransport's SQLiteEventStore: its database with the store's tables, its clock, and transactions.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.widget.q1;

public final class f {
    public interface Clock {
        long i();
    }

    private final SQLiteDatabase db;
    public final Clock b;

    public f(SQLiteDatabase db, Clock clock) {
        this.db = db;
        this.b = clock;
        db.execSQL("CREATE TABLE IF NOT EXISTS transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        if (DatabaseUtils.queryNumEntries(db, "global_log_event_state") == 0) {
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.i()});
        }
    }

    public SQLiteDatabase b() {
        return db;
    }

    // Runs the function on the database in one transaction and returns its result.
    public Object d(q1 function) {
        // Begins at once, with no retry while the database is locked; the real store retries until
        // a lock timeout, then throws.
        db.beginTransaction();
        try {
            Object result = function.a(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
