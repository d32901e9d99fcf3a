/*
 * Response envelope whose string data stays null when the reply omits it.
 */
package com.ixdadex.brush.af.myhttp.res;

public class StringResult extends BaseResult {

	private static final long serialVersionUID = -2412070400707683438L;

   public String data;

}
