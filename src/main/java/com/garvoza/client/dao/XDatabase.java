/*
 * Room builds the implementation, and Dao opens it as client.db. Schema version 1 holds one table,
 * history_site, which is reached through siteDao.
 */
package com.garvoza.client.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.garvoza.client.dao.dao.HistorySiteDao;
import com.garvoza.client.dao.pojo.HistorySite;

/**
 * The app's database.
 */
@Database(entities = {HistorySite.class}, version = 1, exportSchema = false)
public abstract class XDatabase extends RoomDatabase {

    public abstract HistorySiteDao siteDao();
}
