package de.galvotia.combat.api;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.galvotia.combat.api.interfaces.ResponseCallbackUseString;

/**
 * Posts a form to the web API and hands the reply body to the callback. The handler is created on
 * the calling (main) thread, so the library delivers both outcomes on that thread.
 */
public class AsyncClient<T> {

  private static final AsyncHttpClient client = new AsyncHttpClient();

  private final Activity activity;
  private final ResponseCallbackUseString callback;

  public AsyncClient(Activity activity, ResponseCallbackUseString callback) {
    this.activity = activity;
    this.callback = callback;
  }

  /**
   * url is a path from ConstantURL; the base address is read from the setting at each call.
   */
  public void POST(String url, RequestParams params) {
    client.post(activity, ConstantURL.getBaseUrl() + url, params, new TextHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, String responseString) {
        callback.success(responseString);
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        callback.error(responseString, throwable, statusCode);
      }
    });
  }
}
