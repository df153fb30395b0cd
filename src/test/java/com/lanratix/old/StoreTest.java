package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.datebase.manager.CollectChexingDbManager;
import com.lanratix.datebase.manager.CollectJingxiaoshangDbManager;
import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.httpmanager.CalculatoerCarHTTPManager;
import com.lanratix.httpmanager.DealerHTTPManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.ui.main.DeskActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Compare and Collect keep the cars (and dealers) saved in the SQLite store across a restart. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final List<Integer> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.what);
        }
    };

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    private ActivityController<DeskActivity> restart(ActivityController<DeskActivity> desk) {
        desk.pause().stop().destroy();
        return OldDesk.open();
    }

    @Test
    public void comparedAndCollectedCarsStayAcrossARestart() {
        // a series' cars and dealers as the old screens fetch them, saved the way they save them
        CalculatoerCarHTTPManager cars = new CalculatoerCarHTTPManager(RuntimeEnvironment.getApplication(), handler);
        cars.getBrandCarList("301");
        Map<String, Object> where = new HashMap<>();
        where.put("serialId", "301");
        where.put("cityId", "110000");
        DealerHTTPManager dealers = new DealerHTTPManager(RuntimeEnvironment.getApplication(), handler);
        dealers.getBrandCarList(where);
        TestSupport.waitFor(() -> replies.contains(5101) && replies.contains(5103));
        CompareDbManager compare = new CompareDbManager(RuntimeEnvironment.getApplication());
        for (CheXingBean car : cars.brandcarList) {
            car.setCHEXI_ZH_NAME("速腾");
            compare.insert(car);
        }
        new CollectChexingDbManager(RuntimeEnvironment.getApplication()).insert(cars.brandcarList.get(1));
        new CollectJingxiaoshangDbManager(RuntimeEnvironment.getApplication()).insert(dealers.dealerList.get(0));

        ActivityController<DeskActivity> desk = OldDesk.open();
        tap(desk.get(), R.id.desktop_top_layout5);
        assertEquals("速腾 1.6L 手动时尚型", text(desk.get(), R.id.compareview1_txt1));
        desk = restart(desk);
        tap(desk.get(), R.id.desktop_top_layout5);
        assertEquals("速腾 1.6L 手动时尚型", text(desk.get(), R.id.compareview1_txt1));
        assertEquals("速腾 1.8TSI 自动旗舰型", text(desk.get(), R.id.compareview1_txt2));
        tap(desk.get(), R.id.desktop_top_layout7);
        ListView saved = desk.get().findViewById(R.id.collect_view1_listview);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("厂商指导价:19.98万", rowText(saved.getAdapter(), 0, R.id.collectview1_listviewitem_txt2));
        ListView savedDealers = desk.get().findViewById(R.id.collect_view2_listview);
        assertEquals("北京运通兴华一汽-大众4S店", rowText(savedDealers.getAdapter(), 0, R.id.collectview2_listviewitem_txt1));

        // delete the first compared car and the collected car
        tap(desk.get(), R.id.desktop_top_layout5);
        desk.get().findViewById(R.id.compare_delete).performClick();
        desk.get().findViewById(R.id.compareview2_item_image1).performClick();
        desk.get().findViewById(R.id.compareview2_btn_delete).performClick();
        tap(desk.get(), R.id.desktop_top_layout7);
        desk.get().findViewById(R.id.collect_delete).performClick();
        saved.performItemClick(saved, 0, 0);
        desk.get().findViewById(R.id.collect_layou1_btn_delete).performClick();

        desk = restart(desk);
        tap(desk.get(), R.id.desktop_top_layout5);
        assertEquals("速腾 1.8TSI 自动旗舰型", text(desk.get(), R.id.compareview1_txt1));
        assertEquals(View.GONE, desk.get().findViewById(R.id.compareview1_txt2).getVisibility());
        tap(desk.get(), R.id.desktop_top_layout7);
        assertEquals(0, ((ListView) desk.get().findViewById(R.id.collect_view1_listview)).getAdapter().getCount());
        assertEquals(1, ((ListView) desk.get().findViewById(R.id.collect_view2_listview)).getAdapter().getCount());
    }
}
