// Stand-in for a merged R8 class: the event store's load-active-contexts function, and an outlined cast of a stripped type.
package androidx.appcompat.widget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.j;

import java.util.ArrayList;
import java.util.List;

public final class q1 {
    // The cast to a type R8 stripped from the build: it always fails.
    public static void b() {
        throw new ClassCastException();
    }

    // Lists every transport context that has stored events.
    public Object a(SQLiteDatabase db) {
        List<j> contexts = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT DISTINCT t.backend_name, t.priority FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", null)) {
            while (cursor.moveToNext()) {
                contexts.add(new j(cursor.getString(0), cursor.getInt(1)));
            }
        }
        return contexts;
    }
}
