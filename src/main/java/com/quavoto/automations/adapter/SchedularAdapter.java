/*
 * Binds a list of per-day schedule entries to RecyclerView rows, each showing a day name, a
 * checkbox and a from and a to time. Tapping the checkbox flips that entry's selected flag in the
 * list itself, so the list always holds the current choices. Tapping either time opens a
 * TimePickerFragment dialog, which is handed the tapped view. The list sits in a static field, so
 * the list given to the latest constructor call is the one every instance and any outside reader
 * sees.
 */
package com.quavoto.automations.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.fragment.TimePickerFragment;
import com.quavoto.automations.model.Schedularmodel;

import java.util.ArrayList;

public class SchedularAdapter extends RecyclerView.Adapter<SchedularAdapter.MyViewHolder> {
    /**
     * Static, so each constructor call replaces it for all instances. getItemCount, binding and
     * the click listeners all read it at the moment they run.
     */
    public static ArrayList<Schedularmodel> imageModelArrayList;
    private LayoutInflater inflater;
    private Context ctx;

    public SchedularAdapter(Context ctx, ArrayList<Schedularmodel> imageModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.imageModelArrayList = imageModelArrayList;
        // The time listeners cast this to AppCompatActivity to reach its fragment manager, so any
        // other kind of context throws when a time is tapped.
        this.ctx = ctx;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.schedular_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvdayname.setText(imageModelArrayList.get(position).getDayname());
        holder.checkday.setChecked(imageModelArrayList.get(position).getSelected());
        holder.tvfromtime.setText(imageModelArrayList.get(position).getFromtime());
        holder.tvtotime.setText(imageModelArrayList.get(position).getTotime());
        // The tag is rewritten on every bind, so a recycled holder's listener toggles the entry
        // the row shows now rather than the one it first showed.
        holder.checkday.setTag(position);
        holder.checkday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) holder.checkday.getTag();

                // Only the model is changed here because the checkbox has already flipped itself.
                // The two stay matched because binding set them equal.
                if (imageModelArrayList.get(pos).getSelected()) {
                    imageModelArrayList.get(pos).setSelected(false);
                } else {
                    imageModelArrayList.get(pos).setSelected(true);
                }
            }
        });
        holder.tvfromtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both time fields open the same dialog under the same "timePicker" tag. The view
                // passed in is the only thing that tells them apart.
                DialogFragment newFragment = new TimePickerFragment(v);
                newFragment.show(((AppCompatActivity) ctx).getSupportFragmentManager(), "timePicker");
            }
        });

        holder.tvtotime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new TimePickerFragment(v);
                newFragment.show(((AppCompatActivity) ctx).getSupportFragmentManager(), "timePicker");
            }
        });


    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox checkday;
        private TextView tvfromtime, tvtotime, tvdayname;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, and binding reuses them for every row the
            // holder shows.
            checkday = itemView.findViewById(R.id.checkday);
            tvfromtime = itemView.findViewById(R.id.tvfromtime);
            tvtotime = itemView.findViewById(R.id.tvtotime);
            tvdayname = itemView.findViewById(R.id.tvdayname);


        }

    }


}
