/*
 * Shows a list of users in a RecyclerView, one row per entry with its user id and name. Tapping a
 * row opens UsersPermissionsActivity for that id; tapping the row's overflow area opens a popup
 * whose delete item shows a confirmation dialog. The popup tap stores the row's id in the id field
 * and the dialog's OK button reads it later, so the id deleted is that of the row whose menu was
 * opened last. The deletion itself goes to ShowAllUsersActivity.userDelete.
 */
package com.quavoto.automations.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.ShowAllUsersActivity;
import com.quavoto.automations.activity.UsersPermissionsActivity;
import com.quavoto.automations.model.UserViewSetGet;

import java.util.ArrayList;

public class ViewUserListAdapter extends RecyclerView.Adapter<ViewUserListAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static, so the list passed to the latest constructor call is the one every instance of this
     * adapter binds and counts; it must not be null, since getItemCount calls size on it.
     */
    public static ArrayList<UserViewSetGet> userviewdata;
    /**
     * Used as the popup and dialog context and cast to Activity for the slide transition, so it
     * must be an Activity; the delete step only acts when it is a ShowAllUsersActivity.
     */
    private Context ctx;

    public ViewUserListAdapter(Context ctx, ArrayList<UserViewSetGet> userviewdata) {
        inflater = LayoutInflater.from(ctx);
        this.userviewdata = userviewdata;
        this.ctx=ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.userlistviewrow, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Both click handlers below read the id back from this TextView, so the extra and the
        // deleted id are whatever text the row displays.
        holder.tvuserid.setText(userviewdata.get(position).getUser_id());
        holder.tvusername.setText(userviewdata.get(position).getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1= new Intent(view.getContext(), UsersPermissionsActivity.class);
                intent1.putExtra("CHILDUSERID", holder.tvuserid.getText().toString());
                // overridePendingTransition just after this call replaces the default transition
                // with a slide; its cast throws ClassCastException if ctx is not an Activity.
                view.getContext().startActivity(intent1);
                ((Activity)ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        holder.llmoodeditdelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Saved for deletedialog's OK handler, which runs later and reads this field
                // instead of the holder.
                id = holder.tvuserid.getText().toString();

                //creating a popup menu
                PopupMenu popup = new PopupMenu(ctx, holder.llmoodeditdelete);
                //inflating menu from xml resource
                popup.inflate(R.menu.userpermissioneditdelete);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.delete:
                                deletedialog(R.style.DialogTheme, ctx);
                                return true;
                            // Any other menu item returns false, leaving the click unhandled.
                            default:
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return userviewdata.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvusername, tvuserid;
        private ImageView ivmoodimage;
        private RadioGroup rgmood;
        private LinearLayout llmoodeditdelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The view ids carry mood names but hold this row's user data: tvmoodname shows the
            // name and tvmoodid the user id.
            tvusername = itemView.findViewById(R.id.tvmoodname);
            tvuserid = itemView.findViewById(R.id.tvmoodid);
            rgmood = itemView.findViewById(R.id.radio_group);
            ivmoodimage = itemView.findViewById(R.id.ivmoodimage);
            llmoodeditdelete=itemView.findViewById(R.id.llmoodeditdelete);
        }
    }





/**
 * Last id chosen from a row's popup; null until a popup has been opened.
 */
String  id;
    /**
     * Builds a modal confirmation dialog that uses the given style resource as its window
     * animation; since it is not cancelable, only Cancel or OK closes it.
     */
    public void deletedialog(int animationSource, final Context context) {

        final Dialog dialog;
        dialog = new Dialog(context);
        // The feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = animationSource;
        dialog.setContentView(R.layout.delete);
        TextView mTvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView mTvOk = dialog.findViewById(R.id.tv_ok);

        dialog.setCancelable(false);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With any other context the dialog closes without deleting anything.
                if (context instanceof ShowAllUsersActivity) {
                    ((ShowAllUsersActivity) context).userDelete(id);
                }
            }
        });
        dialog.show();
    }
}
