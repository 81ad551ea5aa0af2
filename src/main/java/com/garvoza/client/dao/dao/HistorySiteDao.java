package com.garvoza.client.dao.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.garvoza.client.dao.pojo.HistorySite;

import java.util.List;

@Dao
public interface HistorySiteDao {

    @Query("SELECT * FROM history_site")
    List<HistorySite> queryAllSites();

    @Insert
    void insertSite(HistorySite site);

    /**
     * Overwrites the row with the site's id.
     */
    @Update
    void updateSite(HistorySite site);
}
