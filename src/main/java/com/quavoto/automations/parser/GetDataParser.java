package com.quavoto.automations.parser;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * GETs a URL and hands the JSON object of the answer to the listener on the main thread, or null
 * when the request fails. The URL is sent as given, so callers encode their own values. With
 * showProgress a progress dialog shows while the request runs, and a given view is disabled for
 * that time.
 */
public class GetDataParser {
    private static RequestQueue requestQueue;

    public interface OnGetResponseListner {
        void onGetResponse(JSONObject response);
    }

    public GetDataParser(Context context, String url, boolean showProgress, OnGetResponseListner listner) {
        this(context, url, showProgress, null, listner);
    }

    public GetDataParser(Context context, String url, boolean showProgress, View view, OnGetResponseListner listner) {
        send(context, Request.Method.GET, url, null, showProgress, view, listner);
    }

    /**
     * Sends the request; with form fields they go in a form body joined as given, unencoded.
     */
    static void send(Context context, int method, String url, final Map<String, String> form, boolean showProgress,
                     final View view, final OnGetResponseListner listner) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        final ProgressDialog progressDialog = showProgress
                ? ProgressDialog.show(context, null, "Please wait...", true, false) : null;
        if (view != null) {
            view.setEnabled(false);
        }
        JsonObjectRequest request = new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                finish(progressDialog, view);
                listner.onGetResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish(progressDialog, view);
                listner.onGetResponse(null);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return form == null ? super.getBodyContentType() : "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                if (form == null) {
                    return super.getBody();
                }
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> field : form.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(field.getKey()).append('=').append(field.getValue());
                }
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        requestQueue.add(request);
    }

    private static void finish(ProgressDialog progressDialog, View view) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
