/*
 * Starts VipServer with the version, status and message given as system properties, launches
 * MainActivity and reports whether the update dialog appears and what it shows. The expected
 * outcome is worked out from the installed version name, so it follows whatever server settings
 * are passed.
 */
package app.brinovan.com.vip;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.brinovan.com.vip.activity.MainActivity;
import app.brinovan.com.vip.update.ConfirmDialog;
import app.brinovan.com.vip.update.VersionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import vipserver.VipServer;

/**
 * Starts the app: the server stand-in with -Dvip.latest, -Dvip.status and -Dvip.msg, then the
 * launcher activity, and prints what the screen shows.
 */
public class StartTest extends AppTest {

	@Test
	public void start() throws Exception {
		String latest = System.getProperty("vip.latest", "2.0");
		int status = Integer.parseInt(System.getProperty("vip.status", "4"));
		String msg = System.getProperty("vip.msg", "修复了一些问题");
		startServer(latest, status, msg, new byte[] { 1 });
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		String current = VersionManager.getLoginCurrentVersionInfo(activity).versionName;
		// A dialog is expected only when status is not 1 and the installed version compares below
		// latest, e.g. the defaults status 4 and latest 2.0 against an installed 1.0.
		boolean expected = status != 1 && VipServer.compare(current, latest) < 0;
		boolean shown = waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		assertEquals(expected, shown);
		if (!shown) {
			System.out.println("screen: no update dialog");
			return;
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		String version = ((TextView) dialog.findViewById(R.id.version_tv)).getText().toString();
		String text = ((TextView) dialog.findViewById(R.id.updata_content_tv)).getText().toString();
		// A visible layout_btn prints the two-button prompt; a visible force_update prints the
		// single button.
		System.out.println("screen: update dialog " + version + " \"" + text + "\""
				+ (dialog.findViewById(R.id.layout_btn).getVisibility() == View.VISIBLE ? " [暂不更新] [立即更新]" : "")
				+ (dialog.findViewById(R.id.force_update).getVisibility() == View.VISIBLE ? " [立即更新]" : ""));
		assertEquals("V" + latest, version);
		assertEquals(msg, text);
	}
}
