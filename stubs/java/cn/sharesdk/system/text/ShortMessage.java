/* Stand-in for the share SDK's ShortMessage platform, which no registry serves: its name. */
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
