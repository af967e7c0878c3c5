package app.brinovan.com.vip.activity;

import android.os.Bundle;

import app.brinovan.com.vip.update.VersionManager;

/**
 * The launcher activity: checks silently for a new version when it is created.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new VersionManager(this).checkVersion(true);
	}
}
