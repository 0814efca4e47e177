/*
 * Maps the server's reply to an edit request into an EditDetailsResponse with Gson and passes it
 * to the callback when its result code is 1. Otherwise, or when the JSON maps to null, it calls
 * onError with an empty message.
 */
package de.galvotia.combat.screen.details.parser;

import android.content.Context;

import com.google.gson.Gson;

import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.details.response.EditDetailsResponse;

public class EditDetailsParser extends BaseParser {

    public EditDetailsParser(final Context context, final String responseString, final OnParserCallback callback) throws Exception {
        super(context, responseString, callback);
    }

    @Override
    public void parseResponse(final Context context, final String responseString, final OnParserCallback callback) throws Exception {

        final EditDetailsResponse response = new Gson().fromJson(responseString, EditDetailsResponse.class);
        if (null != response) {
            if (response.getResult() == 1) {
                // The whole response object is handed on as it is, unlike in DetailsParser, which
                // builds models first.
                callback.onSuccess(response);
            } else {
                callback.onError("");
            }
        } else {
            callback.onError("");
        }
    }

}
