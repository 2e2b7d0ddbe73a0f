/*
 * Fills a Spinner from strings of the form name|key and reads back the selected entry's id or
 * value, returning null when nothing is selected.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.Pair;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter {

	private Context mContext;
	private Spinner spinner;
	private Pair selectItem;
	private String[] array;

	public SpinnerAdapter(Context context, Spinner spinner, String[] array) {
		mContext = context;
		this.spinner = spinner;
		this.array = array;
		selectList();
	}

	private void selectList() {
		List<Pair> lst = new ArrayList<Pair>();
		for (String object : array) {
			// The pipe sits in a character class because a bare | is regex alternation; for Red|3
			// the name is Red and the key is 3, and an entry without a pipe throws
			// ArrayIndexOutOfBoundsException.
			String name = object.split("[|]")[0];
			String key = object.split("[|]")[1];
			Pair pair = new Pair(key, name);
			lst.add(pair);
		}
		ArrayAdapter<Pair> adapter = new ArrayAdapter<Pair>(mContext,
				R.layout.spinner, lst);
		spinner.setAdapter(adapter);

	}

	public Pair getSelectItem() {
		Pair pair = null;
		if (spinner.getSelectedItem() != null) {
			selectItem = (Pair) spinner.getSelectedItem();
			pair = (Pair) spinner.getSelectedItem();
		}
		return pair;

	}

	public String getSelectItemId() {
		return spinner.getSelectedItem() != null ? ((Pair) spinner
				.getSelectedItem()).getId() : null;
	}

	public String getSelectItemValue() {
		return spinner.getSelectedItem() != null ? ((Pair) spinner
				.getSelectedItem()).getValue() : null;
	}
}
