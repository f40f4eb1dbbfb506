/*
 * Holds, as a constant, the custom permission name the push service requires.
 */
package com.dalvorio.sehyzzy;

public final class Manifest {

  public static final class permission {
    /**
     * 推送服务所需要的自定义权限
     */
    public static final String MIPUSH_RECEIVE = "com.hnlw.sehyzzy.mi.permission.MIPUSH_RECEIVE";
  }
}
