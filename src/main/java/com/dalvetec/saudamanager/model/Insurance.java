/*
 * Plain data holder for one insurance record, built from a cursor row by InsuranceCursorMapper and
 * displayed by InsuranceAdapter.
 */
package com.dalvetec.saudamanager.model;

import com.dalvetec.saudamanager.types.Product;

import java.util.Date;

public class Insurance {
	public int rowId;
	public Date issueDate;
	public Date expiryDate;
	public Product product;
	public String location;
	public float clsAmount;
	public float clsQuantity;
	public float insuranceAmount;
	public float balance;
	public String policyNo;
	public int status;
	public String remarks;
}
