/*
 * Password recovery screen. It checks that the entered email is not blank and passes
 * Util.isValidEmail, then sends it to the server in a GET request. On status "1" it shows the
 * server's message in a toast and returns to login; otherwise the message appears in a snackbar.
 * Cancel and back both finish this screen and open LoginActivity. PageReloadService runs while the
 * screen is paused and is stopped on resume.
 */
package com.quavoto.automations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoto.automations.R;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.parser.GetDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;
import com.quavoto.automations.util.Util;

import org.json.JSONObject;

/**
 * A single click handler serves both buttons, told apart by comparing view identity.
 */
public class ForgotPassword extends AppCompatActivity implements View.OnClickListener {
  private TextView mTvCancel, mTvRecover;
  private EditText mEtUserEmail;
  private LinearLayout mLnMain;

  @Override
  protected void onPause() {
    // The service runs from a pause until the next onResume stops it.
    startService(new Intent(ForgotPassword.this, PageReloadService.class));
    super.onPause();
  }

  @Override
  protected void onResume() {
    stopService(new Intent(ForgotPassword.this, PageReloadService.class));
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    finish();
    startActivity(new Intent(this, LoginActivity.class));
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot_password);
    mTvCancel = findViewById(R.id.tv_cancel);
    mTvRecover = findViewById(R.id.tv_recover);
    mEtUserEmail = findViewById(R.id.etuserid);
    mLnMain = findViewById(R.id.lnmainview);
    mTvCancel.setOnClickListener(this);
    mTvRecover.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // Cancel does the same as back: it finishes this screen, opens the login screen and slides
    // back.
    if (view == mTvCancel) {
      finish();
      startActivity(new Intent(this, LoginActivity.class));
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    } else if (view == mTvRecover) {
      String email = mEtUserEmail.getText().toString().trim();
      // The checks run in order: a blank email gets its own message before the format check, and
      // only an address that passes both is sent.
      if (email.equals("")) {
        Snackbar.make(mLnMain, "Please enter your email .", Snackbar.LENGTH_SHORT).show();
      } else if (!Util.isValidEmail(email)) {
        Snackbar.make(mLnMain, "Please enter valid email address.", Snackbar.LENGTH_SHORT).show();
      } else {
        userforgotpassword(email);
      }
    }
  }

  /**
   * Method that send email id to Server.
   *
   * @param email instance of email id
   */
  public void userforgotpassword(String email) {
    // The email is added to the query URL-encoded, after trimming.
    String url = QuavotoAutomationUrl.sForgetPassword + "email=" + LoginActivity.encodeQueryValue(email);
    new GetDataParser(ForgotPassword.this, url, true, mTvRecover, new GetDataParser.OnGetResponseListner() {
      @Override
      public void onGetResponse(JSONObject output) {
        try {
          // A null response does nothing, so the user stays on this screen.
          if (output != null) {
            String status = output.getString("status");
            String msg = output.getString("msg");
            // Only status "1" leaves the screen. The toast is shown before finish, so the message
            // stays visible over the login screen.
            if (status.equals("1")) {
              Toast.makeText(ForgotPassword.this, msg, Toast.LENGTH_SHORT).show();
              finish();
              startActivity(new Intent(ForgotPassword.this, LoginActivity.class));
              overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
              // Any other status keeps the user here and shows the server's msg in a snackbar.
              Snackbar.make(mLnMain, msg, Snackbar.LENGTH_SHORT).show();
            }
          }
        } catch (Exception e) {
        }
      }



    });
  }


}
