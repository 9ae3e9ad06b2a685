/*
 * Runs a background sync between the local database and the server while this service is started.
 * On the first start command with a connection, a Timer hands a tick to a main-thread Handler
 * every 10 seconds. Each tick reads the rows for Singleton's id from DatabaseHelper, packs them
 * into a JSON array and POSTs it. A second Handler loop GETs the user's rooms every 80 seconds and
 * inserts or updates each switch row locally. Both loops share the static RequestQueue and
 * Singleton's id, the upload also uses the alldata field, and onDestroy stops both loops.
 */
package com.quavoto.automations.other;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavoto.automations.app.AppController;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.RoomElementModel;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.url.QuavotoAutomationUrl;
import com.quavoto.automations.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyserviceDataUploadToServer extends Service {
    /**
     * Built from the application context when the field is initialised, so it does not depend on
     * the service's own context, which is attached only after construction.
     */
    DatabaseHelper databaseHelper = new DatabaseHelper(AppController.getAppContext());
    private Singleton singleton = Singleton.getInstance();
    /**
     * Latest JSON array text built by the upload tick; the upload request's getParams reads this
     * field rather than its own argument.
     */
    String alldata;

    /** One queue for every instance of this service and its subclass, made on first use. */
    private static RequestQueue requestQueue;
    /**
     * Stays null until the loops start, and onStartCommand uses that null state to start them only
     * once.
     */
    private Timer timer;
    /**
     * The handler the download loop reposts on, kept so onDestroy can clear its pending runnable.
     */
    private Handler downloadHandler;

    @Override
    public void onCreate() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Returning null refuses binding; the toast only shows that a bind was attempted.
        Toast.makeText(this, "service running11", Toast.LENGTH_SHORT).show();
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer and downloadHandler are set together when the loops start, so a non-null timer
        // means the handler exists too; if the loops never started there is nothing to stop.
        if (timer != null) {
            timer.cancel();
            downloadHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The first start command while connected schedules the upload timer and the download loop;
     * later start commands leave them running as they are, and onDestroy stops both. If there is
     * no connection at this moment, neither loop is started until the next start command.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public synchronized int onStartCommand(Intent intent, final int flags, int startId) {
        if (timer == null && Util.isConnected(MyserviceDataUploadToServer.this)) {
            fetchdataasperuser();
            fetchdata();
        }
        return START_STICKY;
    }

    private void fetchdataasperuser() {
        // Created on the thread calling onStartCommand, which is the main thread, so the Timer
        // thread hands each tick to the main looper, where the database read and JSON build run.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Connectivity is checked again on every tick; while offline a tick
                            // does nothing, and the rows go out on the next connected tick.
                            if (Util.isConnected(MyserviceDataUploadToServer.this)) {

                                ArrayList<RoomElementModel> roomElementModel = new ArrayList<>();
                                roomElementModel = databaseHelper.getalldata(singleton.getId());
                                // No rows means no request. Example: two rows for the user give a
                                // two-element array, each element holding user_id, panel_id,
                                // switch_id, nick_name, switch_val and dv_type "android", sent as
                                // one string in the data field.
                                if (roomElementModel.size() > 0) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (int i = 0; i < roomElementModel.size(); i++) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("user_id", roomElementModel.get(i).getUserid());
                                            jsonObject.put("panel_id", roomElementModel.get(i).getPanel_id());
                                            jsonObject.put("switch_id", roomElementModel.get(i).getSwitch_id());
                                            jsonObject.put("nick_name", roomElementModel.get(i).getELEMENTNAME());
                                            jsonObject.put("switch_val", roomElementModel.get(i).getSwitch_val());
                                            jsonObject.put("dv_type", "android");
                                            jsonArray.put(jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Stored in the field because the request's getParams reads
                                    // alldata when Volley builds the body.
                                    alldata = jsonArray.toString();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("data", alldata);


                                    if (requestQueue == null) {
                                        requestQueue = Volley.newRequestQueue(MyserviceDataUploadToServer.this);
                                    }

                                    saveallelementcurrentstate(params);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The first run has no delay, then it repeats every 10000 ms until onDestroy cancels the
        // timer.
        timer.schedule(doAsynchronousTask, 0, 10000); //execute every 10000 ms
    }

    // Get All Data From the Panels with Elemnts
    public void fetchdata() {
        // Self-reposting loop on the caller's looper. The first fetch happens 80000 ms after
        // start, not immediately, and every 80000 ms after that, until onDestroy removes it.
        final Handler handler = new Handler();
        // Kept so onDestroy can remove the pending repost.
        downloadHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchallelementcurrentstate();
                // Reposted right after the request is queued, not after its reply, so fetches keep
                // an 80000 ms rhythm however long the server takes.
                handler.postDelayed(this, 80000);
            }
        }, 80000);
    }


    /**
     * POSTs the upload to sDataSyncronysation as the form field data.
     */
    private void saveallelementcurrentstate(final HashMap<String, String> params) {
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                QuavotoAutomationUrl.sDataSyncronysation, new Response.Listener<String>() {

            public String status, msg;

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status and msg land in the listener's fields and nothing else is done with
                    // the reply; a body that isn't JSON or lacks either key only prints a stack
                    // trace.
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            // Errors are dropped; the next tick rebuilds the array from the database and sends it
            // again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();

                // The body holds whatever alldata contains when Volley builds it, normally the
                // array from the tick that queued this request.
                param.put("data", alldata);
                return param;
            }
        };
        // Volley's default timeout, one retry, multiplier 1.0, so the retry waits twice as long.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        requestQueue.add(strReq);
    }

    /**
     * Downloads the user's rooms and merges every switch into the local database, matching rows by
     * user id, panel id and switch id.
     */
    public void fetchallelementcurrentstate() {
        // GET with the id appended to sUserDetails as user_id=; no request body is sent.
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.GET, QuavotoAutomationUrl.sUserDetails + "user_id=" + singleton.getId(), null, new Response.Listener<JSONObject>() {

            public String status, room_id = "",room_name = "",rc_id = "",user_id, topic, panelid = "", elementid = "", switchid = "", switchname = "", switchval = "", element_name = "",img;

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    // The shared list is replaced with an empty one on every non-null response,
                    // whatever the status turns out to be.
                    AppData.arrroomelement = new ArrayList<RoomElementModel>();
                    try {
                        status = response.getString("status");
                        String msg = response.getString("msg");
                        // Any status other than "1" leaves the database untouched.
                        if (status.equals("1")) {
                            JSONArray details = response.getJSONArray("details");

                            for (int i = 0; i < details.length(); i++) {

                                JSONObject c = details.getJSONObject(i);
                                // getString throws on a missing key, and the single catch ends the
                                // whole parse, so rooms and switches after a bad entry are skipped
                                // while earlier writes stay.
                                room_id = c.getString("room_id");
                                room_name = c.getString("room_name");
                                rc_id = c.getString("rc_id");
                                img = c.getString("img");

                                // Check if panel is a JSON object keyed by panel id
                                if (c.get("panel") instanceof JSONObject) {
                                    JSONObject panel = c.getJSONObject("panel");
                                    String panel_name = "";

                                    // Each key is a panel id. Example: panel
                                    // {"P1":[{"switch_id":"S1",...}]} gives panelid P1 and checks
                                    // the record for (user, P1, S1).
                                    for (Iterator<String> iter = panel.keys(); iter.hasNext(); ) {
                                        panel_name = iter.next();
                                        panelid = panel_name;
                                        // A panel whose value is not an array is skipped.
                                        if (panel.get(panel_name) instanceof JSONArray) {

                                            JSONArray jsonArray1 = panel.getJSONArray(panel_name);

                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                JSONObject c1 = jsonArray1.getJSONObject(j);
                                                switchid = c1.getString("switch_id");
                                                switchname = c1.getString("switch_name");
                                                elementid = c1.getString("element_id");
                                                element_name = c1.getString("nick_name");
                                                switchval = c1.getString("switch_val");

                                                // Existing rows only get elementid, switchval and
                                                // element_name refreshed; new rows also store the
                                                // user topic, switch name and room fields.
                                                if (databaseHelper.checkIfRecordExist(singleton.getId(),panelid,switchid)) {
                                                    databaseHelper.updatedashboarddata(singleton.getId(), panelid, switchid, elementid,switchval,element_name);
                                                }
                                                else {
                                                    databaseHelper.insertData(singleton.getId(), singleton.getUsertopic(), panelid, switchid, switchname, elementid, switchval,room_id,element_name,room_name,rc_id);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("Response", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the next pass of the loop tries again.
                Log.d("Error.Response", error.toString());
            }
        });
        // Same timeout and single retry as the upload.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        requestQueue.add(strReq);
    }

    /**
     * Same download and merge as fetchallelementcurrentstate, but it receives text and parses it
     * itself, so a body that isn't JSON ends in the catch, and the shared list is reset only after
     * the text parses.
     */
    private void fetchallelementcurrentstate1() {

        StringRequest strReq = new StringRequest(Request.Method.GET, QuavotoAutomationUrl.sUserDetails + "user_id=" + singleton.getId(), new Response.Listener<String>() {

            public String status, room_id = "", room_name = "", rc_id = "", user_id, topic, panelid = "", elementid = "", switchid = "", switchname = "", switchval = "", element_name = "", img;

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        AppData.arrroomelement = new ArrayList<RoomElementModel>();
                        String strstus = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        if (strstus.equals("1")) {
                            JSONArray details = jsonObject.getJSONArray("details");

                            for (int i = 0; i < details.length(); i++) {

                                JSONObject c = details.getJSONObject(i);
                                room_id = c.getString("room_id");
                                room_name = c.getString("room_name");
                                rc_id = c.getString("rc_id");
                                img = c.getString("img");

                                // Check if panel is a JSON object keyed by panel id
                                if (c.get("panel") instanceof JSONObject) {
                                    JSONObject panel = c.getJSONObject("panel");
                                    String panel_name = "";

                                    for (Iterator<String> iter = panel.keys(); iter.hasNext(); ) {
                                        panel_name = iter.next();
                                        panelid = panel_name;
                                        if (panel.get(panel_name) instanceof JSONArray) {

                                            JSONArray jsonArray1 = panel.getJSONArray(panel_name);

                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                JSONObject c1 = jsonArray1.getJSONObject(j);
                                                switchid = c1.getString("switch_id");
                                                switchname = c1.getString("switch_name");
                                                elementid = c1.getString("element_id");
                                                element_name = c1.getString("nick_name");
                                                switchval = c1.getString("switch_val");

                                                if (databaseHelper.checkIfRecordExist(singleton.getId(),panelid,switchid)) {
                                                    databaseHelper.updatedashboarddata(singleton.getId(), panelid, switchid, elementid,switchval,element_name);
                                                }
                                                else {
                                                    databaseHelper.insertData(singleton.getId(), singleton.getUsertopic(), panelid, switchid, switchname, elementid, switchval,room_id,element_name,room_name,rc_id);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            // Volley sends getParams only as a body for POST and PUT, so this empty map adds
            // nothing to the GET.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                return param;
            }
        };
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        requestQueue.add(strReq);
    }
}
