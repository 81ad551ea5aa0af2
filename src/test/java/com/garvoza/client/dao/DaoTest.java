package com.garvoza.client.dao;

import com.garvoza.client.dao.dao.HistorySiteDao;
import com.garvoza.client.dao.pojo.HistorySite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * Address is built from the name, so checking the address also proves which row came back;
     * latitude tells the rows apart.
     */
    private static HistorySite site(String name, double lat) {
        HistorySite site = new HistorySite();
        site.name = name;
        site.address = name + "路1号";
        site.latitude = lat;
        site.longitude = 116.4;
        return site;
    }

    /** History sites are stored and read back oldest first, and the oldest gives way, as the destination history does. */
    @Test
    public void storesReadsAndReplacesTheOldestHistorySite() throws Exception {
        HistorySiteDao dao = Dao.instance().getDatabase().siteDao();
        // Room refuses the main thread, so the calls run where the app runs them: off it.
        List<HistorySite> sites = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertSite(site("天安门", 39.90));
            dao.insertSite(site("王府井", 39.91));
            // Row 0 of the query is the oldest, so this removes the first site inserted.
            dao.deleteSite(dao.queryAllSites().get(0));
            dao.insertSite(site("西单", 39.92));
            return dao.queryAllSites();
        }).get();

        assertEquals(2, sites.size());
        HistorySite first = sites.get(0);
        HistorySite second = sites.get(1);
        assertEquals("王府井", first.name);
        // After row 1 is deleted, the next insert gets id 3, not 1: ids are not reused.
        assertEquals(2, first.id);
        assertEquals(3, second.id);
        assertEquals("西单", second.name);
        assertEquals("西单路1号", second.address);
        assertEquals(39.92, second.latitude, 1e-9);
    }
}
