package app.brinovan.com.vip.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.brinovan.com.vip.R;

@SuppressLint("ShowToast")
public class ToastUtil {

	/**
	 * One Toast is shared so rapid calls update its text instead of stacking toasts. It and its
	 * view are built with the application context, so no Activity is kept.
	 */
	private static Toast toastOval = null;
	private static TextView tv_toast;

	@SuppressLint("InflateParams")
	public static void showText(Context context, String text) {

		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(text)) {
			if (toastOval == null) {
				context = context.getApplicationContext();
				View layout = LayoutInflater.from(context).inflate(
						R.layout.toast_oval_bg, null);
				toastOval = new Toast(context);
				toastOval.setDuration(Toast.LENGTH_SHORT);
				toastOval.setView(layout);
				tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
				tv_toast.setText(text);
			} else {
				tv_toast.setText(text);
			}
			toastOval.show();
		}
	}

}
