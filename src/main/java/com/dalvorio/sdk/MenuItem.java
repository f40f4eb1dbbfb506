package com.dalvorio.sdk;

/**
 * One item of the float ball's menu config from the server.
 */
public class MenuItem {
    public String name;
    public String id;
    public String action;
    public String configId;
}
