package com.dalvetec.saudamanager.model;

import com.dalvetec.saudamanager.types.Product;
import com.dalvetec.saudamanager.types.Quality;

import java.util.Date;

public class Sauda {
	public String serialId;
	public Product company;
	public Date date;
	public String partyName;
	public String vehicleNo;
	public Quality product;
	public String remarks1;
	public String remarks2;
	public float quantity; 
	public float netWeight;
	public float grossWeight;
	public int count;
	public float unitRate;
	public float amount;
	public String note;
	public boolean closed = false;
}
