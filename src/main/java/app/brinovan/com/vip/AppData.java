package app.brinovan.com.vip;

/**
 * The server's addresses. The base is loopback, where the server stand-in (stubs/server) listens.
 */
public class AppData {
	public static final int PORT = 18080;
	public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
	public static final String URL_CHECK_UPDATE = BASE_URL + "checkUpdate";
	public static final String URL_PAY = BASE_URL + "pay";
	public static final String URL_VIP_CAN_USE_BALANCE = BASE_URL + "vip/canUseBalance";
	public static final String URL_VIP_USE_BALANCE_PAY = BASE_URL + "vip/useBalancePay";
	public static final String URL_VIP_IS_SET_PWD = BASE_URL + "vip/isSetPwd";
	public static final String TOKEN_URL = BASE_URL + "token";
}
