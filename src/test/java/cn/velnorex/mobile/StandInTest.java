package cn.velnorex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;
import standin.Backend;

/** Runs each test against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Leaves the seeded user signed in, as ActivityLogin does. */
	protected Context signIn() {
		Context context = RuntimeEnvironment.getApplication();
		for (String key : new String[] { "userId", "nickName", "head_path", "agentId", "channelId", "mId" })
			UtilPreference.saveString(context, key, String.valueOf(backend.find("users", "userId", "1").get(key)));
		MainConstant.getInstance(context).setUserName("13800000000");
		MainConstant.getInstance(context).setLoginStatus("1");
		return context;
	}

	/** The page a web view loaded, fetched from its address as the web view would. */
	protected static String page(WebView web) throws IOException {
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper until the condition holds (the server's answer has landed). */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
