/*
 * Lists the traded products, each with a display colour and a short code. The forms store a
 * product by its name and restore it by ordinal, so renaming or reordering the values changes
 * stored and selected data.
 */
package com.dalvetec.saudamanager.types;

public enum Product {
	Kapas(ColorPalette.colorRed, "K"), Seed(ColorPalette.colorYellow, "S"), Bales(ColorPalette.colorCyan, "B"), Cotton(ColorPalette.colorKhaki, "Ct"), Cake(ColorPalette.colorGreen, "Ck"), Oil(ColorPalette.colorBeige, "O"), Lint(ColorPalette.colorDarkGreen, "L"), Muddy(ColorPalette.colorOrange, "M");

	private int color;
	private String code;

	private Product(int clr, String cd) {
		color = clr;
		code = cd;
	}

	public int getColor() {
		return color;
	}

	public String getCode() {
		return code;
	}
}
