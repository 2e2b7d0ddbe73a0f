/*
 * Holds key/value pairs in insertion order and builds loopj RequestParams from them on demand.
 */
package cn.velnorex.mobile.chat.model;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityParamsVO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * keys and vals are parallel lists in which index i of both forms one pair, so only addParams
	 * should grow them.
	 */
	private List<String> keys = new ArrayList<String>();
	private List<String> vals = new ArrayList<String>();
	
	public void addParams(String key,String val){
		keys.add(key);
		vals.add(val);
	}
	
	public RequestParams getParams(){
		RequestParams params = new RequestParams();
		for (int i=0; i < keys.size(); i++) {
			String key = keys.get(i);
			String val = vals.get(i);
			params.add(key, val);
		}
		return params;
	}
}
