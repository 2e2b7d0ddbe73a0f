/*
 * Shows one attraction passed from ActivityScenic as the serializable extra "scenic": its name,
 * price, description with address and distance, and its image loaded by ImageLoader. The cancel
 * button vibrates and closes the screen.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.ScenicVO;
import cn.velnorex.mobile.chat.widget.AZUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityScenicDetail extends Container{

	private ImageView iv_logo;
	private TextView tv_title,tv_price,tv_detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_scenic_detail);
		initViews();
		initData();
	}
	/**
	 * 
	 * @Title: initViews
	 * @Description: 初始化控件
	 */
	private void initViews(){
		iv_logo=(ImageView) findViewById(R.id.iv_logo);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_detail=(TextView) findViewById(R.id.tv_detail);
		findViewById(R.id.cancle).setOnClickListener(onClickListener);
	}
	/**
	 * 
	 * @Title: initData
	 * @Description: 初始化数据
	 */
	private void initData(){
		// The extra is cast straight to ScenicVO, so this screen needs the "scenic" extra to be
		// set.
		ScenicVO vo=(ScenicVO) getIntent().getSerializableExtra("scenic");
		tv_title.setText(vo.getVIEWNAME());
		tv_price.setText(vo.getMARKETPRICE());
		// fromHtml strips the markup, and joining it with strings turns the result into plain
		// text.
		tv_detail.setText(Html.fromHtml(vo.getORDERDESC())+"\n\n地址："+vo.getVIEWADDRESS()+"\n\n距离："+vo.getDISTANCE());
		
		ImageLoader.getInstance().displayImage(vo.getIMG(), iv_logo);
		
	}
	/**
	 * 点击事件
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Vibrates on any click, before the id is checked.
			AZUtil.vibrator(mContext);
			if (view.getId() == R.id.cancle) {
				finish();
			} 
		}
	};
	
}
