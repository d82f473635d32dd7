package com.taltelor.ma.notas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
