/*
 * Room generates the SQL for these calls on XDatabase's history_site table.
 */
package com.garvoza.client.dao.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.garvoza.client.dao.pojo.HistorySite;

import java.util.List;

@Dao
public interface HistorySiteDao {

    /**
     * No ORDER BY, so the query does not fix the row order.
     */
    @Query("SELECT * FROM history_site")
    List<HistorySite> queryAllSites();

    /**
     * An id of 0 lets autoGenerate assign a new id.
     */
    @Insert
    void insertSite(HistorySite site);

    /**
     * Deletes the row with the site's id.
     */
    @Delete
    void deleteSite(HistorySite site);
}
