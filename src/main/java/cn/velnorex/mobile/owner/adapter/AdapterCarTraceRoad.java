/*
 * Shows a grid of bitmaps where the last entry serves as the take-photo button, and each cell has
 * a delete icon and handles taps. The adapter is its own click listener. A tap on an image either
 * launches Camera, when it is the last entry and the camera is allowed, or shows the bitmap full
 * screen. A tap on delete removes that bitmap. Camera results come back through callback, which
 * inserts them before the last entry and caps the list at six photos.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.widget.AZUtil;
import cn.velnorex.mobile.owner.util.Camera;
import cn.velnorex.mobile.chat.utils.DialogUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;

import java.util.List;

public class AdapterCarTraceRoad extends BaseAdapter implements  View.OnClickListener{
	private Context mContext;
	private List<Bitmap> pictures;
	/**
	 * This field is static, so every instance shares one value, and each constructor call
	 * overwrites it with its flag.
	 */
	private static boolean allowCamera = true;
	
	
	public AdapterCarTraceRoad(Context context,List<Bitmap> pictures,boolean flag){
		this.mContext = context;
		this.pictures = pictures;
		allowCamera = flag;
	}

	@Override
	public int getCount() {
		return pictures==null?0:pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures==null?null:pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return pictures==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.view_imageviewplusdelete, null);
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(pictures != null && pictures.get(position) != null){
			holder.imageview.setImageBitmap(pictures.get(position));
			// The position goes into the tag of both views so onClick and clickPoto know which
			// entry was tapped.
			holder.imageview.setTag(position);
			holder.imageview.setOnClickListener(this);
			holder.delete.setTag(position);
			holder.delete.setOnClickListener(this);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imageview){
			//图片
			clickPoto(v);
		} else if(v.getId() == R.id.delete){
			// Unboxing to int selects List.remove(int index) rather than remove(Object).
			pictures.remove((int)(Integer)v.getTag());
			notifyDataSetChanged();
		}
		
	}
	
	
	private Camera.CarmeraCallback callback = new Camera.CarmeraCallback() {
		@Override
		public void carmeraCallback(Bitmap bitmap) {
			// insert before the last item, which is the "take photo" entry
			int len = pictures.size() - 1;
			pictures.add(len, bitmap);
			// With six entries (five photos plus the button), len is 5. After the insert the list
			// holds seven entries, and index 6, the button, is removed. That leaves six photos,
			// and the camera is disabled.
			if(len == 5){
				ToastUtil.showS(mContext, "最多只能拍6张噢～");
				allowCamera = false;
				pictures.remove(5+1);
			}
			notifyDataSetChanged();
		}
	};
	
	private void clickPoto(View v) {
		// The tag plus one equals the size only for the last entry. With three entries, tapping
		// index 2 gives 3 and opens the camera, while tapping index 0 gives 1.
		int position = (Integer) v.getTag()+1;
		int len = pictures.size();
		if(len == position && allowCamera){
			AZUtil.vibrator(mContext);
			Camera camera = new Camera(mContext, callback);
			camera.performCamera();
		} else {
			// The index is restored here, so a tap on the last entry while the camera is disabled
			// shows that bitmap full screen.
			position--;
			ImageView iv = new ImageView(mContext);
			iv.setImageBitmap(pictures.get(position));
			DialogUtil.showViewFullScreen(mContext, iv);
		}
	}
	
	
	private final static class ViewHolder {
		ImageView imageview,delete;
	}

}
