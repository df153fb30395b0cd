/*
 * Builds a comparison screen around a ViewFlipper with two pages that share one list of saved
 * entries loaded from CompareDbManager. Page 0 shows up to six entry rows, an add row that opens a
 * picker activity, and two draggable buttons whose snapped rows (id1, id2) pick the two entries
 * sent to ConpareResult. Page 1 shows the same rows with check images used to delete entries or
 * clear the checks. The constructor inflates and wires every view, getView hands the root to the
 * host, and getData must run to fill the rows and reset both buttons before the list is used.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.calculator.CalculatorCheckCar;
import com.lanratix.ui.compare.ConpareResult;

import java.util.ArrayList;

public class Compare implements View.OnClickListener {
	private BaseApplication mApplication;
	private Context mContext;
	private Activity mActivity;
	/**
	 * Set by the host; the flip image calls open() on it, and a null listener makes that click do
	 * nothing.
	 */
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private View mFriends;
	private ImageView mFlip;
	
	public RelativeLayout relativeLayout;
	public ViewFlipper viewFlipper;
	public View view1;
	public View view2;
	public Button view1Btn_compare,view1Btn_back1,view1Btn_back2;
	public LinearLayout layout;

	public Button view2Btn_delete,view2Btn_kong;
	public TextView view1Txt1,view1Txt2,view1Txt3,view1Txt4,view1Txt5,view1Txt6;
	public TextView view2Txt1,view2Txt2,view2Txt3,view2Txt4,view2Txt5,view2Txt6;
	public ImageView view2Img1,view2Img2,view2Img3,view2Img4,view2Img5,view2Img6;
	
	/**
	 * Entries in display order: index i feeds row i of view1TextViews, view2TextViews and
	 * view2ImageViews, and id1 and id2 index into it.
	 */
	public ArrayList<CheXingBean> list = new ArrayList<CheXingBean>();
	
	/**
	 * Scratch list of the checked entries, rebuilt on each delete press and passed to deleteList.
	 */
	public ArrayList<CheXingBean> listdelete= new ArrayList<CheXingBean>();
	
	public TextView[] view1TextViews = new TextView[6];
	public TextView[] view2TextViews = new TextView[6];
	
	public ImageView[] view2ImageViews = new ImageView[6];
	
	public RelativeLayout layout2Add;
	
	/**
	 * Switches between page 0 and page 1 and changes its background to match the page shown.
	 */
	public Button btnDe;  //删除/完成切换按钮
	
	/**
	 * Top margin in pixels of row 0 for the drag buttons; every snapped button sits at height +
	 * row * singHeight.
	 */
	public int height=0; //拖动按钮的起始位置
	/**
	 * Vertical distance in pixels between rows, 50 units scaled by mApplication.den; for den 2.0,
	 * height is 20 and singHeight 100, so row 2 sits at 220.
	 */
	public int singHeight = 0;
	
	/**
	 * Row index held by the first drag button; it starts on row 0 and the second on row 1, so a
	 * compare never begins with both on one entry.
	 */
	public int id1=0;
	public int id2=1;
	
	public CompareDbManager compareDbManager;

	/**
	 * The inflation order matters: findViewById adds both pages to the flipper and fills the row
	 * arrays that setListener and getData later index.
	 */
	public Compare(BaseApplication application,Context context,Activity activity){
		mApplication = application;
		mContext = context;
		mActivity = activity;
		compareDbManager = new CompareDbManager(mContext);
		// The int cast truncates, so a den of 1.5 gives height 15 and singHeight 75.
		height = (int) (10*mApplication.den);
		singHeight = (int) (50*mApplication.den);
		mFriends = LayoutInflater.from(context).inflate(R.layout.compare, null);
		findViewById();
		setListener();
	}

	private void findViewById(){
		mFlip = (ImageView) mFriends.findViewById(R.id.compare_imagechange);
		relativeLayout = (RelativeLayout) mFriends.findViewById(R.id.compare_rela);
		viewFlipper = (ViewFlipper) mFriends.findViewById(R.id.compare_viewflipper);
		view1  = LinearLayout.inflate(mContext, R.layout.compareview1, null);
		view2  = LinearLayout.inflate(mContext, R.layout.compareview2, null);
		// Page order is fixed here: child 0 is the compare page and child 1 the delete page, as
		// the compare_delete case assumes.
		viewFlipper.addView(view1, 0);
		viewFlipper.addView(view2, 1);
		btnDe = (Button) mFriends.findViewById(R.id.compare_delete);
		
		view1Btn_compare = (Button) view1.findViewById(R.id.compareview1_butserach);
		view1Btn_back1 = (Button) view1.findViewById(R.id.compareview1_btn_back1);
		view1Btn_back2 = (Button) view1.findViewById(R.id.compareview1_btn_back2);
		layout = (LinearLayout) view1.findViewById(R.id.compare_add);
		layout.setOnClickListener(this);
		
		layout2Add = (RelativeLayout) view1.findViewById(R.id.compare_view_layoutadd);
		
		// The argument picks which selected index the listener updates: 1 writes id1, any other
		// value writes id2.
		view1Btn_back1.setOnTouchListener(new DeTouchListerner(1));
		view1Btn_back2.setOnTouchListener(new DeTouchListerner(2));
		
		view1Txt1 = (TextView) view1.findViewById(R.id.compareview1_txt1);
		view1Txt2 = (TextView) view1.findViewById(R.id.compareview1_txt2);
		view1Txt3 = (TextView) view1.findViewById(R.id.compareview1_txt3);
		view1Txt4 = (TextView) view1.findViewById(R.id.compareview1_txt4);
		view1Txt5 = (TextView) view1.findViewById(R.id.compareview1_txt5);
		view1Txt6 = (TextView) view1.findViewById(R.id.compareview1_txt6);
		view1TextViews[0]=view1Txt1;
		view1TextViews[1]=view1Txt2;
		view1TextViews[2]=view1Txt3;
		view1TextViews[3]=view1Txt4;
		view1TextViews[4]=view1Txt5;
		view1TextViews[5]=view1Txt6;
		
		view2Btn_delete = (Button) view2.findViewById(R.id.compareview2_btn_delete);
		view2Btn_kong = (Button) view2.findViewById(R.id.compareview2_btn_qingkong);
		

		view2Txt1 = (TextView) view2.findViewById(R.id.compareview2_txt1);
		view2Txt2 = (TextView) view2.findViewById(R.id.compareview2_txt2);
		view2Txt3 = (TextView) view2.findViewById(R.id.compareview2_txt3);
		view2Txt4 = (TextView) view2.findViewById(R.id.compareview2_txt4);
		view2Txt5 = (TextView) view2.findViewById(R.id.compareview2_txt5);
		view2Txt6 = (TextView) view2.findViewById(R.id.compareview2_txt6);
		view2TextViews[0]=view2Txt1;
		view2TextViews[1]=view2Txt2;
		view2TextViews[2]=view2Txt3;
		view2TextViews[3]=view2Txt4;
		view2TextViews[4]=view2Txt5;
		view2TextViews[5]=view2Txt6;
	
		view2Img1 = (ImageView) view2.findViewById(R.id.compareview2_item_image1);
		view2Img2 = (ImageView) view2.findViewById(R.id.compareview2_item_image2);
		view2Img3 = (ImageView) view2.findViewById(R.id.compareview2_item_image3);
		view2Img4 = (ImageView) view2.findViewById(R.id.compareview2_item_image4);
		view2Img5 = (ImageView) view2.findViewById(R.id.compareview2_item_image5);
		view2Img6 = (ImageView) view2.findViewById(R.id.compareview2_item_image6);
		view2ImageViews[0]=view2Img1;
		view2ImageViews[1]=view2Img2;
		view2ImageViews[2]=view2Img3;
		view2ImageViews[3]=view2Img4;
		view2ImageViews[4]=view2Img5;
		view2ImageViews[5]=view2Img6;
	}

	private void setListener(){
		mFlip.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		btnDe.setOnClickListener(this);
		layout.setOnClickListener(this);
		
		view1Btn_compare.setOnClickListener(this);
		view2Btn_delete.setOnClickListener(this);
		view2Btn_kong.setOnClickListener(this);
		
		view2Img1.setOnClickListener(this);
		view2Img2.setOnClickListener(this);
		view2Img3.setOnClickListener(this);
		view2Img4.setOnClickListener(this);
		view2Img5.setOnClickListener(this);
		view2Img6.setOnClickListener(this);
		
		view2Txt1.setOnClickListener(this);
		view2Txt2.setOnClickListener(this);
		view2Txt3.setOnClickListener(this);
		view2Txt4.setOnClickListener(this);
		view2Txt5.setOnClickListener(this);
		view2Txt6.setOnClickListener(this);
		
	}
	/**
	 * 从数据库里面获取到列表数据
	 */
	public void getData(){
		
		// Replaces the list object, so checks set on the old entries are not carried over.
		list=compareDbManager.check();
		
		// The add row stays visible while there is room for at least one more entry, that is with
		// five or fewer.
		if(list.size()<=5){
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
		}

		// With zero or one entry there is nothing to compare, so the button area and both drag
		// buttons are hidden.
		if(list.size()<=1){
			layout2Add.setVisibility(View.GONE);
		}else{
			layout2Add.setVisibility(View.VISIBLE);
		}
		
		if(list.size()<=1){
			view1Btn_back2.setVisibility(View.GONE);
			view1Btn_back1.setVisibility(View.GONE);
		}else{
			view1Btn_back2.setVisibility(View.VISIBLE);
			view1Btn_back1.setVisibility(View.VISIBLE);
		}
		

		// Writing the margins rather than only calling layout() makes the reset positions survive
		// the next layout pass; button 1 returns to row 0 and button 2 to row 1.
		RelativeLayout.LayoutParams layoutParams1=(RelativeLayout.LayoutParams) view1Btn_back1.getLayoutParams();
		layoutParams1.leftMargin = view1Btn_back1.getLeft();
		layoutParams1.topMargin = height;
		view1Btn_back1.requestLayout();
		
		RelativeLayout.LayoutParams layoutParams2=(RelativeLayout.LayoutParams) view1Btn_back2.getLayoutParams();
		layoutParams2.leftMargin = view1Btn_back2.getLeft();
		layoutParams2.topMargin = height+singHeight;
		view1Btn_back2.requestLayout();
		
		// Kept in step with the margins just set, so the indices match where the buttons are
		// drawn.
		id1 =0;
		id2 =1;
		
		// Every row is hidden first so rows left over from a longer previous list do not stay
		// shown.
		for (int i = 0; i < view1TextViews.length; i++) {

			view1TextViews[i].setVisibility(View.GONE);
			view2TextViews[i].setVisibility(View.GONE);
			view2ImageViews[i].setVisibility(View.GONE);
		}
		// Rows are filled only for one to six entries; with seven or more every row stays hidden,
		// since the arrays hold six slots.
		if (list != null && list.size() > 0 && list.size() <= 6) {
			for (int i = 0; i < list.size(); i++) {
				view1TextViews[i].setVisibility(View.VISIBLE);
				view1TextViews[i].setText(list.get(i).getCHEXI_ZH_NAME()+" "+list.get(i).getZH_NAME());
				view2TextViews[i].setVisibility(View.VISIBLE);
				view2TextViews[i].setText(list.get(i).getCHEXI_ZH_NAME()+" "+list.get(i).getZH_NAME());
				view2ImageViews[i].setVisibility(View.VISIBLE);
			}
		}
	}

	public View getView(){
		return mFriends;	
	}
	
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compare_imagechange:
			if(mOnOpenListener != null){
				mOnOpenListener.open();
			}
			break;
		case R.id.compare_delete:
		
			// From page 0 it only flips to the delete page; from page 1 it reloads from the
			// database, flips back and resets all check images to unchecked.
			if(viewFlipper.getDisplayedChild()==0){  //第一个界面
				viewFlipper.setDisplayedChild(1);
				btnDe.setBackgroundResource(R.drawable.over_p);
			}else {   //第二个界面
				btnDe.setBackgroundResource(R.drawable.shanchu);
				getData();
				viewFlipper.setDisplayedChild(0);
				setImageCheck(true);
			}
			
			break;
		case R.id.compare_add:
			// The extra flg with value 4 is passed to CalculatorCheckCar as the only data of this
			// request.
			Intent intent010=new Intent(mActivity,CalculatorCheckCar.class);
			intent010.putExtra("flg", 4);
			mActivity.startActivity(intent010);
			mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.compareview1_butserach:
			//执行对比
			if(list.size()>=2){
				Intent intent=new Intent(mActivity,ConpareResult.class);
				intent.putExtra("cheXingBean1", list.get(id1));
				intent.putExtra("cheXingBean2", list.get(id2));
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

			}
			break;
		// Each image case guards its index with a size check, then toggles the entry's check flag
		// and swaps the image to match it.
		case R.id.compareview2_item_image1:
			if(list.size()>=1){
				if(list.get(0).isCheck()){
					view2Img1.setImageResource(R.drawable.fuxuan1);
					list.get(0).setCheck(false);	
				}else{
					view2Img1.setImageResource(R.drawable.fuxuan2);
					list.get(0).setCheck(true);
				}  
			}
			break;
		case R.id.compareview2_txt1:
			// Tapping a row's text acts the same as tapping its check image.
			view2Img1.performClick();
			break;
		case R.id.compareview2_item_image2:
			if(list.size()>=2){
				if(list.get(1).isCheck()){
					view2Img2.setImageResource(R.drawable.fuxuan1);
					list.get(1).setCheck(false);	
				}else{
					view2Img2.setImageResource(R.drawable.fuxuan2);
					list.get(1).setCheck(true);
				}  
			}
			break;
		case R.id.compareview2_txt2:
			view2Img2.performClick();
			break;
		case R.id.compareview2_item_image3:
			if(list.size()>=3){
				if(list.get(2).isCheck()){
					view2Img3.setImageResource(R.drawable.fuxuan1);
					list.get(2).setCheck(false);	
				}else{
					view2Img3.setImageResource(R.drawable.fuxuan2);
					list.get(2).setCheck(true);
				}  
			}
			break;
		case R.id.compareview2_txt3:
			view2Img3.performClick();
			break;
		case R.id.compareview2_item_image4:
			if(list.size()>=4){
				if(list.get(3).isCheck()){
					view2Img4.setImageResource(R.drawable.fuxuan1);
					list.get(3).setCheck(false);	
				}else{
					view2Img4.setImageResource(R.drawable.fuxuan2);
					list.get(3).setCheck(true);
				}  
			}
			break;
		case R.id.compareview2_txt4:
			view2Img4.performClick();
			break;
		case R.id.compareview2_item_image5:
			if(list.size()>=5){
				if(list.get(4).isCheck()){
					view2Img5.setImageResource(R.drawable.fuxuan1);
					list.get(4).setCheck(false);	
				}else{
					view2Img5.setImageResource(R.drawable.fuxuan2);
					list.get(4).setCheck(true);
				}  
			}
			break;
		case R.id.compareview2_txt5:
			view2Img5.performClick();
			break;
		case R.id.compareview2_item_image6:
			if(list.size()>=6){
				if(list.get(5).isCheck()){
					view2Img6.setImageResource(R.drawable.fuxuan1);
					list.get(5).setCheck(false);	
				}else{
					view2Img6.setImageResource(R.drawable.fuxuan2);
					list.get(5).setCheck(true);
				}  
			}
			break;
		case R.id.compareview2_txt6:
			view2Img6.performClick();
			break;
		// Checked entries are collected afresh; the list is cleared and reloaded only if the
		// database delete succeeds.
		case R.id.compareview2_btn_delete:
			listdelete.clear();
			for(int i=0;i<list.size();i++){
				if(list.get(i).isCheck()){
					listdelete.add(list.get(i));
				}
			}
			// When deleteList returns false nothing is cleared, so the checks and images stay as
			// they were.
			if(compareDbManager.deleteList(listdelete)){
				listdelete.clear();
				list.clear();
				getData();
				setImageCheck(true);
			}
			break;
		// Unchecks every entry in memory and resets all six images, leaving the database
		// unchanged.
		case R.id.compareview2_btn_qingkong:
			listdelete.clear();
			for(int i=0;i<list.size();i++){
					list.get(i).setCheck(false);	
			}		
		
			setImageCheck(true);
			break;
		}			
	}
	
	/**
	 * Resets all six images to the unchecked drawable, including rows that are hidden.
	 */
	public void setImageCheck(boolean visibal){
		for(int i=0;i<view2ImageViews.length;i++){
			view2ImageViews[i].setImageResource(R.drawable.fuxuan1);	
		}
	}
	
	/**
	 * Drags a selector button vertically over the rows of page 0 and, on release, snaps it to a
	 * row index stored in id1 or id2.
	 */
	public class DeTouchListerner implements View.OnTouchListener{
		  int lastX = 0;
		  int lastY = 0;
		  int left = 0;
		  int top = 0;
		  int right = 0;
		  int bottom = 0;
		  public int id=0;
		  
		  public DeTouchListerner(int id){
			  this.id=id;
		  }
		  @Override
		  public boolean onTouch(View v, MotionEvent event) {
		   switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN: {
		     lastX = (int) event.getRawX();
		     lastY = (int) event.getRawY(); 
		     // Recorded so that a tap with no move still snaps from the button's current top on
		     // release.
		     top = v.getTop();
		     v.setBackgroundResource(R.drawable.compare4);
		     break;
		    }
		   case MotionEvent.ACTION_MOVE: {
		    int dx = (int) event.getRawX() - lastX;
		    int dy = (int) event.getRawY() - lastY;
		  
		    left = v.getLeft(); 
		    // Only the vertical delta moves the button; left and right stay fixed.
		    top = v.getTop()+dy;
		    right = v.getRight();
		    bottom = v.getBottom()+dy;
		    // Keeps the button between row 0 and the last entry's row; with three entries, height
		    // 20 and singHeight 100, top stays in the range 20 to 220.
		    if(top<height){
		    	top=height;
		    	bottom=top+v.getHeight();
		    }
		    if(top>=height+(list.size()-1)*singHeight){
		    	top=height+(list.size()-1)*singHeight;
		    	bottom=top+v.getHeight();
		    }
		    v.setPadding(0, 0, 0, 0);
		    // layout() moves the view for this frame only; a later layout pass would restore the
		    // margin, which is why the release step writes the margin.
		    v.layout(left, top, right, bottom);
		    lastX = (int) event.getRawX();
		    lastY = (int) event.getRawY();
		    break;
		   }
		   
		   case MotionEvent.ACTION_UP: {
			  
			   // 吸附到最近的一行，两个按钮不能停在同一行
			   int n=(top+singHeight/3)/singHeight;
			   if(id==1){
				   // If the other button holds that row, this one moves up one row, or to row 1
				   // when that would go below 0; dropping on row 0 while id2 is 0 gives row 1.
				   if(id2==n){
					   n=n-1;
					   if(n<0){
						   n=1;  
					   } 
				   }
				   id1=n;
			   }else{
				   	  if(id1==n){
				   		  n=n-1;
				   		  if(n<0){
				   			  n=1;  
				   		  } 
				   }
				   id2=n;
			   }
			  
			   // Converts the chosen row back to pixels and stores it as the top margin so the
			   // position lasts through relayout.
			   top=height+n*singHeight;
			   bottom=top + v.getHeight();
			   RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
			   layoutParams.leftMargin = v.getLeft();
			   layoutParams.topMargin = top;
			   v.requestLayout();
			   
			   lastX = (int) event.getRawX();
			   lastY = (int) event.getRawY();
			   
			   v.setBackgroundResource(R.drawable.compare3);
			   break;
			 }
		  }
		  // Returning false lets the button's own touch handling run after this listener.
		  return false;
		}
	}
	
}
