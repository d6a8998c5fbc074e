/*
 * Formats amounts with exactly two decimals in the default locale. Parses numbers leniently,
 * returning zero for null, empty or malformed text instead of throwing.
 */
package com.dalvetec.util;

import java.text.NumberFormat;

public class NumberUtils {

	public static String formatAmount(float amount) {
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
		return numberFormat.format(amount);
	}

	public static float parseFloatOrZero(String str) {
	
		float value = 0f;
		try {
			value = Float.parseFloat(str);
		} catch (Exception e) {
		}
		return value;
	}

	public static int parseIntOrZero(String str) {
		int value = 0;
		try {
			value = Integer.parseInt(str);
		} catch (Exception e) {
			// do nothing
		}
		return value;
	}
}
