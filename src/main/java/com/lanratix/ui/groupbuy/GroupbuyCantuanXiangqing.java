/*
 * Shows a read-only detail page for one Tuangou received as the serializable "bean" extra. The
 * header image is sized from the screen width, then the brands and title, address, hotline and
 * deadline are filled in. Tapping the hotline text starts a phone call built from the same hotline
 * string. All setup runs once from onCreate through init, which needs application assigned first
 * because the image sizing reads its fields.
 */
package com.lanratix.ui.groupbuy;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.model.Tuangou;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;

/**
 * 团购
 */
public class GroupbuyCantuanXiangqing extends BaseActivity {
	public ImageView imageReturn;//返回
	public ImageView imagetitle;//头像
	public TextView txttitle;//标题
	public int width1=0;//团购的宽高
	public TextView txtaddress;//地址
	public TextView txtphone;//电话
	public TextView txttime;//时间
	public Tuangou tuangou;
	public BaseApplication application;
	public Intent intent=null;
	public Dialog dialog;//提示框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gruopbuyaddxiangqing);
		application=(BaseApplication)getApplication();
		init();
	}
	/**
	 * 初始化
	 */
	public void init() {
		intent=getIntent();
		if (intent!=null) {
			tuangou=(Tuangou) intent.getSerializableExtra("bean");
		}
		imageReturn=(ImageView) findViewById(R.id.groupbuyaddxiangqing_imagechange);
		imageReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupbuyCantuanXiangqing.this.finish();
				overridePendingTransition (R.anim.push_left_in,R.anim.push_right_out );
			}
		});
		imagetitle=(ImageView) findViewById(R.id.groupbuyaddxiangqing_imagechanges);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) imagetitle.getLayoutParams();
		// Width is twice mCenterX less 20 times den, and height is 0.67 of that; e.g. mCenterX 360
		// and den 2 give 720 - 40 = 680 wide and 455 high after the int cast.
		width1=(int)(application.mCenterX*2-10.0F*application.den*2.0F);
		params.width=width1;
		params.height=(int)((width1)*0.67);
		imagetitle.setLayoutParams(params);
		
		txttitle=(TextView) findViewById(R.id.groupbuyaddxiangqing_title);
		txtaddress=(TextView) findViewById(R.id.groupbuyaddxiangqing_t20);
		txtphone=(TextView) findViewById(R.id.groupbuyaddxiangqing_t60);
		txtphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel=tuangou.getZixunrexian();
				// For a hotline of 23 or more characters only its first 12 are dialled; a shorter
				// one is dialled whole with each 转 turned into a comma. ACTION_CALL places the
				// call directly instead of opening the dialer.
				if (tel!=null&&tel.length()>0) {
					String st="";
					if (tel.length()>=23) {
						st=tel.substring(0,12);
					}else{
						// 分机号的“转”换成拨号停顿
						st=tel.replace("转", ",");
					}
					Intent intents=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+st));
					startActivity(intents);
				}
				
			}
		});
		
		txttime=(TextView) findViewById(R.id.groupbuyaddxiangqing_t10);
		//给值
		if (tuangou!=null) {
			//头像
			if (tuangou.getThumb()!=null) {
				application.mPhotoBitmap.display(imagetitle, tuangou.getThumb());
			}
			//标题
			txttitle.setText(tuangou.getBrands()+"\n"+tuangou.getTitle());
			//地址
			txtaddress.setText(tuangou.getAddress());
			//电话
			txtphone.setText(tuangou.getZixunrexian());
			// Hotlines of 23 or more characters are shown with spaces replaced by slashes,
			// overriding the raw text set just above.
			if (tuangou.getZixunrexian()!=null) {
				if (tuangou.getZixunrexian().length()>=23) {
					txtphone.setText(tuangou.getZixunrexian().replace(" ", "/"));
				}else{
					txtphone.setText(tuangou.getZixunrexian());
				}
			}
			
			//时间
			if (tuangou.getDeadtime()!=null&&tuangou.getDeadtime().length()>=11) {
				// Only the first 11 characters of the deadline are shown, and only when it has at
				// least that many.
				txttime.setText(tuangou.getDeadtime().substring(0, 11));
			}
			
			
		}
		
	}
}
