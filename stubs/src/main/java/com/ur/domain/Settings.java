// Stand-in for the host program's settings: development mode is the system property "development.mode".
package com.ur.domain;

public final class Settings {
  private Settings() {
  }

  public static boolean isRunningInDevelopmentMode() {
    return Boolean.getBoolean("development.mode");
  }
}
