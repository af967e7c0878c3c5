/*
 * Holds one share target's display name and drawable resource id.
 */
package app.brinovan.com.vip.share;

public class ShareData {
    public String name;
    public int resId;
}
