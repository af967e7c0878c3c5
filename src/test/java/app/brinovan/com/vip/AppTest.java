package app.brinovan.com.vip;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import vipserver.VipServer;

/** Starts the server stand-in for a test, and waits on the main looper for what the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected HttpServer server;
	protected File apk;

	protected void startServer(String latest, int status, String msg, byte[] apkBytes) throws Exception {
		apk = File.createTempFile("update", ".apk");
		Files.write(apk.toPath(), apkBytes);
		server = VipServer.start(AppData.PORT, latest, status, msg, apk);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Runs the main looper until cond holds, for at most five seconds; gives cond's last value. */
	protected static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	protected static String toastText() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
	}
}
