package com.lanratix.old;

import static com.lanratix.old.OldDesk.shown;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.httpmanager.CalculatoerCarHTTPManager;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.utiltools.CalculatorTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The calculator page on a car picked from the server: taxes, insurance, total, and the loan. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorDeskTest {

    private final List<Integer> replies = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    private static int yuan(String shown) {
        return Integer.parseInt(shown.replace("￥", "").replace(",", ""));
    }

    @Test
    public void thePickedCarsPriceGivesTaxesInsuranceAndLoan() {
        CalculatoerCarHTTPManager cars = new CalculatoerCarHTTPManager(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        replies.add(msg.what);
                    }
                });
        cars.getBrandCarList("301");
        TestSupport.waitFor(() -> replies.contains(5101));
        ActivityController<DeskActivity> desk = OldDesk.open();

        // what the car picker leaves behind before it goes back to the desk
        BaseApplication app = (BaseApplication) desk.get().getApplication();
        cars.brandcarList.get(0).setCalculator(true);
        app.calculatorCheXingBean = cars.brandcarList.get(0);
        app.calculatorPinpaiName = "大众";
        app.calculatorChenxiName = "速腾";
        app.ViewFLG = 5;
        desk.pause().resume();
        assertEquals(5, shown(desk.get()));
        assertEquals(-1, app.ViewFLG);
        assertEquals("1.6L 手动时尚型", text(desk.get(), R.id.calculrtorcar_tet_chexing));
        assertEquals("135800.0", text(desk.get(), R.id.calculrtorcar_tetpice));

        double taxes = 135800 / 11.7 + 25 * (12 - CalculatorTools.getData()) + 950 + 500;
        double insurance = 478 + (459 + 1088 * 1.358) + (1.358 * 450.5 + 102) + 2 * 15 * 13.58
                + (459 + 1088 * 1.358 + 478) * 0.2 + 0.2 * 478 + 5 * 50 + 400;
        assertEquals(taxes, yuan(text(desk.get(), R.id.calculrtorcar_tetgouche)), 1);
        assertEquals(insurance, yuan(text(desk.get(), R.id.calculrtorcar_tetbaoxian)), 1);
        assertEquals(135800 + taxes + insurance, yuan(text(desk.get(), R.id.calculrtorcar_tetzongjia)), 1);

        desk.get().findViewById(R.id.calculrtorcarradio_daikuan).performClick();
        desk.get().findViewById(R.id.calculrtorcarradio_40).performClick();
        desk.get().findViewById(R.id.calculrtorcarradio_3).performClick();
        double r = 0.005125;
        double monthly = 135800 * 0.6 * r * Math.pow(1 + r, 36) / (Math.pow(1 + r, 36) - 1);
        assertEquals(54320, yuan(text(desk.get(), R.id.calculrtorcar_shoufu)));
        assertEquals(monthly, yuan(text(desk.get(), R.id.calculrtorcar_yuegong)), 1);
        assertEquals(54320 + taxes + insurance, yuan(text(desk.get(), R.id.calculrtorcar_zongji)), 1);
        assertEquals(36 * monthly - 135800 * 0.6, yuan(text(desk.get(), R.id.calculrtorcar_duofu)), 1);
    }
}
