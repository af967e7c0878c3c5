package app.brinovan.com.vip.share;

/**
 * Fields of one share; each string stays null until assigned.
 */
public class Data_Share {
    public String title;//title
    public String text;//内容
    public String img;//照片網址
    public String url;//跳轉網址
    public String inviteCode;//邀請碼
    public int shareType;//類型
    public String img_SDCard;//網路圖片下載到手機的sdCard後 直接抓sdCard照片分享圖片
}
