/*
 * Receives the Other calls the SDK does not handle itself; the implementation gets func_id and
 * must answer the game with it.
 */
package com.dalvorio.listener;

/**
 * Handed in by the game: takes the Other calls whose code the SDK does not know, and answers
 * func_id itself.
 */
public interface ExpandOther {

    void callJava(String str_pay, String str_code, String str_billing, String str_name, String str_price, int func_id);
}
