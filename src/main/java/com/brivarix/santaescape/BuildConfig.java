package com.brivarix.santaescape;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
