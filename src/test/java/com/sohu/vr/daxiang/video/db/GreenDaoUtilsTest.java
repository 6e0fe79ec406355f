/*
 * Checks that download rows written through the greenDAO DownloadInfoDao come back with their
 * fields and their DownloadState, both through a query on the state column and through a load by
 * key. The session is cleared between writing and reading, so the reads build entities from the
 * stored rows rather than returning the cached objects.
 */
package com.sohu.vr.daxiang.video.db;

import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.download.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import gen.db.DownloadInfoDao;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GreenDaoUtilsTest {

    @Test
    public void downloadRowsRoundTripWithTheirStateAndAreFoundByState() {
        DownloadInfoDao dao = GreenDaoUtils.getDaoSession().getDownloadInfoDao();
        // The first constructor argument is the key and the last is the state; v1 is FINISHED and
        // v2 STARTED, so a query on one state must tell them apart.
        dao.insert(new DownloadInfo("v1", 1L, "t", null, "http://x/v1.mp4", "Lake", "s", "d", "/sd/v1.mp4", 10L, 100L, true, false, "VR", null, DownloadState.FINISHED));
        dao.insert(new DownloadInfo("v2", 2L, "t", null, "http://x/v2.mp4", "Sea", "s", "d", "/sd/v2.mp4", 0L, 100L, true, false, "2D", null, DownloadState.STARTED));
        // Clearing the session's identity scope makes the queries below rebuild entities from the
        // database.
        GreenDaoUtils.getDaoSession().clear();

        // The state column is matched by DownloadState.value(), the form the state is stored in.
        List<DownloadInfo> finished = dao.queryBuilder().where(DownloadInfoDao.Properties.State.eq(DownloadState.FINISHED.value())).list();
        assertEquals(1, finished.size());
        assertEquals("Lake", finished.get(0).getLabel());
        assertEquals("/sd/v1.mp4", finished.get(0).getFileSavePath());
        assertEquals(DownloadState.FINISHED, finished.get(0).getState());
        // A load by key must turn the stored value back into the same enum constant.
        assertEquals(DownloadState.STARTED, dao.load("v2").getState());
    }
}
