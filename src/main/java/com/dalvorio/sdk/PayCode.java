/*
 * Mutable row of the paycode table; after a purchase, PayCallbackThread reports its name, price,
 * billing and code.
 */
package com.dalvorio.sdk;

/**
 * One entry of the paycode table: the channel codes and the commodity the game sells.
 */
public class PayCode {
    public String code;
    public String billing;
    public String name;
    public String price;
    public String commodityName;
    public String commodityPrice;
}
