/*
 * Shared cache constants: a key prefix and two integer modes, cache-first (1) and instant-first
 * (2).
 */
package android.support.shadow;

/**
 * Cash 常量
 */
public class CashConstant {

	public static final String CASH_STRATEGY_PREFIX = "cash_strategy_";

	/**
	 * 缓存优先
	 */
	public static final int PREFER_CACHE = 1;
	/**
	 * 即时优先
	 */
	public static final int PREFER_INSTANT = 2;
}
