/*
 * Checked exception with no fields or constructors of its own.
 */
package cn.domob.android.exception;

public class AdException extends Exception {
}
