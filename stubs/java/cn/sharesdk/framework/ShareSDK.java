/* Stand-in for the share SDK's entry point, which no registry serves: gives the named platform. */
package cn.sharesdk.framework;

public class ShareSDK {
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
