package cn.velnorex.mobile.owner.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机保存的设置（每个用户一份：设置项 -> 值）
 */
public class SettingDao {
	private static final String TABLE_NAME = "setting";
	private final SQLiteOpenHelper dbHelper;

	public SettingDao(Context context) {
		dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "mazguard_setting.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME
						+ " (user_id TEXT, name TEXT, value TEXT, PRIMARY KEY (user_id, name));");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void saveSetting(String userId, String name, String value) {
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("name", name);
		values.put("value", value);
		dbHelper.getWritableDatabase().replace(TABLE_NAME, null, values);
	}
}
