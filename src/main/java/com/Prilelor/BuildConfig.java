package com.Prilelor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
