package com.velravex.smartsitegov;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    //xiaomi推送
    public static final String MIPUSH_RECEIVE = "com.sz.smartsite.permission.MIPUSH_RECEIVE";
    public static final String C2D_MESSAGE = "com.sz.smartsite.permission.C2D_MESSAGE";
  }
}
