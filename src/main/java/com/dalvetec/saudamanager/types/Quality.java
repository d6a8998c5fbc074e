/*
 * Grades a sauda can carry; saved by name and restored by ordinal.
 */
package com.dalvetec.saudamanager.types;

public enum Quality {	
	Super, Best, Average
}
