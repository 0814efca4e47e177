/*
 * Abstract parser that does all its work inside the constructor, which calls parseResponse with
 * the context, raw response and callback. Subclass field initializers have not yet run when
 * parseResponse executes, so results must be delivered through the callback.
 */
package de.galvotia.combat.base;

import android.content.Context;

public abstract class BaseParser {
  public static final int SUCCESS = 1;
  public static final int ERROR = 0;

  public interface OnParserCallback {
    void onSuccess(Object obj);

    void onError(String error);
  }

  public BaseParser(final Context context,
                    final String response,
                    final OnParserCallback callback) throws Exception {
    parseResponse(context, response, callback);
  }

  public abstract void parseResponse(final Context context,
                                     final String response,
                                     final OnParserCallback callback) throws Exception;
}
