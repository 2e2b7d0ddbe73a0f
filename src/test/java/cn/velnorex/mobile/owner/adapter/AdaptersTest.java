package cn.velnorex.mobile.owner.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.google.gson.Gson;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.model.ScoreHistoryVO;

public class AdaptersTest extends StandInTest {

	@Test
	public void aPhotosDeleteIconTakesItOffTheStrip() {
		Context context = signIn();
		Bitmap photo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), camera = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		List<Bitmap> pictures = new ArrayList<Bitmap>(Arrays.asList(photo, camera));
		new AdapterCarTraceRoad(context, pictures, true).getView(0, null, new ListView(context)).findViewById(R.id.delete).performClick();
		assertEquals(Arrays.asList(camera), pictures);
	}

	@Test
	public void lowerIncomesAreScaledToTheirOwnTop() {
		Context context = signIn();
		List<ScoreHistoryVO> scores = new ArrayList<ScoreHistoryVO>();
		scores.add(new Gson().fromJson("{score: '50000', scoreDate: '20261201'}", ScoreHistoryVO.class));
		AdapterInCome adapter = new AdapterInCome(context, scores);
		scores.set(0, new Gson().fromJson("{score: '10000', scoreDate: '20261202'}", ScoreHistoryVO.class));
		adapter.notifyDataSetChanged();
		ProgressBar bar = (ProgressBar) adapter.getView(0, null, new ListView(context)).findViewById(R.id.myProgressBar);
		assertEquals(bar.getMax(), bar.getProgress());
	}
}
