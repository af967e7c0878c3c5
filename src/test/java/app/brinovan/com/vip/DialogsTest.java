/*
 * Launches MainActivity under Robolectric and builds each dialog or toast helper directly on it.
 * The tests check the texts shown in each layout and which listener each button reaches. Click
 * listeners append a name to calls, so one ordered list shows both which listener ran and in what
 * order.
 */
package app.brinovan.com.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.brinovan.com.vip.activity.MainActivity;
import app.brinovan.com.vip.update.PwdDialog;
import app.brinovan.com.vip.update.UpdataDialog;
import app.brinovan.com.vip.util.ToastUtil;
import app.brinovan.com.vip.view.CommonDialog;
import app.brinovan.com.vip.view.LoadingDialog;

import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each dialog shown on the launcher activity through its own class and layout. */
public class DialogsTest extends AppTest {
	private MainActivity activity;
	/**
	 * Shared by the listeners from record and by the PwdDialog callback; JUnit makes a new test
	 * instance per test, so it starts empty.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private View.OnClickListener record(final String name) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				calls.add(name);
			}
		};
	}

	@Test
	public void commonDialogShowsMessageOrContent() {
		Dialog dialog = new CommonDialog.Builder(activity).setMessage("确认删除？")
				.setPositiveButton(record("positive")).setNegativeButton(record("negative")).create();
		dialog.show();
		assertEquals("确认删除？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		// Cancel is tapped before confirm, so the expected order negative, positive shows each
		// button is wired to its own listener.
		dialog.findViewById(R.id.btn_cancel).performClick();
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(List.of("negative", "positive"), calls);

		// A builder given a content view is expected to place exactly that view, alone, in
		// layout_middle.
		View content = new View(activity);
		Dialog custom = new CommonDialog.Builder(activity).setContentView(content).create();
		FrameLayout middle = (FrameLayout) custom.findViewById(R.id.layout_middle);
		assertEquals(1, middle.getChildCount());
		assertEquals(content, middle.getChildAt(0));
	}

	@Test
	public void updataDialogListenersAndBack() {
		Dialog dialog = new UpdataDialog.Builder(activity, "2.1").setMessage("新功能")
				.setPositiveButton(record("later")).setNegativeButton(record("update")).create();
		dialog.show();
		// The builder's version is expected with a V in front: 2.1 becomes V2.1.
		assertEquals("V2.1", ((TextView) dialog.findViewById(R.id.version_tv)).getText().toString());
		assertEquals("新功能", ((TextView) dialog.findViewById(R.id.updata_content_tv)).getText().toString());
		// Three different views all reach the positive listener, giving three later entries; only
		// updata_yes_iv reaches the negative one.
		dialog.findViewById(R.id.updata_not_iv).performClick();
		dialog.findViewById(R.id.updata_dimiss_iv).performClick();
		dialog.findViewById(R.id.dimiss_rel).performClick();
		dialog.findViewById(R.id.updata_yes_iv).performClick();
		assertEquals(List.of("later", "later", "later", "update"), calls);
		// Without setCancelbale(true) the back key leaves the dialog showing; the second dialog
		// checks that true lets back dismiss it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		Dialog cancelable = new UpdataDialog.Builder(activity, "2.1").setCancelbale(true).create();
		cancelable.show();
		cancelable.onBackPressed();
		assertFalse(cancelable.isShowing());
	}

	@Test
	public void loadingDialogSpinsAndSwitchesColour() {
		LoadingDialog dialog = LoadingDialog.createDialog(activity);
		dialog.show();
		ImageView icon = (ImageView) dialog.findViewById(R.id.iv_progress_icon);
		assertNotNull(icon.getAnimation());
		// Any colour other than RED is expected to give the white drawable, as BLUE shows.
		dialog.setColor("RED");
		assertEquals(R.drawable.progress_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
		dialog.setColor("BLUE");
		assertEquals(R.drawable.progress_white, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Clearing the animation first proves startanim sets a new one instead of the one from
		// show still being there.
		icon.clearAnimation();
		dialog.startanim();
		assertNotNull(icon.getAnimation());
	}

	@Test
	public void pwdDialogHandsOnThePassword() {
		PwdDialog dialog = new PwdDialog(activity);
		dialog.setClicklistener(new PwdDialog.ClickListenerInterface() {
			public void doConfirm(String psd) {
				// Records whether the dialog was still showing when the callback ran; the
				// expectations show it is already dismissed for confirm and for both close views.
				calls.add("confirm:" + psd + ":" + dialog.isShowing());
			}

			public void doClose() {
				calls.add("close:" + dialog.isShowing());
			}
		});
		dialog.show();
		((GridPasswordView) dialog.findViewById(R.id.pswView)).setText("123456");
		dialog.findViewById(R.id.sure).performClick();
		((GridPasswordView) dialog.findViewById(R.id.pswView)).setText("");
		// An empty password is still handed on, which appears as confirm with nothing between the
		// colons.
		dialog.findViewById(R.id.sure).performClick();
		dialog.findViewById(R.id.close_layout).performClick();
		dialog.findViewById(R.id.pay_style_ib_close).performClick();
		assertEquals(List.of("confirm:123456:false", "confirm::false", "close:false", "close:false"), calls);
	}

	@Test
	public void toastShowsTextButNotEmptyText() {
		// An empty text must make no toast at all, so the null check passes and only the second
		// call creates one.
		ToastUtil.showText(activity, "");
		assertNull(ShadowToast.getLatestToast());
		ToastUtil.showText(activity, "已保存");
		assertEquals("已保存", toastText());
	}
}
