package app.brinovan.com.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.brinovan.com.vip.activity.MainActivity;
import app.brinovan.com.vip.update.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateCheckTest extends AppTest {

	@Test
	public void launchWithOlderVersionShowsUpdateDialog() throws Exception {
		startServer("2.0", 4, "修复了一些问题", new byte[] { 1 });
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("V2.0", ((TextView) dialog.findViewById(R.id.version_tv)).getText().toString());
		assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.updata_content_tv)).getText().toString());
	}
}
