package cn.velnorex.mobile.owner.adapter;

import android.content.Context;

import cn.velnorex.mobile.owner.model.LawyerCaseVO;

import java.util.List;

/**
 * 律师案例列表（与问题列表同样显示标题与时间）
 */
public class AdapterLawyerCase extends AdapterLawyerHome {
	public AdapterLawyerCase(Context context, List<LawyerCaseVO> list) {
		super(context, list);
	}
}
