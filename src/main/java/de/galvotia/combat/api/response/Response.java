/*
 * Mutable result holder that pairs an outcome with an untyped answer; the setters return this so
 * calls can be chained.
 */
package de.galvotia.combat.api.response;

import android.content.Context;

public class Response {
  /**
   * Defaults to ERROR, so a Response never marked successful reads as failed.
   */
  private RequestResult mRequestResult = RequestResult.ERROR;
  private Object mAnswer;

  public RequestResult getRequestResult() {
    return mRequestResult;
  }

  public Response setRequestResult(RequestResult requestResult) {
    this.mRequestResult = requestResult;
    return this;
  }

  public <T> T getTypedAnswer() {
    // The cast is unchecked: a wrong T surfaces as a ClassCastException at the caller's
    // assignment, not here.
    return mAnswer == null ? null : (T) mAnswer;
  }

  public Response setAnswer(Object answer) {
    this.mAnswer = answer;
    return this;
  }

  public void save(Context context) {
  }
}
