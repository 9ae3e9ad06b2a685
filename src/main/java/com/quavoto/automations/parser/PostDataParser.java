package com.quavoto.automations.parser;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;

import java.util.Map;

/**
 * POSTs form fields to a URL and answers like GetDataParser: the JSON object on the main thread,
 * or null when the request fails. Field values are sent as given, so callers encode their own.
 */
public class PostDataParser {

    public interface OnGetResponseListner extends GetDataParser.OnGetResponseListner {
    }

    public PostDataParser(Context context, String url, Map<String, String> params, boolean showProgress,
                          OnGetResponseListner listner) {
        this(context, url, params, showProgress, null, listner);
    }

    public PostDataParser(Context context, String url, Map<String, String> params, boolean showProgress, View view,
                          OnGetResponseListner listner) {
        GetDataParser.send(context, Request.Method.POST, url, params, showProgress, view, listner);
    }
}
