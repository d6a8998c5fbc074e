package com.dalvetec.saudamanager.fragments;

/**
 * A fragment that HomeActivity asks first when back is pressed.
 */
public interface BackHandlingFragment {

	/**
	 * Returns true when the fragment consumed the back press.
	 */
	boolean onBackPressed();
}
