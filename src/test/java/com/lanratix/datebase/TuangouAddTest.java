package com.lanratix.datebase;

import static org.junit.Assert.assertEquals;

import com.lanratix.datebase.manager.TuangouAdd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The joined group-buys as GroupBuy sends them: "tuan=city,id" pairs split by "%7C", nothing when none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TuangouAddTest {

    @Test
    public void joinedGroupBuysAreListedAndAnEmptyTableListsNone() {
        TuangouAdd db = new TuangouAdd(RuntimeEnvironment.getApplication());
        assertEquals("tuan=", db.check());
        db.insert("110000", "7");
        db.insert("310000", "9");
        assertEquals("tuan=110000,7%7C310000,9", db.check());
    }
}
