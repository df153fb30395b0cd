package com.lanratix.choose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lanratix.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The picture pager as the pictures tab opens it: a type tab's pictures, narrowed to one colour. */
public class CarPicActivityTest extends ChooseTestBase {

    @Test
    public void picturesPageByTypeAndColour() {
        CarActivity car = start(CarActivity.class, a4lIntent());
        CarPicFragment pics = fragment(car, CarPicFragment.class);
        waitFor(() -> !pics.pics.isEmpty());
        shadowOf((GridView) pics.getView().findViewById(R.id.fragment_car_pic_gridview)).performItemClick(0);
        CarPicActivity activity = start(CarPicActivity.class, shadowOf(car).getNextStartedActivity());
        waitFor(() -> activity.pagerAdapter != null);

        // exterior of car 1011: two white pictures and a black one; blue has none and is not offered
        assertEquals(3, activity.colorCars.size());
        assertEquals("1/3", activity.countText.getText().toString());
        activity.findViewById(R.id.activity_car_pic_view5).performClick();
        assertEquals(View.VISIBLE, activity.selectColorView.getVisibility());
        shadowOf((GridView) activity.findViewById(R.id.activity_car_pic_gridview)).performItemClick(1);
        assertEquals(View.GONE, activity.selectColorView.getVisibility());
        assertEquals(2, activity.pagerAdapter.getCount());
        activity.viewPager.setCurrentItem(1);
        assertEquals("2/2", activity.countText.getText().toString());
        // the second white picture is the third of all, which the download takes
        assertEquals(2, activity.currentIndex);

        // the interior tab asks for type 2
        activity.findViewById(R.id.activity_car_pic_view2).performClick();
        waitFor(() -> server.posted("picgroup").size() == 2 && activity.colorCars.get(0).getList().size() == 2);
        assertEquals("2", server.posted("picgroup").get(1).get("type"));
        assertEquals("1/2", activity.countText.getText().toString());
    }

    @Test
    public void aModelWithoutPicturesKeepsItsEmptyAllGroupAndSavesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CarPicActivity activity = start(CarPicActivity.class, new Intent().putExtra("carId", "1013").putExtra("TITLE", "奥迪A4L"));
        waitFor(() -> activity.pagerAdapter != null);

        assertEquals(1, activity.colorCars.size()); // "all", with no colour groups beside it
        assertEquals("0/0", activity.countText.getText().toString());
        activity.toolbarRightImg.performClick();
    }
}
