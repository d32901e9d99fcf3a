/*
 * Response envelope whose data field is a JSON array parsed into a list of T.
 */
package com.ixdadex.brush.af.myhttp.res;

import java.util.ArrayList;

public class CommonListResult<T> extends BaseResult{
	
	private static final long serialVersionUID = -283042288791896637L;

	public ArrayList<T> data;
}
