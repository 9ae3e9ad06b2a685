package com.quavoto.automations.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.LoginActivity;
import com.quavoto.automations.ripple_effect.MaterialRippleLayout;

/**
 * Shared helpers: input checks, the connection check, the menu ripple and the logout dialog.
 */
public class Util {

    /**
     * Wraps the view in a ripple layout in its place in the parent. The view keeps its own click
     * listener.
     */
    public static void addRippleEffect(View view) {
        MaterialRippleLayout.on(view).rippleOverlay(true).create();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPhoneNumber(CharSequence phone) {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Asks before logging out. Cancel only closes the dialog. OK clears the saved session in the
     * "USER" preferences, so the next launch shows login, and opens login in a new task.
     */
    public static void logoutdialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logout);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        TextView mTvMsg = dialog.findViewById(R.id.tvmsg);

        mTvMsg.setText("Are you sure you want to logout ?");
        dialog.setCancelable(false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Ends the user's session; the device's client id stays for the next sign-in.
                SharedPreferences user = activity.getSharedPreferences("USER", Context.MODE_PRIVATE);
                user.edit().clear().putString("clientid", user.getString("clientid", "")).apply();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        dialog.show();
    }
}
