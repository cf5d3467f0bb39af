/*
 * Holds the fixed server base URL; the private constructor blocks instantiation.
 */
package com.alviro.xui.activity;

public class Content {
	private Content(){}
	/**
	 * Ends with a slash, so relative endpoint paths can be appended directly.
	 */
	public static final  String SERVER_URL="http://api.server.example:8086/app/";
}
