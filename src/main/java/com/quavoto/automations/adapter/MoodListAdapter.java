/*
 * Lists moods as rows, each with a one-button radio group. The row whose mood id equals the global
 * AppData.moodval gets a checked button and a yellow face icon. Tapping a row makes its mood
 * current, and a popup on each row offers edit, which starts EditMoodSettings with the mood id and
 * name, or delete, which asks for confirmation first. The tap and the confirmed delete only reach
 * ShowAllMood when the context is that activity. The mood list lives in a static field, so all
 * adapter instances share it and the latest constructor call decides its contents.
 */
package com.quavoto.automations.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.EditMoodSettings;
import com.quavoto.automations.activity.ShowAllMood;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.MyMoodSetGet;

import java.util.ArrayList;

public class MoodListAdapter extends RecyclerView.Adapter<MoodListAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Static and assigned in the constructor, so creating another adapter replaces the list this
     * one reads as well.
     */
    public static ArrayList<MyMoodSetGet> mooddata;
    private Context ctx;

    public MoodListAdapter(Context ctx, ArrayList<MyMoodSetGet> mooddata) {
        // The inflater is built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(ctx);
        this.mooddata = mooddata;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mymoodrow, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvmoodid.setText(mooddata.get(position).getMood_id());
        holder.tvmoodname.setText(mooddata.get(position).getMood_name());

        // A new radio button is created on every bind, labelled with the mood id.
        RadioButton radioButton = new RadioButton(ctx);
        radioButton.setText(mooddata.get(position).getMood_id());
        // Clearing the group first matters because holders are recycled; without it each rebind
        // would add another button to the same row.
        holder.rgmood.removeAllViews();
        holder.rgmood.addView(radioButton);
        // The comparison ignores case and requires a non-null mood id. Example: with moodval "3",
        // the row with id "3" gets the yellow face and every other row the plain face.
        if(mooddata.get(position).getMood_id().equalsIgnoreCase(AppData.moodval)) {
            holder.rgmood.check(radioButton.getId());
            holder.ivmoodimage.setBackgroundResource(R.drawable.ic_mood_face_yellow);
        } else {
            holder.ivmoodimage.setBackgroundResource(R.drawable.ic_mood_face);
        }

        // View.setPadding takes pixels, so these offsets do not scale with screen density.
        radioButton.setPadding(40, 20, 60, 20);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global is set before ShowAllMood is notified, so that activity sees the new
                // current mood; the row highlights here only change when rows are bound again.
                AppData.moodval = holder.tvmoodid.getText().toString().trim();

                if(ctx instanceof ShowAllMood) {
                    ((ShowAllMood)ctx).displaynood(holder.tvmoodid.getText().toString());
                }
            }
        });

        holder.llmoodeditdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the row's edit/delete area and built fresh on each
                // click.
                PopupMenu popupMenu = new PopupMenu(ctx, holder.llmoodeditdelete);
                popupMenu.inflate(R.menu.moodeditdelete);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                Intent intent = new Intent(ctx, EditMoodSettings.class);
                                // Editing also makes this mood the current one before
                                // EditMoodSettings starts.
                                AppData.moodval = holder.tvmoodid.getText().toString().trim();
                                intent.putExtra("MOODID", holder.tvmoodid.getText().toString().trim());
                                intent.putExtra("MOODNAME", holder.tvmoodname.getText().toString().trim());
                                ctx.startActivity(intent);
                                break;
                            case R.id.delete:
                                // Delete only opens the confirmation dialog; nothing is removed
                                // until its OK button is pressed, and returning true marks the
                                // click as handled.
                                deletedialog(R.style.DialogTheme,ctx, holder.tvmoodid.getText().toString().trim());
                                return true;
                        }
                        return false;
                    }
                });

                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mooddata.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvmoodname;
        private TextView tvmoodid;
        private RadioGroup rgmood;
        private ImageView ivmoodimage;
        private LinearLayout llmoodeditdelete;
        public MyViewHolder(View itemView) {
            super(itemView);

            tvmoodname = itemView.findViewById(R.id.tvmoodname);
            tvmoodid = itemView.findViewById(R.id.tvmoodid);
            rgmood = itemView.findViewById(R.id.radio_group);
            ivmoodimage = itemView.findViewById(R.id.ivmoodimage);
            llmoodeditdelete = itemView.findViewById(R.id.llmoodeditdelete);
        }
    }

    /**
     * Shows a confirmation dialog; the style argument is applied as the window's animation style,
     * not as a theme.
     */
    public void deletedialog(int style, final Context context, final String moodid) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The attributes object is taken from the dialog's window and changed in place.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = style;
        dialog.setContentView(R.layout.delete);

        TextView tvcancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvok = dialog.findViewById(R.id.tv_ok);

        // With cancelling disabled, back and outside taps are ignored, so only Cancel or OK can
        // close the dialog.
        dialog.setCancelable(false);

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete call, so it closes even when the
                // context is not ShowAllMood and nothing is deleted.
                dialog.dismiss();

                if(context instanceof ShowAllMood) {
                    ((ShowAllMood)context).mooddelete(moodid);
                }
            }
        });

        dialog.show();
    }
}
