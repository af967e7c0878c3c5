package app.brinovan.com.vip.bean;

/**
 * The fields every server answer carries: result (1 is success) and the server's info text.
 */
public class BaseBean {
	private int result;
	private String info;

	public int getResult() {
		return result;
	}

	public String getInfo() {
		return info;
	}
}
