/*
 * Immutable account id and phone taken from the server's account reply; either is "" when the
 * reply omits it, because HttpApi reads both with optString.
 */
package com.dalvorio.module;

/**
 * The server's customer service answer.
 */
public class AccountInfo {
    private final String accountId;
    private final String phone;

    public AccountInfo(String accountId, String phone) {
        this.accountId = accountId;
        this.phone = phone;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPhone() {
        return phone;
    }
}
