/*
 * Gson target for the server's pay-order JSON, whose keys must match these field names exactly.
 */
package com.caltedex.real;

import com.caltedex.utility.IOrder;

public class VivoOrder extends IOrder
{
	public String transNo;
	public String openId;
	public String url;
	public String price;
	public String productName;
	public String productDes;
	
	
	public String expireTime;
	public String extInfo;
	public String sign;
}
