/*
 * Abstract response handler whose default success and error methods hand their input straight
 * back; subclasses name the expected result type through getNameClass.
 */
package de.galvotia.combat.api.interfaces;

public abstract class ResponseCallback<T> {
  public abstract Class<T> getNameClass();

  public String success(String response) {
    return response;
  }

  public T success(T response) {
    return response;
  }

  public String error(String message, Throwable throwable, int statusCode) {
    // String.valueOf turns a null message into the text "null".
    return String.valueOf(message);
  }
}
