/*
 * Shows one club's profile for the "clubId" extra. initView binds every field view and the five
 * star images. loadData then fetches the club's records and, when at least one comes back,
 * initClubDetail fills the views from the first record. The avatar is loaded by the image loader
 * from a server-relative path, and score and follower counts are coloured through HTML. The
 * founding date is formatted as yyyy-MM-dd, and the level number lights that many stars. Tapping
 * the members row opens the member list for the same club.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ClubInfoDetailVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  俱乐部详情信息
 */
public class ActivityClubDetail extends Container {
    private String clubId;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_contact;
    private TextView tv_score;
    private TextView tv_persons;
    private TextView tv_notice;
    private TextView tv_focus;
    private TextView tv_agreeTime;
    private TextView tv_tele;
    private TextView tv_desc;
	List<ClubInfoDetailVO> list=new ArrayList<ClubInfoDetailVO>();
	/**
	 * Index i holds the (i+1)-th star, so a level of n lights stars[0] through stars[n-1].
	 */
	private ImageView[] stars=new ImageView[5];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_club_detail);
		MyActivityManager.getInstance().addActivity(this);
		TextView tv_header=(TextView) findViewById(R.id.tv_header);
		tv_header.setText("俱乐部详情");
		Button btnBack=(Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		clubId=getIntent().getStringExtra("clubId");
		// Views must be bound before loadData because its callback writes into them.
		initView();
		loadData(clubId);
		
	}

	private void initView() {
		stars[0]=(ImageView) findViewById(R.id.iv_star_1);
		stars[1]=(ImageView) findViewById(R.id.iv_star_2);
		stars[2]=(ImageView) findViewById(R.id.iv_star_3);
		stars[3]=(ImageView) findViewById(R.id.iv_star_4);
		stars[4]=(ImageView) findViewById(R.id.iv_star_5);
		iv_avatar=(ImageView) findViewById(R.id.iv_avatar);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_contact=(TextView) findViewById(R.id.tv_contact);
		tv_score=(TextView) findViewById(R.id.tv_score);
		tv_persons=(TextView) findViewById(R.id.tv_persons);
		tv_notice=(TextView) findViewById(R.id.tv_notice);
		tv_focus=(TextView) findViewById(R.id.tv_focus);
		tv_agreeTime=(TextView) findViewById(R.id.tv_agreeTime);
		tv_tele=(TextView) findViewById(R.id.tv_tele);
		tv_desc=(TextView) findViewById(R.id.tv_desc);
		
		//俱乐部成员页面
		findViewById(R.id.ll_members).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ActivityClubMembers.class);
				intent.putExtra("clubId", clubId);
				startActivity(intent);
			}
		});
	}
	private void initClubDetail(ClubInfoDetailVO vo) {
		// The record holds a path relative to the server, and the server base is prefixed to it to
		// form the image address.
		String imgUrl="http://service.example"+vo.getPathName();
		ImageLoader.getInstance().displayImage(imgUrl, iv_avatar);
		tv_name.setText(vo.getClubName());
		tv_contact.setText("管理员:"+vo.getContact());
		// Html.fromHtml turns the font tag into styled text, so only the number is drawn in the
		// highlight colour while the label stays plain.
		tv_score.setText(Html.fromHtml("积分："+"<font color='#fbaa1d'>"+vo.getScore()+"</font>"));
		// Same pattern, with the "人" unit inside the coloured span.
		tv_persons.setText(Html.fromHtml("关注："+"<font color='#fbaa1d'>"+vo.getFocus()+"人</font>"));
		tv_notice.setText(vo.getNotice());
		tv_focus.setText("俱乐部成员("+vo.getPersons()+"人)");
		tv_agreeTime.setText(StringUtil.getDateForFormat(vo.getAgreeTime(), "yyyy-MM-dd"));
		tv_tele.setText(vo.getTele());
		tv_desc.setText(vo.getDesc());
		// A blank level leaves every star at its layout image; otherwise, e.g., level "3" sets
		// stars 0, 1 and 2 to the filled image.
		if(!StringUtil.isBlank(vo.getLevel())){
			int level=StringUtil.getInt(vo.getLevel());
			for(int i=0;i<level;i++){
				stars[i].setImageResource(R.drawable.star_yes);
			}
		}
	}
	private void loadData(String clubId) {
		String url="http://service.example/showClubDetailInfo.do";
		RequestParams params=new RequestParams();
		params.add("clubId", clubId);
		HttpUtil.get(url,params,new HttpUtil.RequestListener() {
			@Override
			public void success(String str) {
				try {
					// Cleared so only this reply's records are kept.
					list.clear();
					JSONObject obj=new JSONObject(str);
					JSONObject bodyObject=obj.getJSONObject("body");
					String jsonstr=bodyObject.getString("results");
					Gson gson=new Gson();
					List<ClubInfoDetailVO> mlist=gson.fromJson(jsonstr,new TypeToken< List<ClubInfoDetailVO>>(){
		            }.getType());
					
					list.addAll(mlist);
					// An empty results array leaves the views as laid out, and only the first
					// record is ever shown even if several arrive.
					if(list.size()>0){
						ClubInfoDetailVO vo=list.get(0);
						initClubDetail(vo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
				
			}
		});

	}

}
