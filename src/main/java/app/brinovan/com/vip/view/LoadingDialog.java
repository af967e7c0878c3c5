/*
 * Shows a centered loading dialog whose progress icon spins with the load animation. createDialog
 * is the only way to build one, and it keeps the newest instance in a static field. The icon
 * lookup and the animation start happen in onCreate, which runs on the first show.
 */
package app.brinovan.com.vip.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.brinovan.com.vip.R;

public class LoadingDialog extends Dialog {

	private ImageView iv_progress_icon;
	private static LoadingDialog mLoadingDialog = null;
	private Animation loadAnimation;
	private Context mContext;

	private LoadingDialog(Context context) {
		super(context);
		mContext = context;
	}

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * Each call replaces the stored instance; earlier dialogs still work but are no longer
	 * referenced here.
	 */
	public static LoadingDialog createDialog(Context context) {
		mLoadingDialog = new LoadingDialog(context, R.style.load_dialog);
		mLoadingDialog.setContentView(R.layout.dialog_loading);
		mLoadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mLoadingDialog.setCanceledOnTouchOutside(false);
		return mLoadingDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips view setup while no dialog has been built through createDialog.
		if (mLoadingDialog == null) {
			return;
		} else {
			iv_progress_icon = (ImageView) findViewById(R.id.iv_progress_icon);
			// Swallows taps on the loading area
			findViewById(R.id.load_relative)
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
			loadAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.load);
			iv_progress_icon.startAnimation(loadAnimation);
		}
	}

	/**
	 * Restarts the spin from its first frame. onCreate must already have run, because the icon
	 * field and the animation are set only there.
	 */
	public void startanim() {
		iv_progress_icon.clearAnimation();
		iv_progress_icon.startAnimation(loadAnimation);
	}

	/**
	 * Any value other than "RED" selects the white icon. color must be non-null.
	 */
	public void setColor(String color) {
		// Looks the icon up by id each time instead of using the field set in onCreate.
		ImageView iv_progress_icon = (ImageView) findViewById(R.id.iv_progress_icon);
		if (color.equals("RED")) {
			iv_progress_icon.setImageResource(R.drawable.progress_red);
		} else {
			iv_progress_icon.setImageResource(R.drawable.progress_white);
		}
	}
}
