/*
 * Inflates the desktop layout and turns its ten tile views into a single-choice bar. findViewById
 * wires each tile to this object's onClick. onClick first clears every tile through setback,
 * highlights the tapped tile, and reports a fixed number to the onChangeViewListener.
 * setOnChangeViewListener must be called before any tile can be tapped, because onClick calls the
 * listener directly. getView hands the inflated tree to the caller, and the Ada adapter can list
 * the labels loaded from the desktop string array.
 */
package com.lanratix.ui.main.desk;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.ui.base.BaseApplication;

public class Desktop implements View.OnClickListener{
	private Context mContext;
	private BaseApplication mApplication;
	private View mDesktop;
	/**
	 * Loaded from a string array resource during construction; Ada takes its row count and row
	 * texts from this array.
	 */
	private String[] mGroupName;
	public static int mChooesId = 0;
	/**
	 * Receives the tile number from onClick; it is called directly, so it has to be set before the
	 * first tap.
	 */
	private onChangeViewListener mOnChangeViewListener;
	public TextView textView;
	public RelativeLayout layout1;
	public RelativeLayout layout2;
	public RelativeLayout layout3;
	public RelativeLayout layout4;
	public RelativeLayout layout5;
	public RelativeLayout layout6;
	public RelativeLayout layout7;
	public RelativeLayout layout8;
	/**
	 * Tiles 9 and 10 are bound to the ids desktop_top_layout21 and desktop_top_layout22, and
	 * onClick matches them by those ids.
	 */
	public RelativeLayout layout9;
	public RelativeLayout layout10;
	public Desktop(BaseApplication application, Context context){
		mApplication = application;
		mContext = context;
		// Inflated without a parent, so the root's layout attributes only take effect once the
		// caller adds getView() to a container.
		mDesktop = LayoutInflater.from(mContext).inflate(R.layout.desktop, null);
		findViewById();
	}

	 /**
	  * Runs from the constructor, before onClick or setback, both of which use every tile field.
	  * Each tile registers this object as its click listener, so all ten taps arrive at onClick.
	  */
	 private void findViewById() {
		mGroupName = mContext.getResources().getStringArray(
				R.array.desktop_list_item_favorite_strings);
		textView = (TextView) mDesktop.findViewById(R.id.desktop_top_name);
		layout1 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout1);
		layout1.setOnClickListener(this);
		layout2 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout2);
		layout2.setOnClickListener(this);
		layout3 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout3);
		layout3.setOnClickListener(this);
		layout4 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout4);
		layout4.setOnClickListener(this);
		layout5 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout5);
		layout5.setOnClickListener(this);
		layout6 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout6);
		layout6.setOnClickListener(this);
		layout7 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout7);
		layout7.setOnClickListener(this);
		layout8 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout8);
		layout8.setOnClickListener(this);
		layout9 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout21);
		layout9.setOnClickListener(this);
		layout10 = (RelativeLayout) mDesktop.findViewById(R.id.desktop_top_layout22);
		layout10.setOnClickListener(this);
		
	}

	public View getView() {
		return mDesktop;
	}

	/**
	 * Builds one row per mGroupName entry and recycles rows through the ViewHolder kept in the
	 * view tag; getItem and getItemId return null and 0, so callers get no item data from them.
	 */
	class Ada extends BaseAdapter {

		@Override
		public int getCount() {
			return mGroupName.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a fresh row is inflated and searched for its TextView; a reused row takes its
			// holder from the tag set here.
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext,
						R.layout.desktop_list_child, null);
				holder =new ViewHolder();
				holder.mChildName = (TextView) convertView.findViewById(R.id.desktop_list_child_name);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder)convertView.getTag();
			}
			holder.mChildName.setText(mGroupName[position]);
			return convertView;
		}

	}
	
	private class ViewHolder{
		private TextView mGroupName;
		private TextView mChildName;
		private ImageView mChildIcon;
	}
	
	public void setOnChangeViewListener(onChangeViewListener onChangeViewListener){
		mOnChangeViewListener = onChangeViewListener;
	}
	
	public interface onChangeViewListener{
		public void onChangeView(int id);
	}

	@Override
	public void onClick(View v) {
		// Clearing all tiles first leaves at most one highlighted, the one given desk_bar below.
		setback();
		// The number sent is not the tile order: layout1 sends 8, layout2 to layout8 send 1 to 7,
		// layout9 sends 0 and layout10 sends 9. An id that matches no tile clears every highlight
		// and notifies nothing.
		switch (v.getId()) {
		case R.id.desktop_top_layout1:
			layout1.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(8);
			break;
		case R.id.desktop_top_layout2:
			layout2.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(1);
			break;
		case R.id.desktop_top_layout3:
			layout3.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(2);
			break;
		case R.id.desktop_top_layout4:
			layout4.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(3);
			break;
		case R.id.desktop_top_layout5:
			layout5.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(4);
			break;
		case R.id.desktop_top_layout6:
			layout6.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(5);
			break;
		case R.id.desktop_top_layout7:
			layout7.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(6);
			break;
		case R.id.desktop_top_layout8:
			layout8.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(7);
			break;
		case R.id.desktop_top_layout21:
			layout9.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(0);
			break;
		case R.id.desktop_top_layout22:
			layout10.setBackgroundResource(R.drawable.desk_bar);
			mOnChangeViewListener.onChangeView(9);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gives each tile a fully transparent color (alpha 00), which replaces any desk_bar drawable.
	 * It is public, so other code can clear the highlight without notifying the listener.
	 */
	public void setback(){
		layout1.setBackgroundColor(Color.parseColor("#00000000"));
		layout2.setBackgroundColor(Color.parseColor("#00000000"));
		layout3.setBackgroundColor(Color.parseColor("#00000000"));
		layout4.setBackgroundColor(Color.parseColor("#00000000"));
		layout5.setBackgroundColor(Color.parseColor("#00000000"));
		layout6.setBackgroundColor(Color.parseColor("#00000000"));
		layout7.setBackgroundColor(Color.parseColor("#00000000"));
		layout8.setBackgroundColor(Color.parseColor("#00000000"));
		layout9.setBackgroundColor(Color.parseColor("#00000000"));
		layout10.setBackgroundColor(Color.parseColor("#00000000"));
	}
	
}
