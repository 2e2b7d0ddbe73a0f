/*
 * Shows one hotel room offer fetched by the product number passed in the intent. onCreate binds
 * the views and calls loadData, which posts the number and parses the response's "body" object
 * into a RoomDetailVO. Image, title, price and a detail text built from the non-blank fields then
 * fill the views. The cancel button vibrates and closes the screen, and a failed request leaves
 * the views as the layout set them.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.RoomDetailVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.AZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHotelRoomDetail extends Container {

	private ImageView iv_logo;
	private TextView tv_title, tv_price, tv_detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_hotelroom_detail);
		
		initViews();
		loadData();
	}

	private void initViews(){
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_detail = (TextView) findViewById(R.id.tv_detail);

		// Only the cancel button is wired to the click listener.
		findViewById(R.id.cancle).setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		

		@Override
		public void onClick(View v) {
			// Vibration happens on every click before the id is checked.
			AZUtil.vibrator(mContext);
			int vid = v.getId();
			if (vid == R.id.cancle) {
				finish();

			} 
						
		}
	};

	private void loadData(){
		RequestParams params = new RequestParams();
		params.add("page", "1");
		params.add("rows", "1");
		// The caller must pass extras containing "productno"; without any extras getExtras returns
		// null and this line throws.
		params.add("productno", this.getIntent().getExtras().getString("productno"));

		String url = "http://hotelapi.example/hotelDetail.do";
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					String body = result.getString("body");

					Gson gson = new Gson();
					RoomDetailVO vo = gson.fromJson(body, new TypeToken<RoomDetailVO>() {}.getType());

					if (!StringUtil.isBlank(vo.getImg()))
						ImageLoader.getInstance().displayImage(vo.getImg(), iv_logo);

					if (!StringUtil.isBlank(vo.getViewName()))
						tv_title.setText(vo.getViewName());

					// Example: bed type "大床" and internet "免费" give "\n\n详情：床位：大床、上网：免费". If the
					// bed type is blank, the first part shown starts with "、".
					StringBuffer sb = new StringBuffer();
					sb.append("\n\n详情：");
					if (!StringUtil.isBlank(vo.getBedtype()))
						sb.append("床位：" + vo.getBedtype());
					
					if (!StringUtil.isBlank(vo.getBrekker()))
						sb.append("、自助餐：" + vo.getBrekker());
					
					if (!StringUtil.isBlank(vo.getBusinessHours()))
						sb.append("、商业时间：" + vo.getBusinessHours());
					
					if (!StringUtil.isBlank(vo.getInternet()))
						sb.append("、上网：" + vo.getInternet());
					
					if (!StringUtil.isBlank(vo.getRoomGrade()))
						sb.append("、星级：" + vo.getRoomGrade());
					
					// The address follows as its own block after a blank line.
					if (!StringUtil.isBlank(vo.getViewAddress()))
						sb.append("\n\n地址：" + vo.getViewAddress());
					
					tv_detail.setText(sb.toString());
					
					// The price text gets the 元 suffix and stays unchanged when the price is
					// blank.
					if (!StringUtil.isBlank(vo.getSalePrice()))
						tv_price.setText(vo.getSalePrice() + "元");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored: no message and no retry, so the views keep their layout
			// contents.
			@Override
			public void failed(Throwable error) {
			}
		});
	}
}
