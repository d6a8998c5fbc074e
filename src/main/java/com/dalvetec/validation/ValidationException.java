/*
 * Checked exception that makes ValidationGroup stop checking further fields.
 */
package com.dalvetec.validation;

class ValidationException extends Exception {

}
