// Stand-in for the host program's string helpers.
package com.ur.lang;

public final class StringUtils {
  private StringUtils() {
  }

  public static boolean equalsAnyIgnoreCase(String value, String... candidates) {
    for (String candidate : candidates) {
      if (candidate.equalsIgnoreCase(value)) {
        return true;
      }
    }
    return false;
  }
}
