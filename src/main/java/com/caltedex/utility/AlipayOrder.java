/*
 * A payment order type that adds nothing to IOrder.
 */
package com.caltedex.utility;

public class AlipayOrder extends IOrder
{
}
