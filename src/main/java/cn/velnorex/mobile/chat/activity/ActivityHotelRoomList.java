package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.HotelVO;
import cn.velnorex.mobile.chat.model.RoomDetailVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店的房间列表
 */
public class ActivityHotelRoomList extends Container {
	private List<RoomDetailVO> rooms = new ArrayList<RoomDetailVO>();
	private ArrayAdapter<RoomDetailVO> adapter;
	private TextView tv_not_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_hotelroomlist);
		MyActivityManager.getInstance().addActivity(this);

		HotelVO hotel = (HotelVO) getIntent().getSerializableExtra("hotel");
		((TextView) findViewById(R.id.tv_header)).setText(hotel.getHOTEL_NAME());
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ListView listview = (ListView) findViewById(R.id.lv_list);
		View head = getLayoutInflater().inflate(R.layout.activity_hotelroomlist_head, listview, false);
		((TextView) head.findViewById(R.id.tv_title)).setText(hotel.getHOTEL_NAME());
		((TextView) head.findViewById(R.id.tv_address)).setText(hotel.getVIEWADDRESS());
		ImageLoader.getInstance().displayImage(hotel.getIMG(), (ImageView) head.findViewById(R.id.iv_logo));
		listview.addHeaderView(head, null, false);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		adapter = new ArrayAdapter<RoomDetailVO>(mContext, R.layout.item_hotelroomlist, rooms) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.item_hotelroomlist, parent, false);
				RoomDetailVO vo = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getViewName());
				((TextView) convertView.findViewById(R.id.tv_price)).setText(vo.getSalePrice() + "元");
				return convertView;
			}
		};
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RoomDetailVO vo = rooms.get(position - 1);// 第一行是酒店
				startActivity(new Intent(mContext, ActivityHotelRoomDetail.class).putExtra("productno", vo.getProductno()));
			}
		});
		loadData(hotel.getVIEWID());
	}

	private void loadData(String viewId) {
		showProgress("正在加载数据，请稍后...");
		RequestParams params = new RequestParams();
		params.add("viewId", viewId);
		HttpUtil.get("http://hotelapi.example/loadRoomList.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					String results = new JSONObject(response).getString("rows");
					List<RoomDetailVO> datas = new Gson().fromJson(results, new TypeToken<List<RoomDetailVO>>() {}.getType());
					rooms.clear();
					rooms.addAll(datas);
					tv_not_data.setVisibility(rooms.size() > 0 ? View.GONE : View.VISIBLE);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
}
