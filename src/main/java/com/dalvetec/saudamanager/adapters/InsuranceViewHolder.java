/*
 * Holds an insurance list item's text views so bindView can reuse them without calling
 * findViewById again.
 */
package com.dalvetec.saudamanager.adapters;

import android.widget.TextView;

public class InsuranceViewHolder {
	TextView policyNo;
	TextView location;
	TextView date;
	TextView icon;
	TextView balance;
}
