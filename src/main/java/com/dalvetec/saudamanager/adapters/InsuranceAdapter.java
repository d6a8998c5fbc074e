/*
 * Binds insurance rows from a cursor into list items. newView inflates the item layout once and
 * stores its text views in an InsuranceViewHolder set as the view's tag. bindView reads that
 * holder back and fills it from the Insurance mapped out of the cursor's current row. The expiry
 * label is coloured by how near the expiry date is to the current time.
 */
package com.dalvetec.saudamanager.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetec.saudamanager.activities.R;
import com.dalvetec.saudamanager.db.tables.InsuranceCursorMapper;
import com.dalvetec.saudamanager.model.Insurance;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;

import java.util.Date;

public class InsuranceAdapter extends CursorAdapter {
	
	public InsuranceAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The tag is set only in newView, so every view passed here must have come from newView or
		// the cast fails.
		InsuranceViewHolder insurenceViewHolder = (InsuranceViewHolder) view.getTag();
		Insurance insurance = InsuranceCursorMapper.fromCursor(cursor, false);
		// A null or empty policy number leaves the label blank instead of showing a bare "No: ".
		if(TextUtils.isEmpty(insurance.policyNo)){
			insurenceViewHolder.policyNo.setText("");
		}else{
			insurenceViewHolder.policyNo.setText("No: " + insurance.policyNo);
		}
		insurenceViewHolder.date.setText("Exp. "+ DateUtils.formatDayLabel(insurance.expiryDate));
		insurenceViewHolder.date.setTextColor(colorForExpiry(insurance.expiryDate));
		insurenceViewHolder.icon.setText(insurance.product.getCode());
		insurenceViewHolder.location.setText(insurance.location);
		// A balance of exactly zero shows nothing, while 1500.0 shows "Rs. " followed by
		// NumberUtils' formatting of it.
		if(insurance.balance !=0.0){
			insurenceViewHolder.balance.setText("Rs. " + NumberUtils.formatAmount(insurance.balance));
		}else{
			insurenceViewHolder.balance.setText("");
		}
		insurenceViewHolder.icon.setBackgroundColor(insurance.product.getColor());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.insurence_listitem_view, viewGroup, false);
		InsuranceViewHolder insurenceViewHolder = new InsuranceViewHolder();
		
		insurenceViewHolder.policyNo = (TextView) view.findViewById(R.id.txt_policy_no);
		insurenceViewHolder.date = (TextView) view.findViewById(R.id.txt_date);
		insurenceViewHolder.icon = (TextView) view.findViewById(R.id.txt_icon);
		insurenceViewHolder.location = (TextView) view.findViewById(R.id.txt_insurence_location);
		insurenceViewHolder.balance = (TextView) view.findViewById(R.id.txt_insurence_balance);
		view.setTag(insurenceViewHolder);
		return view;
	}
	
	// red when expiring within 5 days, orange within 15 days, blue otherwise
	private int colorForExpiry(Date expiryDate){
		
		Date now = new Date();
		// A negative difference means the date has already passed, and it falls into the red case.
		long diff = expiryDate.getTime() - now.getTime();
		int color;
		// 5*86400*1000l is 432,000,000 ms, with the long suffix making the product long. An expiry
		// 10 days away (about 864,000,000 ms) is not below this but is below the 15-day bound of
		// 1,296,000,000 ms, so it gets the second colour.
		if(diff < 5*86400*1000l){
			color = Color.RED;
		}
		else if( diff < 15*86400*1000l){
			color = Color.rgb(0xff, 0x80, 0);
		}
		else{
			color = Color.BLUE;
		}
		return color;
	}

}
