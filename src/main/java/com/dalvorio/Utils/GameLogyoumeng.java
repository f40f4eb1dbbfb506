/*
 * Records a pay event by keeping its count in payCount and writing all five fields to the info
 * log; nothing else is done with them here.
 */
package com.dalvorio.Utils;

/**
 * Pay events for the statistics log. payCount holds how many purchases were logged.
 */
public class GameLogyoumeng {
	/**
	 * Starts at "0" and is overwritten by each logPay call with the count passed in.
	 */
	static String payCount = "0";

	static void logPay(String orderNo, String count, String billing, String name, String price) {
		payCount = count;
		PrintLog.i("GameLogyoumeng", "pay event >>> order:" + orderNo + ", count:" + count + ", billing:" + billing
				+ ", name:" + name + ", price:" + price);
	}
}
