package app.brinovan.com.vip.activity;

import android.app.Activity;
import android.os.Bundle;

import app.brinovan.com.vip.VipApplication;
import app.brinovan.com.vip.share.Data_Share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Registers each open activity for VipApplication.AppExit, and shares through the share SDK.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VipApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		VipApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Hands the share to the platform named by platformName, e.g. Wechat.NAME. A picture already
	 * on the SD card is shared in place of the image url.
	 */
	public void share(Data_Share data, String platformName) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(data.title);
		sp.setText(data.text);
		if (data.img_SDCard != null) {
			sp.setImagePath(data.img_SDCard);
		} else {
			sp.setImageUrl(data.img);
		}
		sp.setUrl(data.url);
		ShareSDK.getPlatform(platformName).share(sp);
	}
}
