/*
 * Callback for requests whose body arrives as raw bytes, receiving the status code and the HTTP
 * headers of the cz.msebera Android HTTP client.
 */
package de.galvotia.combat.api.interfaces;

import cz.msebera.android.httpclient.Header;

public interface ResponseCallbackBinary {
  void success(int statusCode, Header[] headers, byte[] binaryData);

  void error(int statusCode, Header[] headers, byte[] binaryData, Throwable error);
}
