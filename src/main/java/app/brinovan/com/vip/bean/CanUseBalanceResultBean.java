/*
 * Carries only BaseBean's result and info and declares no fields of its own.
 */
package app.brinovan.com.vip.bean;

public class CanUseBalanceResultBean extends BaseBean {
}
