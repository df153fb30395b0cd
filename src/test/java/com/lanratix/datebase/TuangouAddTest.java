/*
 * Exercises TuangouAdd's table of joined group-buys on the Robolectric application. check encodes
 * the rows as one "tuan=" query value; rows are also found and removed by id, one at a time or
 * from a list of checked beans.
 */
package com.lanratix.datebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanratix.datebase.manager.TuangouAdd;
import com.lanratix.model.CheXingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The joined group-buys as GroupBuy sends them: "tuan=city,id" pairs split by "%7C", nothing when none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TuangouAddTest {

    @Test
    public void joinedGroupBuysAreListedAndAnEmptyTableListsNone() {
        TuangouAdd db = new TuangouAdd(RuntimeEnvironment.getApplication());
        // An empty table still yields the bare "tuan=" prefix.
        assertEquals("tuan=", db.check());
        db.insert("110000", "7");
        db.insert("310000", "9");
        // Pairs come out in insertion order, joined by %7C, the URL-encoded "|".
        assertEquals("tuan=110000,7%7C310000,9", db.check());
    }

    @Test
    public void aGroupBuyIsFoundAndRemovedByItsId() {
        TuangouAdd db = new TuangouAdd(RuntimeEnvironment.getApplication());
        db.insert("110000", "7");
        db.insert("310000", "9");
        db.insert("440100", "12");
        assertTrue(db.checkIsEx("9"));
        db.deleteInUserId("9");
        assertFalse(db.checkIsEx("9"));
        CheXingBean checked = new CheXingBean();
        checked.ID = "12";
        checked.setCheck(true);
        ArrayList<CheXingBean> list = new ArrayList<CheXingBean>();
        list.add(checked);
        // Only the one checked bean is passed, so the returned list is empty and row 12 is
        // deleted, leaving id 7 alone.
        assertEquals(0, db.deleteList(list).size());
        assertEquals("tuan=110000,7", db.check());
    }
}
