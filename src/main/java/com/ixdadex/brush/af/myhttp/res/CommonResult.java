/*
 * Response envelope carrying a single object of type T in data.
 */
package com.ixdadex.brush.af.myhttp.res;

public class CommonResult<T> extends BaseResult{

	private static final long serialVersionUID = -283042288791896637L;

	public T data;

}
