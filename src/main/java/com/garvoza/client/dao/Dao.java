package com.garvoza.client.dao;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvoza.client.lib.app.XApp;

/**
 * The app's one SharedPreferences and its database. Database calls must run off the main thread.
 */
public class Dao {

    private static final String DB_NAME = "client.db";

    private static Dao sDao;

    private final Context context;
    private final SharedPreferences preferences;
    private final XDatabase database;

    /**
     * One Dao per application: it is built on first use from XApp's context.
     */
    public static synchronized Dao instance() {
        Context context = XApp.context();
        // A context other than the one held replaces the Dao with a new one built on it.
        if (sDao == null || sDao.context != context) {
            sDao = new Dao(context);
        }
        return sDao;
    }

    private Dao(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Room opens the database only on first use. Without allowMainThreadQueries, which is not
        // set here, its calls throw on the main thread.
        database = Room.databaseBuilder(context, XDatabase.class, DB_NAME).build();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getPreferencesEditor() {
        // Each call returns a new editor. Its changes need apply or commit.
        return preferences.edit();
    }

    public XDatabase getDatabase() {
        return database;
    }
}
