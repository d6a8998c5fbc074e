/*
 * Defines eight opaque colours as packed ARGB ints built with Color.rgb. Product assigns exactly
 * one of them to each of its eight values, so no two products share a colour.
 */
package com.dalvetec.saudamanager.types;

import android.graphics.Color;

public class ColorPalette {

	public static final int colorRed = Color.rgb(0xdd, 0x1e, 0x2f);
	public static final int colorYellow = Color.rgb(0xff, 0xcc, 0x00);
	public static final int colorCyan = Color.rgb(0x06, 0xa2, 0xcb);
	public static final int colorGreen = Color.rgb(0x21, 0x85, 0x59);
	public static final int colorBeige = Color.rgb(0xd0, 0xc6, 0xb1);
	public static final int colorDarkGreen = Color.rgb(0x19, 0x28, 0x23);
	public static final int colorOrange = Color.rgb(0xff, 0x99, 0x00);
	public static final int colorKhaki = Color.rgb(0xcc, 0xcc, 0x99);

}
