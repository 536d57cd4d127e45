/*
 * Extends IOrder with six public, unvalidated string fields for a WeChat order.
 */
package com.caltedex.utility;

public class WeChatOrder extends IOrder
{
    public String partnerid;
    
    public String appid;
    
    public String prepayId;
    
    public String noncestr;
    
    public String timestamp;
    
    public String sign;
}
