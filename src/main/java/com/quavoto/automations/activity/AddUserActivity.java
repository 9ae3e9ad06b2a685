/*
 * Validates a new-user form and posts the entries, URL-encoded and paired with the signed-in
 * user's id from Singleton, to the add-user endpoint through PostDataParser. On a status of "1" it
 * closes itself and opens ShowAllUsersActivity. Otherwise it shows the server's message. During
 * onCreate it also reads the device contacts into a list of ContactSetGet. The screen starts
 * PageReloadService when paused and stops it when resumed, so the service runs only while this
 * screen is not in the foreground.
 */
package com.quavoto.automations.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.model.ContactSetGet;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.PageReloadService;
import com.quavoto.automations.parser.PostDataParser;
import com.quavoto.automations.url.QuavotoAutomationUrl;
import com.quavoto.automations.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag for the log lines written while reading contacts.
     */
    private String TAG ="All Contact";
    /**
     * Filled by getContactList with one entry per phone row of each contact.
     */
    private ArrayList<ContactSetGet> arrcontactlist=null;
    private EditText mEtUserName,mEtPhoneNo,mEtEmail,mEtPassword,mEtConfirmPassword;
    private TextView mTvAddUser;
    private LinearLayout mLLAddUser;
    private Singleton singleton;
    private String mUserid,mtopic;
  @Override
  protected void onPause() {
    Intent intent = new Intent(this, PageReloadService.class);
    startService(intent);
    super.onPause();
 }

 @Override
 protected void onResume() {
    Intent intent = new Intent(this, PageReloadService.class);
    stopService(intent);
    super.onResume();
 }
    @Override
    public void onBackPressed() {
        // Back closes this screen and explicitly opens the users list with a left slide, instead
        // of returning to whatever is below on the back stack.
        finish();
        Intent intent=new Intent(AddUserActivity.this,ShowAllUsersActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        mEtUserName=findViewById(R.id.etusername);
        mEtPhoneNo=findViewById(R.id.etphoneno);
        mEtEmail=findViewById(R.id.etemail);
        mEtPassword=findViewById(R.id.etpassword);
        mEtConfirmPassword=findViewById(R.id.etconfirmpassword);
        mTvAddUser=findViewById(R.id.tvadduser);
        mLLAddUser=findViewById(R.id.lnadduser);

        mTvAddUser.setOnClickListener(this);

        singleton=Singleton.getInstance();
        // Read once here and sent as "user_id" with every add request made from this screen.
        mUserid=singleton.getId();
        mtopic=singleton.getUsertopic();
         /*     Read contact from phone    */
        getContactList();
    }

    @Override
    public void onClick(View view) {
       // The checks run top to bottom and show only the first failing rule. For example, a
       // 5-character password stops at the password check even when the confirm field also
       // differs.
       if (view==mTvAddUser){
           String name=mEtUserName.getText().toString().trim();
           String phoneno=mEtPhoneNo.getText().toString().trim();
           String email=mEtEmail.getText().toString().trim();
           String pass=mEtPassword.getText().toString().trim();
           String confirmpass=mEtConfirmPassword.getText().toString().trim();
           if (name.equals("")){
               Snackbar.make(mLLAddUser,"Please enter username .",Snackbar.LENGTH_LONG).show();
           }else if (phoneno.equals("")){
               Snackbar.make(mLLAddUser,"Please enter phone no .",Snackbar.LENGTH_LONG).show();
           }else if (!Util.isValidPhoneNumber(phoneno)){
               Snackbar.make(mLLAddUser,"Please enter valid phone no.",Snackbar.LENGTH_LONG).show();
           }else if (email.equals("")) {
               Snackbar.make(mLLAddUser, "Please enter your email .", Snackbar.LENGTH_LONG).show();
           }
           else if (!Util.isValidEmail(email)) {
               Snackbar.make(mLLAddUser, "Please enter valid email address.", Snackbar.LENGTH_LONG).show();
           }
           else if (TextUtils.isEmpty(pass) || pass.length() < 6) {
               Snackbar.make(mLLAddUser, "You must have 6 characters in your password", Snackbar.LENGTH_LONG).show();
           }
           else if (TextUtils.isEmpty(confirmpass) || confirmpass.length() < 6) {
               Snackbar.make(mLLAddUser, "You must have 6 characters in your confirm password", Snackbar.LENGTH_LONG).show();
           }
           else if (!pass.equals(confirmpass)) {
               Snackbar.make(mLLAddUser, "Password and confirm password not same", Snackbar.LENGTH_LONG).show();
           }else{
               HashMap<String, String> map = new HashMap<>();
               try {
                   map.put("name", URLEncoder.encode(name, "utf-8"));
                   map.put("mob", URLEncoder.encode(phoneno, "utf-8"));
                   map.put("email", URLEncoder.encode(email, "utf-8"));
                   map.put("pass", URLEncoder.encode(pass, "utf-8"));
                   map.put("conf_pass", URLEncoder.encode(confirmpass, "utf-8"));
                   map.put("user_id", URLEncoder.encode(mUserid, "utf-8"));
               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
               }
              addnewuser(map);
           }
       }
    }
    private void addnewuser(HashMap<String, String> map){
        // The result arrives in the listener below. A null response is ignored without any
        // message.
        new PostDataParser(AddUserActivity.this, QuavotoAutomationUrl.sAddUser, map, true, mTvAddUser,
                new PostDataParser.OnGetResponseListner() {
                    public String success,statusMsg,email,userid;
                    @Override
                    public void onGetResponse(JSONObject response) {
                        if (response!=null){
                            try {
                                // Both "status" and "msg" must be present; if either is missing, a
                                // JSONException is printed and the user sees nothing.
                                success=response.getString("status");
                                statusMsg=response.getString("msg");
                                // Status is compared as the string "1". "user_id" is read only on
                                // success, and the screen then returns to the users list with a
                                // right-to-left slide.
                                if (success.equals("1")){
                                    userid=response.getString("user_id");
                                    finish();
                                    Intent intent=new Intent(AddUserActivity.this,ShowAllUsersActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }else{
                                    Snackbar.make(mLLAddUser, statusMsg, Snackbar.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Queries every contact, and for each one whose HAS_PHONE_NUMBER is above zero runs a second
     * query on the phone rows for that contact id. One ContactSetGet is added per phone row, so a
     * contact with two numbers yields two entries with the same name.
     */
    private void getContactList() {
        arrcontactlist=new ArrayList<ContactSetGet>();
        String name="",phonumber="",email="";
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        // Treats a null cursor as a count of zero, so neither a null nor an empty result enters
        // the loop.
        if ((cur != null ? cur.getCount() : 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                 name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                if (cur.getInt(cur.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                         phonumber = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));


                        email = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // A null value is stored as an empty string.
                        if (email==null){email="";}

                        ContactSetGet getcontactlist=new ContactSetGet();

                        getcontactlist.setContactname(name);
                        getcontactlist.setContactnumber(phonumber);
                        getcontactlist.setContactemail(email);
                        arrcontactlist.add(getcontactlist);
                        Log.e(TAG, "Email: " + email);
                        Log.i(TAG, "Name: " + name);
                        Log.i(TAG, "Phone Number: " + phonumber);
                    }
                    // Each per-contact phone cursor is closed after its rows are read. The outer
                    // cursor is closed once, at the end.
                    pCur.close();
                }
            }
        }
        if(cur!=null){
            cur.close();
        }
    }
}
