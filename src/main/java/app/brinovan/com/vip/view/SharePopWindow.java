/*
 * Presents a full-width popup with a grid of share targets and one of two headers: one for a plain
 * share, one showing an invite code with a copy button. The constructor inflates and wires the
 * views once. setData then picks the variant from data.shareType, fills the grid through initData
 * and shows the matching header. A grid tap dismisses the popup and either passes the data and a
 * platform name to the host BaseActivity's share method or copies the link to the clipboard. Every
 * dismissal, whatever its cause, is reported to the listener's onDismiss.
 */
package app.brinovan.com.vip.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brinovan.com.vip.R;
import app.brinovan.com.vip.activity.BaseActivity;
import app.brinovan.com.vip.share.Data_Share;
import app.brinovan.com.vip.share.ShareAdapter;
import app.brinovan.com.vip.share.ShareData;
import app.brinovan.com.vip.util.ToastUtil;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class SharePopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private View shareView;
	private Context context;
	private ShareListenser shareListenser;
	public static final int TYPE_SHARE = 1;
	public static final int TYPE_INVITE_CODE_SHARE = 2;
	private int shareType = TYPE_SHARE;
	private ShareAdapter adapter;
	private GridView gridView;
	private Data_Share data;
	private ImageView btn_cancel;
	private RelativeLayout layoutShareTop;
	private RelativeLayout layoutInviteTop;
	private TextView tvCopy,inviteCode;

	/**
	 * The Activity must be a BaseActivity, because onItemClick casts context to it whenever a
	 * platform is chosen.
	 */
	public SharePopWindow(final Activity context,
			final ShareListenser shareListenser) {
		super(context);
		this.context = context;
		this.shareListenser = shareListenser;
		shareView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_share, null);
		gridView = (GridView) shareView.findViewById(R.id.share_grid);
		layoutShareTop = (RelativeLayout) shareView.findViewById(R.id.layout_share_top);
		layoutInviteTop = (RelativeLayout) shareView.findViewById(R.id.layout_invite_top);
		tvCopy = (TextView) shareView.findViewById(R.id.btn_copy);
		inviteCode = (TextView)shareView.findViewById(R.id.invite_code);
		// Reads data.inviteCode at tap time, so setData must have run before the copy button is
		// used.
		tvCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(data.inviteCode);
				ToastUtil.showText(context, "复制链接到剪贴板！");
			}
		});
		adapter = new ShareAdapter(context, R.layout.item_share);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		btn_cancel = (ImageView) shareView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(shareView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background, together with outside touch and focus, lets a tap outside the
		// popup or the back key dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.popwin_anim_style);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (shareListenser != null) {
					shareListenser.onDismiss();
				}
			}
		});

	}

	/**
	 * Must be called before the popup is used, since both tap handlers read data. For a shareType
	 * other than the two constants, the headers keep their inflated visibility while the grid gets
	 * the three-item list.
	 */
	public void setData(final Data_Share data) {
		this.data = data;
		shareType = data.shareType;
		adapter.setList(initData());
		if(shareType== TYPE_SHARE){
			layoutShareTop.setVisibility(View.VISIBLE);
			layoutInviteTop.setVisibility(View.GONE);
		}else if(shareType== TYPE_INVITE_CODE_SHARE){
			inviteCode.setText(data.inviteCode);
			layoutShareTop.setVisibility(View.GONE);
			layoutInviteTop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a new list from the current shareType. TYPE_SHARE gives four targets in this order:
	 * WeChat friends, QQ, copy link, message. Any other type gives the same list without copy
	 * link, so three items. Names and icons pair by index, so both arrays must stay the same
	 * length.
	 */
	public List<ShareData> initData() {
		List<ShareData> dataList;
		if (shareType == TYPE_SHARE) {
			dataList = new ArrayList<ShareData>();
			String[] shareNameList = { "微信好友","QQ", "复制链接", "信息" };
			int[] shareResId = { R.drawable.icon_weixin,R.drawable.icon_qq, R.drawable.icon_copy,R.drawable.icon_message};
			ShareData shareItem;
			for (int i = 0; i < shareNameList.length; i++) {
				shareItem = new ShareData();
				shareItem.name = shareNameList[i];
				shareItem.resId = shareResId[i];
				dataList.add(shareItem);
			}
		} else {
			dataList = new ArrayList<ShareData>();
			String[] shareNameList = { "微信好友", "QQ", "信息" };
			int[] shareResId = { R.drawable.icon_weixin,R.drawable.icon_qq, R.drawable.icon_message };
			ShareData shareItem;
			for (int i = 0; i < shareNameList.length; i++) {
				shareItem = new ShareData();
				shareItem.name = shareNameList[i];
				shareItem.resId = shareResId[i];
				dataList.add(shareItem);
			}
		}
		return dataList;
	}

	public interface ShareListenser {
		void onShare(Data_Share data);

		void onDismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissing first fires the onDismiss listener before the share or copy happens.
		dismiss();
		ShareData item = adapter.getItem(position);
		// Dispatches on the item's icon resource rather than its position, so reordering the grid
		// does not change which platform a tap reaches.
		if (item.resId == R.drawable.icon_weixin) {
			((BaseActivity) context).share(data, Wechat.NAME);
		} else if (item.resId == R.drawable.icon_qq) {
			((BaseActivity) context).share(data, QQ.NAME);
		} else if (item.resId == R.drawable.icon_weixin_circle) {
			((BaseActivity) context).share(data, WechatMoments.NAME);
		} else if (item.resId == R.drawable.icon_qqzone) {
			((BaseActivity) context).share(data, QZone.NAME);
		} else if (item.resId == R.drawable.icon_sina) {
			((BaseActivity) context).share(data, SinaWeibo.NAME);
		} else if (item.resId == R.drawable.icon_message) {
			((BaseActivity) context).share(data, ShortMessage.NAME);
		} else if (item.resId == R.drawable.icon_copy) {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			// Copies the trimmed share URL, so any leading or trailing whitespace in data.url is
			// dropped.
			cmb.setText(data.url.trim());
			ToastUtil.showText(context, "复制链接到剪贴板！");
		}
	}

}
