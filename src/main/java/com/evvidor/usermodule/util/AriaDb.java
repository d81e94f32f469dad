package com.evvidor.usermodule.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.arialyy.aria.orm.DelegateWrapper;

import java.lang.reflect.Field;

/**
 * Closes the download database of Aria when the account changes (login, logout) and opens it
 * again, so the next account starts from a fresh connection. Aria keeps the database and its
 * helper in private singletons, which are reached here by name.
 */
public final class AriaDb {

    private AriaDb() {
    }

    public static void close(DelegateWrapper wrapper, Context context) {
        try {
            Field db = DelegateWrapper.class.getDeclaredField("mDb");
            db.setAccessible(true);
            SQLiteDatabase database = (SQLiteDatabase) db.get(wrapper);
            if (database != null) {
                database.close();
            }
            reset(DelegateWrapper.class);
            reset(Class.forName("com.arialyy.aria.orm.SqlHelper"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DelegateWrapper.init(context);
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
