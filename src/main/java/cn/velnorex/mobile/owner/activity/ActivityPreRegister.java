/*
 * First registration step, where the user picks whether the guarded target is a person or goods. A
 * radio group keeps TYPE at 0 (PEOPLE) or 1 (GOODS), and the next button passes it to
 * ActivityRegister as the int extra "type".
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.activity.ActivityRegister;

public class ActivityPreRegister extends Container implements View.OnClickListener {
	private static final String TAG = "ActivityPreRegister";
	/**
	 * PEOPLE and GOODS are the only values TYPE takes, and it starts as PEOPLE.
	 */
	int PEOPLE = 0;
	int GOODS = 1;
	int TYPE = PEOPLE;
	private RadioGroup rg_ll;
	private RadioButton rb_people, rb_goods;
	private Button btn_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_pre_register);
		((TextView)findViewById(R.id.tv_header)).setText("注册");
		findViewById(R.id.backBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}
		);
		initView();
	}
	private void initView(){
		rg_ll = (RadioGroup)findViewById(R.id.radio_group);
		rb_people=(RadioButton)findViewById(R.id.people);
		rb_goods=(RadioButton)findViewById(R.id.goods);
		findViewById(R.id.btn_next).setOnClickListener(this);
		
		rg_ll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rb_people.getId() == checkedId) {
					TYPE = PEOPLE;
				} else if (rb_goods.getId() == checkedId) {
					TYPE = GOODS;
				} 
				Log.d(TAG, "选择的监护对象类型为" + TYPE);
			}
			
		});
		
		// The listener is registered first, so checking the people option here runs it and sets
		// TYPE to PEOPLE.
		rb_people.setChecked(true);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_next:
			startActivity(new Intent(this,ActivityRegister.class).putExtra("type", TYPE));
			// Finishing after the launch takes this screen off the back stack, so going back from
			// registration skips it.
			finish();
			break;
		}
	}

}
