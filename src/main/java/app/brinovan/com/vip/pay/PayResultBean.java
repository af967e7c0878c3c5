/*
 * Carries only BaseBean's result and info and declares no fields of its own.
 */
package app.brinovan.com.vip.pay;

import app.brinovan.com.vip.bean.BaseBean;

public class PayResultBean extends BaseBean {
}
