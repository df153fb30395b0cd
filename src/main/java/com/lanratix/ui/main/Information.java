/*
 * Builds the news-category screen: the constructor sizes tiles from the application's screen
 * center and density, then inflates the main layout and a header holding a banner and nine
 * category tiles, and attaches a list adapter that lays fetched categories out three per row.
 * getHttp shows a dialog and asks InformationHTTPManager to fetch; the manager reports back
 * through handler, which on message 4101 shows or hides the banner, appends the fetched categories
 * to informationList and refreshes the adapter. Tile, banner and row-cell clicks all end in
 * chaunValues, which opens InformationList with a title and URL. The host takes the root from
 * getView and wires the flip button through setOnOpenListener.
 */
package com.lanratix.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.http.ImageLoader;
import com.lanratix.httpmanager.InformationHTTPManager;
import com.lanratix.model.InformationBean;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.information.InformationList;
import com.lanratix.utiltools.TooksUtils;

import java.util.ArrayList;

public class Information implements View.OnClickListener{
	
	
	public RelativeLayout relativeLayout,chezhanlayout;
	private BaseApplication mApplication;
	public Dialog dialog;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private ImageView mFlip;
	private View mFriends;
	private Context mContext;
	private Activity mActivity;
	public ListView listView;
	/**
	 * Shared by the handler, which appends to it, and the adapter, which reads it; nothing in this
	 * file clears it, so each 4101 message adds to what is already there.
	 */
	public ArrayList<InformationBean> informationList=new ArrayList<InformationBean>();
	public ADapter dapter;
	public TextView textViewhead;
	public ImageView image1,image2,image3,image4,image5,image6,image7,image8,image9;
	/**
	 * width1 is the side of a square tile and the width of a row cell; height2 is the row cell
	 * height; height1 is set equal to width1.
	 */
	public int width1=0,height1=0,height2=0;
	public View headView;
	public InformationHTTPManager informationHTTPManager;
	public Information(BaseApplication application,
			 Context context,
			 Activity activity) {
		this.mApplication = application;
		this.mContext = context;
		this.mActivity = activity;
		// Screen width (mCenterX*2) minus four 10dp gaps, split into three columns; e.g.
		// mCenterX=360, den=2 gives (720-80)/3=213, so height2=(int)(213*0.4)=85.
		width1=	(int) (( mApplication.mCenterX*2-10*mApplication.den*4)/3);
		height1=width1;
		height2=(int) (width1*0.4);
		// Field initializers run before this body, so url1, names and beans declared below are
		// already filled; the bound is beans.length (9), so only the first nine url1 entries are
		// copied.
		for (int i = 0; i < beans.length; i++) {
			beans[i]=new InformationBean();
			beans[i].setUrl(url1[i]);
			beans[i].setCatname(names[i]);
		}
		imageLoader=new ImageLoader();
    	dialog=TooksUtils.initDialog(context, activity, true, null);
    	// handler is a field initializer too, so the manager receives a non-null Handler here.
    	informationHTTPManager=new InformationHTTPManager(context,handler);
		mFriends = LayoutInflater.from(context).inflate(R.layout.information,
				null);
		// Must follow the inflate above because every lookup goes through mFriends.
		findViewById();
		setListener();
		
	}
    
	/**
	 * Entry i pairs with names[i] and with the i-th header tile in onClick.
	 */
	public String[] url1=new String[]{
			"http://api.auto.tortemex.com/app/api/news_list.php?",//资讯
			"http://api.auto.tortemex.com/app/api/news_list.php?&catid=572",//海外新车
			"http://api.auto.tortemex.com/app/api/news_list.php?&catid=573",//谍照
			"http://api.auto.tortemex.com/app/api/news_list.php?&catid=575",//试驾
			"http://api.auto.tortemex.com/app/api/news_list.php?&catid=576",//导购
			"http://api.auto.tortemex.com/app/api/news_list.php?&catid=583",//用车手册
			"http://api.auto.tortemex.com/app/api/news_list.php?&special=78",//凤凰解密
			"http://api.auto.tortemex.com/app/api/news_list.php?&special=80",//经典车
			"http://api.auto.tortemex.com/app/api/news_list.php?page=1&special=79",//房车生活
			"http://api.auto.tortemex.com/app/api/category_v2.php"};
	
	public InformationBean[] beans=new InformationBean[9];
	
	public String[] names=new String[]{"最新资讯","海外新车","谍照","试驾","导购","用车手册","凤凰解密","经典车","房车生活"};
	
	/**
	 * The banner is the screen width minus two 10dp margins, 30% as tall; its title is 60dp
	 * narrower, 10% as tall. E.g. 720px, den=2: banner 680x204, title 560x56.
	 */
	private void findViewById() {
		mFlip = (ImageView) mFriends.findViewById(R.id.information_imagechange);
		
		relativeLayout = (RelativeLayout) mFriends.findViewById(R.id.information_rela);
		relativeLayout.setOnClickListener(this);
		headView = LayoutInflater.from(mContext).inflate(R.layout.information_head,null);
		chezhanlayout=(RelativeLayout) headView.findViewById(R.id.information_chezhanlayout);
		chezhanlayout.setOnClickListener(this);
		// The cast assumes the banner's parent in information_head is a LinearLayout; another
		// parent type throws ClassCastException.
		LinearLayout.LayoutParams pareams=(LinearLayout.LayoutParams) chezhanlayout.getLayoutParams();
		int width=(int) (mApplication.mCenterX*2-10*mApplication.den*2);
		pareams.width =(int) (width);
		pareams.height =(int) (width*0.3);
		chezhanlayout.setLayoutParams(pareams);
		textViewhead=(TextView) headView.findViewById(R.id.information_cuanghzouchezhang);
		RelativeLayout.LayoutParams llParams=(RelativeLayout.LayoutParams) textViewhead.getLayoutParams();
		llParams.width=(int) (width-60*mApplication.den);
		llParams.height=(int) ((width-60*mApplication.den)*0.1);
		textViewhead.setLayoutParams(llParams);
		imageViewChezhan=(ImageView) headView.findViewById(R.id.information_chezhanimage1);
		RelativeLayout.LayoutParams lpara=(RelativeLayout.LayoutParams) imageViewChezhan.getLayoutParams();
		lpara.width=width;lpara.height=(int) (width*0.3);
		imageViewChezhan.setLayoutParams(lpara);
		image1=(ImageView) headView.findViewById(R.id.information_image1);
		image1.setOnClickListener(this);
		image2=(ImageView) headView.findViewById(R.id.information_image2);
		image2.setOnClickListener(this);
		image3=(ImageView) headView.findViewById(R.id.information_image3);
		image3.setOnClickListener(this);
		image4=(ImageView) headView.findViewById(R.id.information_image21);
		image4.setOnClickListener(this);
		image5=(ImageView) headView.findViewById(R.id.information_image22);
		image5.setOnClickListener(this);
		image6=(ImageView) headView.findViewById(R.id.information_image23);
		image6.setOnClickListener(this);
		image7=(ImageView) headView.findViewById(R.id.information_image31);
		image7.setOnClickListener(this);
		image8=(ImageView) headView.findViewById(R.id.information_image32);
		image8.setOnClickListener(this);
		image9=(ImageView) headView.findViewById(R.id.information_image33);
		image9.setOnClickListener(this);
		
		changImageviewSize(image1);
		changImageviewSize(image2);
		changImageviewSize(image3);
		changImageviewSize(image4);
		changImageviewSize(image5);
		changImageviewSize(image6);
		changImageviewSize(image7);
		changImageviewSize(image8);
		changImageviewSize(image9);
		listView=(ListView) mFriends.findViewById(R.id.information_listview);
		// The header is added before setAdapter, as older ListView versions require. It takes list
		// row 0, but getView still receives adapter positions starting at 0.
		listView.addHeaderView(headView);
		dapter=new ADapter();
		listView.setAdapter(dapter);
	}
	
	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}

			}
		});
	}

	public View getView() {
		return mFriends;
	}
	
	/**
	 * The "id" extra is the constant 1000 for every caller; only title and url vary. The slide
	 * animation follows startActivity.
	 */
	public void chaunValues(int id,String title,String url){
		Intent intent=new Intent(mActivity,InformationList.class);
		intent.putExtra("id",1000);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.information_chezhanlayout:
			// The title is only filled after a fetch has come back, so an early tap shows a
			// loading toast instead of opening an empty list.
			if(informationHTTPManager.title!=null&&informationHTTPManager.title.length()>0)
			chaunValues(1000,informationHTTPManager.title,"http://api.auto.tortemex.com/app/api/guangzhouchezhan_2013.php?");
			else
				Toast.makeText(mContext, "正在加载..", 100).show();
			break;
		// Tiles image1 to image9 map in order to indexes 0 to 8 of names and url1.
		case R.id.information_image1:
			chaunValues(1000,names[0],url1[0]);
			break;
		case R.id.information_image2:
			chaunValues(1000,names[1],url1[1]);
			break;
		case R.id.information_image3:
			chaunValues(1000,names[2],url1[2]);
			break;
		case R.id.information_image21:
			chaunValues(1000,names[3],url1[3]);
			break;
		case R.id.information_image22:
			chaunValues(1000,names[4],url1[4]);
			break;
		case R.id.information_image23:
			chaunValues(1000,names[5],url1[5]);
			break;
		case R.id.information_image31:
			chaunValues(1000,names[6],url1[6]);
			break;
		case R.id.information_image32:
			chaunValues(1000,names[7],url1[7]);
			break;
		case R.id.information_image33:
			chaunValues(1000,names[8],url1[8]);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog is shown only if not already up; the fetch is asynchronous, and the 4101 message
	 * cancels the dialog.
	 */
	public void getHttp() {
		if(dialog!=null&&!dialog.isShowing())
    		dialog.show();
		informationHTTPManager.getBrandCarList(true);
	}
	
	public ImageView imageViewChezhan;
	public ImageLoader imageLoader;
	public void showChezhan(){
		textViewhead.setText(informationHTTPManager.header_title);
		// The view is tagged with the image URL; the drawable is applied only when loadImage
		// returns one right away, otherwise the view keeps its current image here.
		imageViewChezhan.setTag(informationHTTPManager.androidimage);
		Drawable drawables=imageLoader.setView(chezhanlayout)
		.loadImage(informationHTTPManager.androidimage);
		if(drawables!=null)
			imageViewChezhan.setImageDrawable(drawables);
			
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Status "1" shows the banner and fills it; any other value hides it. The list is
			// appended only when the manager produced one.
			case 4101:
				if(dialog!=null&&dialog.isShowing())
					dialog.cancel();
				if(informationHTTPManager.status.equals("1")){
					chezhanlayout.setVisibility(View.VISIBLE);
					showChezhan(); 
				}else
					chezhanlayout.setVisibility(View.GONE);
				if(informationHTTPManager.informationList!=null){
					informationList.addAll(informationHTTPManager.informationList);
					dapter.notifyDataSetChanged();
				}
				break;

		    // Message 0 forwards to the image loader's imageLoaded callback.
		    case 0:
		    	imageLoader.imageLoaded();
		    	break;
			default:
				break;
			}
		};
	};

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	//修改对应imageview 的宽高
	public void changImageviewSize(ImageView imageView){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = width1;
		layoutParams.height=width1;
		imageView.setLayoutParams(layoutParams);
	} 
	//修改对应textview 的宽高
	public void changeTextviewSize(TextView textView){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
		layoutParams.width = width1;
		layoutParams.height=height2;
		textView.setLayoutParams(layoutParams);
	}
	
	
	class ADapter extends BaseAdapter {
		public Holder holder;
		@Override
		public int getCount() {
			// One row per three items, rounded up; an empty list gives zero rows.
			return informationList==null||informationList.size()==0?0:calculate(informationList.size());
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
			// Sizes are applied only when a row is inflated, because recycled rows keep their
			// layout params.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.information_listview_item, null);
				holder = new Holder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.information_gridview_txt1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.information_gridview_txt2);
				holder.textView3 = (TextView) convertView.findViewById(R.id.information_gridview_txt3);
				changeTextviewSize(holder.textView1);
				changeTextviewSize(holder.textView2);
				changeTextviewSize(holder.textView3);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
				
			// Cell k of row p shows item p*3+k if it exists, else it is hidden. E.g. 7 items, row
			// 2: index 6 shows, 7 and 8 are hidden. Each bind attaches a new listener carrying the
			// row.
			if(informationList.size()>position*3){
				holder.textView1.setVisibility(View.VISIBLE);
				holder.textView1.setText(informationList.get(position*3).getCatname());
				holder.textView1.setOnClickListener(new ADapterOnClickLitener(position));
			}else{
				holder.textView1.setVisibility(View.GONE);
			}
			if(informationList.size()>position*3+1){
				holder.textView2.setVisibility(View.VISIBLE);
				holder.textView2.setText(informationList.get(position*3+1).getCatname());
				holder.textView2.setOnClickListener(new ADapterOnClickLitener(position));
			}else{
				holder.textView2.setVisibility(View.GONE);
			}
			if(informationList.size()>position*3+2){
				holder.textView3.setVisibility(View.VISIBLE);
				holder.textView3.setText(informationList.get(position*3+2).getCatname());
				holder.textView3.setOnClickListener(new ADapterOnClickLitener(position));
			}else{
				holder.textView3.setVisibility(View.GONE);
			}
				
			return convertView;
		}
	}

	//每行三项，计算所需行数
	public int calculate(int size) {
		int num = 0;
		if (size != 0) {
			num = size / 3;
			if (size % 3 > 0)
				num++;
		}
		return num;
	}

	class Holder {
		public TextView textView1,textView2,textView3;
	}
	
	/**
	 * The row comes from the constructor; the clicked view's id picks the offset 0, 1 or 2 within
	 * that row.
	 */
	class ADapterOnClickLitener implements View.OnClickListener{
		
		
		public int position=-1;
		public ADapterOnClickLitener(int position) {
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.information_gridview_txt1:
				chaunValues(position*3,informationList.get(position*3).getCatname(),informationList.get(position*3).getUrl());
				break;
			case R.id.information_gridview_txt2:
				chaunValues(position*3+1,informationList.get(position*3+1).getCatname(),informationList.get(position*3+1).getUrl());
				break;
			case R.id.information_gridview_txt3:
				chaunValues(position*3+2,informationList.get(position*3+2).getCatname(),informationList.get(position*3+2).getUrl());
				break;
			default:
				break;
			}
		}
	}
	
}
