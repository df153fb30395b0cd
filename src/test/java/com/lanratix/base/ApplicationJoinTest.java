/*
 * Starts the app's application class under Robolectric with a GPS fix set before its own startup,
 * a one-city list loaded after it, and a Geocoder shadow. One test checks that startup asks for
 * the push service with the start order and fills the city fields from the fix. The other checks
 * which activity a tapped push message opens, depending on AppUtils.isMainActive.
 */
package com.lanratix.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.lanratix.TestSupport;
import com.lanratix.httpmanager.AllCityHTTPManager;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.util.AppUtils;
import com.tortemex.ipush.client.service.PushService;
import com.umeng.message.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationJoinTest.LocatedApp.class, shadows = ApplicationJoinTest.CityGeocoder.class)
public class ApplicationJoinTest {

    /** The app on a device whose last GPS fix is in Shanghai, with the city list in before the fix. */
    public static class LocatedApp extends BaseApplacation {
        @Override
        public void onCreate() {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            // Set before super.onCreate, so location lookups made during startup already see this
            // fix.
            shadowOf((LocationManager) getSystemService(LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            super.onCreate();
            // The one city here has id 310000, the value the first test expects in cityID.
            allCityHTTPManager = new AllCityHTTPManager(this);
            allCityHTTPManager.analyze("[{\"id\":\"310000\",\"cityname\":\"上海\"}]");
        }
    }

    /** The device's geocoder. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // The fix's latitude, 31.23, lies between 31 and 32, so it maps to 上海; any other
            // latitude maps to 北京.
            address.setLocality(latitude > 31 && latitude < 32 ? "上海" : "北京");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void appStartRunsTheOldInitToo() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        assertEquals("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START", push.getStringExtra("OT"));
        // Runs the looper until cityNam reads 上海, because it may be set by work that finishes
        // after startup; only then are the other two fields checked.
        TestSupport.waitFor(() -> "上海".equals(app.cityNam));
        assertEquals("上海", app.bsaecityNam);
        assertEquals("310000", app.cityID);
    }

    @Test
    public void pushTapOpensLaunchScreenOrTheMainScreenWhenUp() {
        BaseApplacation app = (BaseApplacation) RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.extra.put("newsid", "12");

        // isMainActive is static, so each case sets it and the last line resets it for other
        // tests.
        AppUtils.isMainActive = false;
        app.clickHandler.handleMessage(app, msg);
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // second start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanratix.LaunchActivity", started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("newsid"));

        // With the main screen up, the same message opens MainActivity instead of the launch
        // screen.
        AppUtils.isMainActive = true;
        app.clickHandler.handleMessage(app, msg);
        assertEquals("com.lanratix.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppUtils.isMainActive = false;
    }
}
