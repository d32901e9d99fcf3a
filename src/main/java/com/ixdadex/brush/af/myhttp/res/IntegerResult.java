/*
 * Response envelope whose int data stays 0 when the reply omits it.
 */
package com.ixdadex.brush.af.myhttp.res;

public class IntegerResult extends BaseResult {

	private static final long serialVersionUID = -4149344419479398533L;

	public int data;
}
