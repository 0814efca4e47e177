/*
 * Callback that receives the raw response body as a string, with a throwable and status code on
 * error.
 */
package de.galvotia.combat.api.interfaces;

public interface ResponseCallbackUseString {
  void success(String responseBody);

  void error(String responseBody, Throwable throwable, int statusCode);
}
