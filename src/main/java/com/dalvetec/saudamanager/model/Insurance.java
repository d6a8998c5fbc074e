package com.dalvetec.saudamanager.model;

import com.dalvetec.saudamanager.types.Product;

import java.util.Date;

public class Insurance {
	public int rowId;
	public Date issueDate;
	public Date expiryDate;
	public Product company;
	public String location;
	public float commissionRate;
	public float premiumRate;
	public float taxRate;
	public float amount;
	public String policyNo;
	public int status;
	public String remarks;
}
