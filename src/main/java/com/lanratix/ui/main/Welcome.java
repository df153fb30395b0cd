/*
 * Shows the guide as a ViewPager whose GuideAdapter makes one full-size ImageView per entry of
 * images. Tapping the last page calls openDesk. It stores false under "welcome" in the "SET"
 * preferences, starts DeskActivity and finishes with a slide animation.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanratix.R;

/**
 * 第一次打开的引导页: one page per guide picture; a tap on the last one stores that the guide was
 * shown and opens the desk.
 */
public class Welcome extends Activity {

	/**
	 * The pages and their order follow this array; adding an entry adds a page and moves the exit
	 * tap to the new last one.
	 */
	public int[] images = { R.drawable.guide_home, R.drawable.xuanche };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager viewPager = new ViewPager(this);
		viewPager.setAdapter(new GuideAdapter());
		setContentView(viewPager);
	}

	public void openDesk() {
		SharedPreferences.Editor editor = getSharedPreferences("SET", MODE_PRIVATE).edit();
		editor.putBoolean("welcome", false);
		// commit writes synchronously, so the flag is stored before the activity ends.
		editor.commit();
		startActivity(new Intent(Welcome.this, DeskActivity.class));
		finish();
		// Called right after startActivity and finish, so the animation applies to this switch.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(Welcome.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(images[position]);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position is fixed per page; with two images only the page at position 1
					// opens the desk, and taps elsewhere do nothing.
					if (position == images.length - 1) {
						openDesk();
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this page.
			container.removeView((View) object);
		}
	}
}
