/*
 * List counterpart of ResponseCallback: the default success and error methods return their input
 * unchanged, and getNameClass names the element type.
 */
package de.galvotia.combat.api.interfaces;

import java.util.List;

public abstract class ResponseCallbackList<T> {
  public abstract Class<T> getNameClass();

  public String success(String response) {
    return response;
  }

  public List<T> success(List<T> response) {
    return response;
  }

  public String error(String message, Throwable throwable, int statusCode) {
    // Unlike ResponseCallback, a null message comes back as null, not as "null".
    return message;
  }
}
