/* Stand-in for the EaseMob chat SDK's EaseMobException: a failed chat call. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;
}
