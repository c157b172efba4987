package com.elnera.nsxy.baidu;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
