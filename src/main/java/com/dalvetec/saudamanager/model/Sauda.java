/*
 * Plain data holder for one booked sauda, built from a cursor row by SaudaCursorMapper.
 * SaudaAdapter displays its serial id, product, party, date, quality, quantity and amount.
 */
package com.dalvetec.saudamanager.model;

import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;

import java.util.Date;

public class Sauda {
	public String serialId;
	public Product product;
	public Date date;
	public String partyName;
	public String broker;
	public Quality quality;
	public String location;
	public String state;
	public float quantity; 
	public float brokerage1;
	public float brokerage2;
	public int creditDays;
	public float unitRate;
	public float amount;
	public String remarks;
	public boolean closed = false;
}
