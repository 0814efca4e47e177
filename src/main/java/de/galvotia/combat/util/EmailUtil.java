/*
 * Returns false for null or empty input, otherwise matches Android's standard email pattern.
 */
package de.galvotia.combat.util;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailUtil {

  public static boolean isValidEmail(CharSequence email) {
    return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }
}
