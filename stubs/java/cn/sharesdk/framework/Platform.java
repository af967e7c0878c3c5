/*
 * Stand-in for the share SDK's Platform, which no registry serves: it reaches no network and
 * writes what it is handed to the log under the tag "ShareSDK".
 */
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
	private final String name;

	Platform(String name) {
		this.name = name;
	}

	public void share(ShareParams sp) {
		Log.i("ShareSDK", name + " title=" + sp.title + " text=" + sp.text + " image="
				+ (sp.imagePath != null ? sp.imagePath : sp.imageUrl) + " url=" + sp.url);
	}

	public static class ShareParams {
		private String title, text, imageUrl, imagePath, url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
