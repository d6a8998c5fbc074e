/*
 * Binds booked sauda rows from a cursor into list items. newView inflates the layout and caches
 * its seven text views in a SaudaViewHolder tag. bindView reuses that holder to show the serial
 * id, product code, party, relative date, quality, quantity and amount of the cursor's current
 * row. The product's colour is applied to both the icon background and the party name.
 */
package com.dalvetec.saudamanager.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetec.saudamanager.activities.R;
import com.dalvetec.saudamanager.db.tables.SaudaCursorMapper;
import com.dalvetec.saudamanager.model.Sauda;
import com.dalvetec.util.DateUtils;
import com.dalvetec.util.NumberUtils;

public class SaudaAdapter extends CursorAdapter {
	
	/**
	 * Appended to the float quantity, so 12.5 is shown as "12.5 QTL".
	 */
	private static final String QTL = " QTL";

	public SaudaAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder is attached only in newView, so this cast relies on the view having been
		// created there.
		SaudaViewHolder saudaViewHolder = (SaudaViewHolder) view.getTag();
		Sauda sauda = SaudaCursorMapper.fromCursor(cursor, false);
		saudaViewHolder.serialId.setText(sauda.serialId);
		saudaViewHolder.icon.setText(sauda.product.getCode());
		saudaViewHolder.partyName.setText(sauda.partyName);
		saudaViewHolder.date.setText(DateUtils.relativeTime(sauda.date));
		// The quality is shown through its string form, wrapped in brackets.
		saudaViewHolder.bottomInfo1.setText("(" + sauda.quality + ")");
		saudaViewHolder.bottomInfo2.setText(sauda.quantity + QTL );
		saudaViewHolder.bottomInfo3.setText("Rs." + NumberUtils.formatAmount(sauda.amount));
		saudaViewHolder.icon.setBackgroundColor(sauda.product.getColor());
		saudaViewHolder.partyName.setTextColor(sauda.product.getColor());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.suada_listitem_view, viewGroup, false);
		SaudaViewHolder saudaViewHolder = new SaudaViewHolder();
		
		saudaViewHolder.serialId = (TextView) view.findViewById(R.id.txt_serial_id);
		saudaViewHolder.icon = (TextView) view.findViewById(R.id.txt_icon);
		saudaViewHolder.date = (TextView) view.findViewById(R.id.txt_date);
		saudaViewHolder.partyName = (TextView) view.findViewById(R.id.txt_party_name);
		saudaViewHolder.bottomInfo1 = (TextView) view.findViewById(R.id.txt_bottom_info1);
		saudaViewHolder.bottomInfo2 = (TextView) view.findViewById(R.id.txt_bottom_info2);
		saudaViewHolder.bottomInfo3 = (TextView) view.findViewById(R.id.txt_bottom_info3);
		view.setTag(saudaViewHolder);
		return view;
	}
	

}
