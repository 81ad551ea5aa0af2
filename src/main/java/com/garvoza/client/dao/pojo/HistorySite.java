package com.garvoza.client.dao.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A destination the passenger ordered to, kept for the destination picker's history.
 */
@Entity(tableName = "history_site")
public class HistorySite {
    /**
     * An id of 0 on insert gets a new rowid.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
