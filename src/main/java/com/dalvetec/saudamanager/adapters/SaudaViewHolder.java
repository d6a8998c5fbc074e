/*
 * Holds a sauda list item's text views so bindView can reuse them without calling findViewById
 * again.
 */
package com.dalvetec.saudamanager.adapters;

import android.widget.TextView;

public class SaudaViewHolder {

	TextView serialId;
	TextView partyName;
	TextView date;
	TextView bottomInfo1;
	TextView bottomInfo2;
	TextView bottomInfo3;
	TextView icon;
}
