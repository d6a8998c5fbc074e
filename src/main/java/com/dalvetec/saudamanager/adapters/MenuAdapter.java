/*
 * Supplies a fixed three-entry navigation list. Each row is a freshly inflated TextView showing
 * the title stored in items, with an icon chosen by its position.
 */
package com.dalvetec.saudamanager.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvetec.saudamanager.activities.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	
	/**
	 * The list holds Objects, but getTitle casts each one to String, so only strings may be added.
	 */
	ArrayList<Object> items = new ArrayList<Object>();
	Context context;
	
	public MenuAdapter(Context context) {
		items.add("Open Saudas");
		items.add("Closed Saudas");
		items.add("Insurance");
		this.context = context;
	}
	
	private Drawable getIcon(int position){
		Drawable icon; 
		// Positions 0 and 1 have their own icons. Every other position, including 2 ("Insurance"),
		// gets the insurance icon.
		switch(position){
		case 0 : icon = context.getResources().getDrawable(R.drawable.open_saudas); break;
		case 1 : icon = context.getResources().getDrawable(R.drawable.closed_sauda); break;
		default: icon = context.getResources().getDrawable(R.drawable.insurance); 
		}
		return icon;
	}
	
	public String getTitle(int position){
		return (String) items.get(position);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify rows by position.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		TextView itemView = (TextView) inflater.inflate(R.layout.menu_list_item, viewGroup, false);
		itemView.setText(getTitle(position));
		itemView.setCompoundDrawablesWithIntrinsicBounds(getIcon(position), null, null, null);
		return itemView;
	}

}
