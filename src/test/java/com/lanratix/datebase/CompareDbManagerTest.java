package com.lanratix.datebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.model.CheXingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompareDbManagerTest {

    private static CheXingBean car(String id, String name) {
        CheXingBean b = new CheXingBean();
        b.setID(id);
        b.setZH_NAME(name);
        b.setCHEXI_ZH_NAME("速腾");
        b.setGUIDE_PRICE("13.58");
        return b;
    }

    @Test
    public void comparedCarsAreKeptAndRemovedById() {
        CompareDbManager db = new CompareDbManager(RuntimeEnvironment.getApplication());
        assertTrue(db.insert(car("101", "1.4T 手动舒适型")));
        assertTrue(db.insert(car("102", "1.4T 自动豪华型")));

        ArrayList<CheXingBean> all = new CompareDbManager(RuntimeEnvironment.getApplication()).check();
        assertEquals(2, all.size());
        assertEquals("1.4T 手动舒适型", all.get(0).getZH_NAME());
        assertEquals("速腾", all.get(1).getCHEXI_ZH_NAME());
        assertTrue(db.checkIsEx("102"));

        db.deleteInUserId("101");
        assertFalse(db.checkIsEx("101"));
        assertEquals(1, db.listNumber());
        db.delete();
        assertEquals(0, db.listNumber());
    }
}
