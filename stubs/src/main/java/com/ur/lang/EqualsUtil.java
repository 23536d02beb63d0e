// Stand-in for the host program's equality helpers.
package com.ur.lang;

import java.util.Objects;

/**
 * Matches value against candidates with Objects.equals.
 */
public final class EqualsUtil {
  private EqualsUtil() {
  }

  @SafeVarargs
  public static <T> boolean equalsOneOf(T value, T... candidates) {
    for (T candidate : candidates) {
      if (Objects.equals(value, candidate)) {
        return true;
      }
    }
    return false;
  }
}
