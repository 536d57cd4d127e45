/*
 * Serializable base holding an order's payinfo code and order text.
 */
package com.caltedex.utility;

import java.io.Serializable;

public abstract class IOrder implements Serializable{
	
	public int payinfo;
	
	/**
	 * 订单信息
	 */
	public String orderinfo = "";
}
