/*
 * Opens SharePopWindow on MainActivity in both share types and checks its grid entries, headers,
 * clipboard and the shares logged under the ShareSDK tag. show sets the type on the shared data,
 * builds a new window each time and counts every onDismiss in dismissed, so the count runs on
 * across windows within one test.
 */
package app.brinovan.com.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.brinovan.com.vip.activity.MainActivity;
import app.brinovan.com.vip.share.Data_Share;
import app.brinovan.com.vip.share.ShareData;
import app.brinovan.com.vip.view.SharePopWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The share sheet on the launcher activity, sharing through the share SDK stand-in. */
public class ShareTest extends AppTest {
	private MainActivity activity;
	private int dismissed;
	private final Data_Share data = new Data_Share();

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(MainActivity.class);
		data.title = "标题";
		data.text = "内容";
		data.img = "http://img/a.png";
		// The link has spaces at both ends: shares are expected to pass it unchanged, while
		// copying is expected to trim it.
		data.url = " http://share/a ";
		data.inviteCode = "AB12";
	}

	private SharePopWindow show(int type) {
		data.shareType = type;
		SharePopWindow window = new SharePopWindow(activity, new SharePopWindow.ShareListenser() {
			public void onShare(Data_Share d) {
			}

			public void onDismiss() {
				dismissed++;
			}
		});
		window.setData(data);
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return window;
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((ShareData) grid.getAdapter().getItem(i)).name);
		}
		return names;
	}

	private String clipboard() {
		return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	private static String lastShare() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
		// Takes the latest ShareSDK log entry as the last share made, or null when none was
		// logged.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void shareSheetSharesAndCopiesTheLink() {
		SharePopWindow window = show(SharePopWindow.TYPE_SHARE);
		View view = window.getContentView();
		GridView grid = (GridView) view.findViewById(R.id.share_grid);
		// The plain share type lists four entries; the one at position 2 copies the link.
		assertEquals(List.of("微信好友", "QQ", "复制链接", "信息"), names(grid));
		assertEquals(View.VISIBLE, view.findViewById(R.id.layout_share_top).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.layout_invite_top).getVisibility());

		// Tapping the first entry shares the data's fields to the Wechat platform and dismisses
		// the window, so dismissed becomes 1.
		grid.performItemClick(null, 0, 0);
		assertEquals("Wechat title=标题 text=内容 image=http://img/a.png url= http://share/a ", lastShare());
		assertEquals(1, dismissed);

		// onItemClick is called directly on a new window, though with the first window's grid;
		// position 2 copies the trimmed link and shows a toast.
		show(SharePopWindow.TYPE_SHARE).onItemClick(grid, null, 2, 2);
		assertEquals("http://share/a", clipboard());
		assertEquals("复制链接到剪贴板！", toastText());
	}

	@Test
	public void inviteSheetCopiesTheCode() {
		// With an SD card path set, the share is expected to use it as the image instead of img.
		data.img_SDCard = "/sdcard/a.png";
		SharePopWindow window = show(SharePopWindow.TYPE_INVITE_CODE_SHARE);
		View view = window.getContentView();
		GridView grid = (GridView) view.findViewById(R.id.share_grid);
		// The invite type drops the copy-link entry, so position 2 is now the short message share.
		assertEquals(List.of("微信好友", "QQ", "信息"), names(grid));
		assertEquals(View.GONE, view.findViewById(R.id.layout_share_top).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.layout_invite_top).getVisibility());
		assertEquals("AB12", ((TextView) view.findViewById(R.id.invite_code)).getText().toString());

		grid.performItemClick(null, 2, 2);
		assertTrue(lastShare().startsWith("ShortMessage title=标题 text=内容 image=/sdcard/a.png"));

		// btn_copy copies the invite code rather than the link and dismisses, the second dismissal
		// after the message share.
		show(SharePopWindow.TYPE_INVITE_CODE_SHARE).getContentView().findViewById(R.id.btn_copy).performClick();
		assertEquals("AB12", clipboard());
		assertEquals(2, dismissed);

		show(SharePopWindow.TYPE_INVITE_CODE_SHARE).getContentView().findViewById(R.id.btn_cancel).performClick();
		assertEquals(3, dismissed);
	}
}
