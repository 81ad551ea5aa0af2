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

    private static HistorySite site(String name, double lat) {
        HistorySite site = new HistorySite();
        site.name = name;
        site.address = name + "路1号";
        site.latitude = lat;
        site.longitude = 116.4;
        return site;
    }

    /** History sites are stored, read back, and one is overwritten by id, as the destination history does. */
    @Test
    public void storesReadsAndOverwritesHistorySites() throws Exception {
        HistorySiteDao dao = Dao.instance().getDatabase().siteDao();
        // Room refuses the main thread, so the calls run where the app runs them: off it.
        List<HistorySite> sites = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertSite(site("天安门", 39.90));
            dao.insertSite(site("王府井", 39.91));
            HistorySite newer = site("西单", 39.92);
            newer.id = 1;
            dao.updateSite(newer);
            return dao.queryAllSites();
        }).get();

        assertEquals(2, sites.size());
        HistorySite first = sites.get(0);
        HistorySite second = sites.get(1);
        assertEquals(1, first.id);
        assertEquals("西单", first.name);
        assertEquals("西单路1号", first.address);
        assertEquals(39.92, first.latitude, 1e-9);
        assertEquals("王府井", second.name);
        assertEquals(2, second.id);
    }
}
