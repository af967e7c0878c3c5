/*
 * Holds the application object, the shared Volley request queue and the open activities, so the
 * app can close them all at once. Both statics are set in onCreate and stay null until Android
 * creates the application.
 */
package app.brinovan.com.vip;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.brinovan.com.vip.util.VolleyUtils;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

public class VipApplication extends Application {
	private static VipApplication instance;
	public static RequestQueue mRequestQueue;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static VipApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mRequestQueue = VolleyUtils.getInstance(this).getmRequestQueue();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Closes the app by finishing every open activity. context is not used.
	 */
	public void AppExit(Context context) {
		// Walks a copy, so removeActivity calls made meanwhile cannot change the list being
		// iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
