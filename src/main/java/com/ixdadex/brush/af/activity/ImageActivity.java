/*
 * Empty activity that adds nothing to BaseActivity.
 */
package com.ixdadex.brush.af.activity;

public class ImageActivity extends BaseActivity{
	
}
