/*
 * Lets MainActivity's check find version 2.0, taps a button of the ConfirmDialog and follows the
 * download into VersionManager's save file. Whether the download ends in an install is steered
 * through Robolectric's package manager, by giving the archive at the save path this app's
 * signatures or not. tap assumes the tapped button opens an AlertDialog.
 */
package app.brinovan.com.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brinovan.com.vip.activity.MainActivity;
import app.brinovan.com.vip.update.ConfirmDialog;
import app.brinovan.com.vip.update.VersionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** Confirming the update prompt downloads the apk from the server stand-in and checks it. */
public class UpdateInstallTest extends AppTest {
	/**
	 * Its length of 5000 is what the progress bar's maximum is expected to equal.
	 */
	private static final byte[] APK = new byte[5000];
	private File saved;
	private Activity activity;

	/** Where VersionManager saves the apk: its folder is fixed when the class is first loaded. */
	@Before
	public void findSavedFile() throws Exception {
		// localDir is private and static, so it is read by reflection, with get taking null as
		// there is no instance.
		Field localDir = VersionManager.class.getDeclaredField("localDir");
		localDir.setAccessible(true);
		saved = new File((String) localDir.get(null), "yanghuozhan.apk");
	}

	/** Launches with an update of the given status and gives its prompt. */
	private Dialog prompt(int status) throws Exception {
		startServer("2.0", status, "新版本", APK);
		activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the prompt and gives the download dialog it opens. */
	private static AlertDialog tap(Dialog prompt, int button) {
		prompt.findViewById(button).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first search for the first ProgressBar; the loop condition ends at once for a view
	 * that is not a ViewGroup.
	 */
	private static ProgressBar findBar(View view) {
		if (view instanceof ProgressBar) {
			return (ProgressBar) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ProgressBar bar = findBar(((ViewGroup) view).getChildAt(i));
			if (bar != null) {
				return bar;
			}
		}
		return null;
	}

	@Test
	public void foreignApkIsDeleted() throws Exception {
		AlertDialog dialog = tap(prompt(4), R.id.updata_yes_iv);
		ProgressBar bar = findBar(dialog.getWindow().getDecorView());
		// With no archive info registered the download is expected to be rejected: a failure
		// toast, a full bar of 5000 showing 100%, the file deleted and the dialog gone.
		assertTrue(waitFor(() -> "更新失败！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(bar.isIndeterminate());
		assertEquals(APK.length, bar.getMax());
		// The percentage is read from the second child of the bar's RelativeLayout parent.
		assertEquals("100%", ((TextView) ((RelativeLayout) bar.getParent()).getChildAt(1)).getText().toString());
		assertFalse(saved.exists());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void apkSignedAsThisAppIsInstalled() throws Exception {
		// The installed app and the archive at the save path get the same signature and package
		// name, which is expected to lead to an install intent.
		Signature signer = new Signature(new byte[] { 7, 7 });
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo self = pm.getInternalMutablePackageInfo("app.brinovan.com.vip");
		self.signatures = new Signature[] { signer };
		PackageInfo archive = new PackageInfo();
		archive.packageName = "app.brinovan.com.vip";
		archive.signatures = new Signature[] { signer };
		pm.setPackageArchiveInfo(saved.getAbsolutePath(), archive);
		tap(prompt(3), R.id.force_update);
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent points at the saved file with a file URI, and the file is kept.
		assertEquals("file://" + saved.getAbsolutePath(), install.getDataString());
		assertTrue(saved.exists());
	}

	@Test
	public void unreachableDownloadFails() throws Exception {
		Dialog prompt = prompt(4);
		// Stops the server after the prompt is shown, so only the download request fails.
		server.stop(0);
		tap(prompt, R.id.updata_yes_iv);
		assertTrue(waitFor(() -> "文件下载失败！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void exitDuringForcedUpdateClosesTheApp() throws Exception {
		AlertDialog dialog = tap(prompt(3), R.id.force_update);
		// The negative button of the forced download dialog is expected to finish the activity and
		// close the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(waitFor(() -> activity.isFinishing()));
		assertFalse(dialog.isShowing());
	}
}
