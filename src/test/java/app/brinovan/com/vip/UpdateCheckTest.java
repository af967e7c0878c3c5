/*
 * Starts VipServer with a latest version and status, launches MainActivity and inspects the
 * ConfirmDialog the automatic check opens, or null when none appears. checkPrompt ties each status
 * to the buttons shown and to whether back can cancel, then taps the close icon to see whether the
 * activity finishes.
 */
package app.brinovan.com.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import app.brinovan.com.vip.activity.MainActivity;
import app.brinovan.com.vip.update.ConfirmDialog;
import app.brinovan.com.vip.update.VersionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's update check against the server stand-in; the app is version 1.0. */
public class UpdateCheckTest extends AppTest {
	private Activity activity;

	private Dialog launch(String latest, int status) throws Exception {
		startServer(latest, status, "新版本", new byte[] { 1 });
		activity = Robolectric.setupActivity(MainActivity.class);
		// The wait result is ignored: tests expecting no dialog let the five seconds run out and
		// then get whatever dialog was latest, null when none was shown.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		return ShadowDialog.getLatestDialog();
	}

	/** Checks the prompt of one status, then taps its close icon. */
	private Dialog checkPrompt(String latest, int status, int buttons, int forceButton, boolean cancelable)
			throws Exception {
		Dialog dialog = launch(latest, status);
		assertEquals(buttons, dialog.findViewById(R.id.layout_btn).getVisibility());
		assertEquals(forceButton, dialog.findViewById(R.id.force_update).getVisibility());
		assertEquals(cancelable, shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.updata_dimiss_iv).performClick();
		return dialog;
	}

	@Test
	public void forceUpdateShowsOnlyItsButtonAndCloseExits() throws Exception {
		// Status 3 shows only force_update, cannot be cancelled, and closing finishes the
		// activity.
		checkPrompt("1.1", 3, View.GONE, View.VISIBLE, false);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promptShowsTwoButtonsAndCloseDismisses() throws Exception {
		// 1.0.1 is newer than 1.0, so status 4 prompts, and closing only dismisses.
		Dialog dialog = checkPrompt("1.0.1", 4, View.VISIBLE, View.GONE, true);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void blockingUpdateShowsNoButtonsAndCloseExits() throws Exception {
		checkPrompt("2.0", 2, View.GONE, View.GONE, false);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void currentVersionShowsNothing() throws Exception {
		// Equal versions open no dialog at all.
		assertNull(launch("1.0", 4));
	}

	@Test
	public void failedResultShowsServerInfo() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// An empty installed version name is expected to bring a failed answer whose info text
		// becomes the toast.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "";
		launch("2.0", 4);
		assertTrue(waitFor(() -> "参数错误".equals(toastText())));
	}

	@Test
	public void visibleCheckShowsSpinnerUntilAnswer() throws Exception {
		launch("1.0", 4);
		// A visible check shows the loading dialog with an animated icon until the answer arrives,
		// then hides it.
		new VersionManager(activity).checkVersion(false);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		assertNotNull(spinner.findViewById(R.id.update_loading_iv).getAnimation());
		assertTrue(waitFor(() -> !spinner.isShowing()));
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network neither the launch check nor a visible check shows any dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		assertNull(launch("2.0", 4));
		new VersionManager(activity).checkVersion(false);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
