/*
 * Runs a user-registration screen. On creation it requests the plate-prefix table (provinces, each
 * with its city codes) and the top-level car brand list. The user then picks a plate province and
 * city, and a brand, series and model through chained list dialogs, where each brand or series
 * pick requests and opens the next level. Each picker button keeps the shown name as its text and
 * the chosen id as its content description, and verity later reads both. submit runs verity, which
 * rebuilds the shared params from the form, and only then posts the registration.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.DialogUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.MyCountDownTimer;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegister extends Container{
	/**
	 * Brand display names from the brand request; built as a new list on each successful response
	 * and read by selectCarBrands.
	 */
	private List<String> list_CarBrand;
	/**
	 * Brand ids, matched to list_CarBrand by index so that one dialog position picks both a name
	 * and its id.
	 */
	private List<String> list_CarBrand_ID;
	/**
	 * Series and model names pair with their id lists the same way; each response builds a new
	 * name list and clears the id list, so positions stay aligned.
	 */
	private List<String> list_CarSeries;
	private List<String> list_CarSeries_ID;
	private List<String> list_CarModel;
	private List<String> list_CarModel_ID;
	
	/**
	 *已经注册的车牌前缀
	 */
	private Map<String,List<String>> map_prefixs;
	/**
	 * Province prefixes in server order; they are the keys of map_prefixs and the entries of the
	 * province dialog.
	 */
	private List<String> list_prefixs_province;
	/**
	 * Cities of the province picked last, refilled by getCity.
	 */
	private List<String> list_prefixs_city;
	/**
	 * 需要校验的id
	 */
	int[] verityEd = { R.id.nickname, R.id.confirm_password,
			R.id.password, R.id.customer,R.id.telephone, R.id.account,R.id.verificationcode
			,R.id.chepai};

	/**
	 * Registration request body; verity replaces it with a new instance on every call, so values
	 * from an earlier failed attempt do not carry over.
	 */
	private RequestParams params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_register);
		mContext=this;
		// initDatas must run before initAdapter, because the response callbacks started there add
		// to the lists it creates.
		initDatas();
		initViews();
		initAdapter();
	}
	private void initDatas() {
		params=new RequestParams();
		
		list_prefixs_province=new ArrayList<String>();
		list_prefixs_city=new ArrayList<String>();
		
		list_CarBrand_ID=new ArrayList<String>();
		list_CarSeries_ID=new ArrayList<String>();
		list_CarModel_ID=new ArrayList<String>();
	}
	private void initAdapter() {
		loadCPPrefix();
		setBSMList_CarBrand(null, 1);
	}
	/**
	 * 加载已经注册的车牌的前缀
	 */
	private void loadCPPrefix() {
		// The map is created before the request, so getCity can look up a province even if the
		// response never arrives.
		map_prefixs =new HashMap<String, List<String>>();
		HttpUtil.post("http://carservice.example/loadChePaiCodeList.do", new RequestParams(),
				new HttpUtil.RequestListener() {

					@Override
					public void success(String content) {
						try {
							// The response is a JSON array of objects; only entries having both
							// "pro" and "city" are used.
							JSONArray jsonArray=new JSONArray(content);
							for(int i=0;i<jsonArray.length();i++){
								JSONObject json_prefix=jsonArray.getJSONObject(i);
								if(json_prefix.has("pro")&&json_prefix.has("city")){
									List<String> list_cities=new ArrayList<String>();
									JSONArray json_array_city=json_prefix.getJSONArray("city");
									for(int k=0;k<json_array_city.length();k++){
										String city=json_array_city.getString(k);
										// Each city entry loses its quotes and closing braces and
										// keeps the text after the first colon, e.g. {"code":"A"}
										// becomes {code:A and then "A". An entry without a colon
										// throws, and the outer catch stops parsing the rest.
										city=city.replace("\"", "").replace("}","");
										city=city.split(":")[1];
										list_cities.add(city);
									}
									// "pro" is comma-separated and its second field is the shown
									// prefix and map key, e.g. "x,P" gives "P". A repeated key is
									// listed twice but the map keeps the last city list.
									String[] text=json_prefix.getString("pro").split(",");
									list_prefixs_province.add(text[1]);
									map_prefixs.put(text[1], list_cities);
								}
							}
						} catch (JSONException e) {
							// A parse error leaves the entries read so far in place, so the
							// province dialog offers only those.
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// On failure the province list stays empty and setProvince keeps showing the
					// wait message.
					@Override
					public void failed(Throwable content) {
					}
				});

		
	}

	private void initViews() {
		button(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_header)).setText("用户注册");
	}

	private boolean verity() {
		params=new RequestParams();
		// The account field is copied from the phone field before the checks, so it passes the
		// blank check whenever the phone is filled and is sent with the same value.
		textView(R.id.account).setText(textView(R.id.telephone).getText());
		// Fields are checked in verityEd order; the first blank one gets focus and its hint is
		// shown as the error. Only fields with a tag are added, and the tag is the parameter name.
		for (int id : verityEd) {
			EditText ed = (EditText) findViewById(id);
			if (StringUtil.isBlank(ed.getText().toString())) {
				ed.requestFocus();
				showErrorMsg(ed.getHint().toString());
				return false;
			}
			if (ed.getTag() != null)
				params.add(ed.getTag().toString(), ed.getText().toString());
		}
		
		Button tv_selectprovince = (Button) findViewById(R.id.tv_selectprovince);
		// A picker button whose text still contains "选择" counts as not yet picked.
		if(tv_selectprovince.getText().toString().contains("选择")){
			showErrorMsg("请选择车辆前缀");
			tv_selectprovince.requestFocus();
			return false;
		}
		Button tv_selectcity = (Button) findViewById(R.id.tv_selectcity);
		if(tv_selectcity.getText().toString().contains("选择")){
			showErrorMsg("请选择车辆前缀");
			tv_selectcity.requestFocus();
			return false;
		}
		Button carbrands = (Button) findViewById(R.id.carbrands);
		if(carbrands.getText().toString().contains("选择")){
			showErrorMsg("请选择车辆品牌");
			carbrands.requestFocus();
			return false;
		}
		// The brand id saved in the content description by the brand dialog is sent under the
		// button's tag, so the button must have a tag.
		params.put(carbrands.getTag().toString(), carbrands.getContentDescription());
		Button carSeries = (Button) findViewById(R.id.carSeries);
		if(carSeries.getText().toString().contains("选择")){
			showErrorMsg("请选择车系");
			carSeries.requestFocus();
			return false;
		}
		params.put(carSeries.getTag().toString(), carSeries.getContentDescription());
		Button carModel = (Button) findViewById(R.id.carModel);
		if(carModel.getText().toString().contains("选择")){
			showErrorMsg("请选择车型");
			carModel.requestFocus();
			return false;
		}
		params.put(carModel.getTag().toString(), carModel.getContentDescription());
		TextView tv_confirmPass = textView(R.id.confirm_password);
		TextView tv_pass = textView(R.id.password);
		// Every field is non-blank by this point; on a mismatch both password fields are cleared
		// so the user re-enters both.
		if (!tv_confirmPass.getText().toString().equals(tv_pass.getText().toString())) {
			// 若输入的密码与确认密码不一致，则清除密码，然后提示信息
			tv_pass.setText("");
			tv_pass.requestFocus();
			tv_confirmPass.setText("");
			showErrorMsg("输入的密码与确认密码不正确，请重新输入！");
			return false;
		}
		if (tv_pass.getText().length() < 6) {
			tv_pass.requestFocus();
			showErrorMsg("密码长度必须大于等于6！");
			return false;
		}
		if (tv_confirmPass.getText().length() < 6) {
			tv_confirmPass.requestFocus();
			showErrorMsg("确认密码长度必须大于等于6！");
			return false;
		}
		// chePai joins the province prefix, the city prefix and the typed plate, e.g. "P" + "A" +
		// "12345" gives "PA12345".
		params.put("chePai",button(R.id.tv_selectprovince).getText().toString()+
				button(R.id.tv_selectcity).getText().toString()+textView(R.id.chepai).getText().toString());
		return true;
	}

	/**
	 * 注册提交
	 * @param view
	 */
	public void submit(View view) {
		// Nothing is sent unless verity returns true, and it fills params before the post.
		if (verity()) {
			showProgress("正在注册，请稍候！");
			
			HttpUtil.post("https://carservice.example/registerUser.do", params, new HttpUtil.RequestListener() {
				

				@Override
				public void success(String content) {
					disShowProgress();
					try {
						JSONObject jsonObject=new JSONObject(content);
						// The reply is expected as {"body":{"result":...,"account":...}}; the
						// account is added to the message only when result contains "成功".
						jsonObject=jsonObject.getJSONObject("body");
						String result=jsonObject.getString("result");
						if(result.contains("成功")){
							result+="\n帐号:"+jsonObject.getString("account");
						}
						// The alert's button does nothing, so the screen stays open after
						// registering.
						DialogUtil.showAlert(mContext, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}, "提醒",result );
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable content) {
					disShowProgress();
					// The error text includes the failure's message so the user sees the cause.
					showErrorMsg("注册失败\n"+content.getMessage());
				}
			});
		}
	}

	/**
	 * 获取验证码
	 * @param view
	 */
	public void verificationcodeClick(View view) {
		// A blank phone field gets focus and its hint is shown; no countdown or request starts.
		TextView textView=(TextView) findViewById(R.id.telephone);
		if(StringUtil.isBlank(textView.getText().toString())){
			showErrorMsg(textView.getHint().toString());
			textView.requestFocus();
		}else{
			// 当获取验证码时开启倒计时
			MyCountDownTimer countDowntimer = new MyCountDownTimer(
					60000, 1000, view);
			// The countdown runs 60 000 ms in 1 000 ms ticks on the clicked view and starts before
			// the request, so it runs whether or not sending succeeds.
			countDowntimer.start();
			showProgress("正在发送验证码");
			// A local params object, separate from the registration params field, so sending a
			// code does not disturb the form data.
			RequestParams params=new RequestParams();
			params.add("tele", textView.getText().toString());
			HttpUtil.post("http://carservice.example/smsValdate.do", params, new HttpUtil.RequestListener() {
				

				@Override
				public void success(String content) {
					// The success message is shown for any successful HTTP reply, before its body
					// is parsed.
					showErrorMsg("验证码发送成功");
					disShowProgress();
					try {
						JSONObject jsonObject=new JSONObject(content);
						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable content) {
					disShowProgress();
					showErrorMsg("验证码发送失败\n错误信息："+content.getMessage());
				}
			});
		}
		
	}

	/**
	 * 设置车品牌集合的值
	 * @param parent_id 可以为null，不为null则返回车辆品牌对应的子品牌
	 */
	private void setBSMList_CarBrand(final String parent_id,int type){
		// An id of "-1" makes no request. Callers pass type 1 for brands, 2 for series and 3 for
		// models.
		if(parent_id!=null&&parent_id.equals("-1"))
			return;
		RequestParams params=new RequestParams();
		params.add("_type", String.valueOf(type));
		if(parent_id!=null){
			params.add("parent_id", parent_id);
		}
		HttpUtil.post("http://carservice.example/carBSMList.do", params, new HttpUtil.RequestListener() {
			

			@Override
			public void success(String content) {
				try {
					JSONArray json_array=new JSONArray(content);
					// A new name list is built on each response; until the first one arrives
					// selectCarBrands shows the wait message.
					list_CarBrand=new ArrayList<String>();
					
					for(int i=0;i<json_array.length();i++){
						JSONObject json=json_array.getJSONObject(i);
						if(json.has("id")&&json.has("text")){
							list_CarBrand.add(json.getString("text"));
							list_CarBrand_ID.add(json.getString("id"));
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable content) {
				showErrorMsg(content.getMessage());
			}
		});
	}
	public void selectCarBrands(View v){
		// A null or empty list means the brand request has not finished, so the user is asked to
		// wait.
		if(list_CarBrand==null||list_CarBrand.isEmpty()){
			showErrorMsg("正在请求数据，请稍候");
			return ;
		}
		final String[] carBrand = list_CarBrand.toArray(new String[list_CarBrand.size()]);
		
		DialogUtil.showDialogList(mContext, carBrand, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int postion) {
				//需要获得车系品牌相关对应子品牌信息
				setBSMList_CarSeries(list_CarBrand_ID.get(postion), 2);
				// The series request starts before the button is updated; its response opens the
				// series dialog by itself.
				button(R.id.carbrands).setText(list_CarBrand.get(postion));
				// The id in the content description is what verity sends for the brand.
				button(R.id.carbrands).setContentDescription(list_CarBrand_ID.get(postion));
			}
		}, "车品牌", "请选择！");
	}
	
	public void selectCarSeries(View v){
		showCarSeries();
	}
	/**
	 * 显示车系的对话框
	 */
	public void showCarSeries() {
		// Called both from the series button and right after a series response, so the dialog also
		// opens as soon as the data arrives.
		if(list_CarSeries==null||list_CarSeries.isEmpty()){
			showErrorMsg("正在请求数据，请稍候");
			return ;
		}
		final String[] carSeries= list_CarSeries.toArray(new String[list_CarSeries.size()]);
		
		DialogUtil.showDialogList(mContext, carSeries, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int postion) {
				//获取车型
				setBSMList_CarModel(list_CarSeries_ID.get(postion), 3);
				// Picking a series starts the model request, whose response then opens the model
				// dialog.
				button(R.id.carSeries).setText(list_CarSeries.get(postion));
				button(R.id.carSeries).setContentDescription(list_CarSeries_ID.get(postion));
			}
		}, "车品牌", "请选择！");
	}
	
	public void selectCarModel(View v){
		showCarModel();
	}
	public void showCarModel() {
		// Opened from the model button or right after a model response; an empty list means no
		// data yet.
		if(list_CarModel==null||list_CarModel.isEmpty()){
			showErrorMsg("正在请求数据，请稍候");
			return ;
		}
		final String[] carModel= list_CarModel.toArray(new String[list_CarModel.size()]);
		
		DialogUtil.showDialogList(mContext, carModel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int postion) {
				button(R.id.carModel).setText(list_CarModel.get(postion));
				button(R.id.carModel).setContentDescription(list_CarModel_ID.get(postion));
			}
		}, "车品牌", "请选择！");
	}
	
	/**
	 * 设置车系集合的值
	 * @param parent_id 可以为null，不为null则返回车辆品牌对应的车系
	 */
	private void setBSMList_CarSeries(final String parent_id,int type){
		if(parent_id!=null&&parent_id.equals("-1"))
			return;
		// The progress shown here is dismissed in both the success and failure callbacks.
		showProgress("正在获取车型，请稍候！");
		RequestParams params=new RequestParams();
		params.add("_type", String.valueOf(type));
		if(parent_id!=null){
			params.add("parent_id", parent_id);
		}
		HttpUtil.post("http://carservice.example/carBSMList.do", params, new HttpUtil.RequestListener() {
			

			@Override
			public void success(String content) {
				disShowProgress();
				try {
					JSONArray json_array=new JSONArray(content);
					list_CarSeries=new ArrayList<String>();
					// The id list is cleared while a new name list is built, so index i of each
					// refers to the same series.
					list_CarSeries_ID.clear();
					for(int i=0;i<json_array.length();i++){
						JSONObject json=json_array.getJSONObject(i);
						if(json.has("id")&&json.has("text")){
							list_CarSeries.add(json.getString("text"));
							list_CarSeries_ID.add(json.getString("id"));
						}
					}
					// The dialog opens right away, so picking a brand leads straight to choosing a
					// series.
					showCarSeries();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable content) {
				disShowProgress();
				showErrorMsg(content.getMessage());
			}
		});
		
	}
	/**
	 * 设置车型集合的值
	 * @param parent_id 可以为null，不为null则返回车系对应的车型
	 */
	private void setBSMList_CarModel(final String parent_id,int type){
		if(parent_id!=null&&parent_id.equals("-1"))
			return;
		showProgress("正在获取车型，请稍候！");
		RequestParams params=new RequestParams();
		params.add("_type", String.valueOf(type));
		if(parent_id!=null){
			params.add("parent_id", parent_id);
		}
		HttpUtil.post("http://carservice.example/carBSMList.do", params, new HttpUtil.RequestListener() {
			

			@Override
			public void success(String content) {
				disShowProgress();
				try {
					JSONArray json_array=new JSONArray(content);
					list_CarModel=new ArrayList<String>();
					// As with series, clearing the ids keeps them aligned with the new model
					// names.
					list_CarModel_ID.clear();
					for(int i=0;i<json_array.length();i++){
						JSONObject json=json_array.getJSONObject(i);
						if(json.has("id")&&json.has("text")){
							list_CarModel.add(json.getString("text"));
							list_CarModel_ID.add(json.getString("id"));
						}
					}
					// The model dialog opens as soon as models arrive after a series pick.
					showCarModel();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable content) {
				disShowProgress();
				showErrorMsg(content.getMessage());
			}
		});
		
	}
	public void selectProvice(View v){
		setProvince();
	}
	/**
	 * 设置车牌前缀
	 */
	public void setProvince() {
		// The list stays empty until the prefix request succeeds, and it also stays empty if that
		// request fails.
		if(list_prefixs_province==null||list_prefixs_province.isEmpty()){
			showErrorMsg("正在获取，请稍候～～");
			return;
		}
		final String[] array = list_prefixs_province.toArray(new String[list_prefixs_province.size()]);
		DialogUtil.showDialogList(mContext, array, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int postion) {
				// Picking a province sets the button text and opens the city dialog for that
				// province.
				String province=array[postion];
				button(R.id.tv_selectprovince).setText(province);
				getCity(province);
			}
		}, "车牌前缀", "请选择！");
	}
	public void getCity(String province) {
		// The city list is cleared first; if the province has no map entry, no dialog opens and
		// the list stays empty.
		list_prefixs_city.clear();
		List<String> list=map_prefixs.get(province);
		if(list!=null){
			list_prefixs_city.addAll(list);
			
			final String[] city = list_prefixs_city.toArray(new String[list_prefixs_city.size()]);
			DialogUtil.showDialogList(mContext, city, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int postion) {
					// The city button is made visible only once a city is picked.
					button(R.id.tv_selectcity).setVisibility(View.VISIBLE);
					button(R.id.tv_selectcity).setText(city[postion]);
				}
			}, "车牌前缀", "请选择！");
		}
	}
	public void selectCity(View v){
		// With no province picked yet, the province dialog opens first, and picking there leads on
		// to the city dialog.
		String province = button(R.id.tv_selectprovince).getText().toString();
		if(province.contains("选择")){
			setProvince();
		}else{
			getCity(province);
		}
	}

}
