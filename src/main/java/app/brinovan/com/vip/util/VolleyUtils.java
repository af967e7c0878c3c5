/*
 * Lazily creates one Volley RequestQueue per process behind a singleton. The context passed to the
 * first getInstance call is kept and later used to build the queue; contexts passed on later calls
 * are ignored.
 */
package app.brinovan.com.vip.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtils {
	private static Context mContext;
	private static VolleyUtils mInstance;
	private static RequestQueue mRequestQueue;

	private VolleyUtils(Context context) {
		mContext = context;
	}

	public static VolleyUtils getInstance(Context context) {
		synchronized (VolleyUtils.class) {
			if (mInstance == null) {
				mInstance = new VolleyUtils(context);
			}
		}

		return mInstance;
	}

	public RequestQueue getmRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext);
		}

		return mRequestQueue;
	}
}
