/*
 * Binds each room in the list to a dashboard card that shows a room image and, for each device
 * category, how many devices are on out of how many exist, and opens BedRoomActivity for that room
 * when the card is tapped. For every bind it asks DatabaseHelper for two counts per category: a
 * total and an on-count. Each query is keyed by the id held in the shared Singleton, a fixed
 * category code and the room id. A category with no devices is hidden. A category with at least
 * one device on gets the yellow text colour and the lit icon. The context must be an Activity,
 * because the tap handler casts it to finish it and to set its transition.
 */
package com.quavoto.automations.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.BedRoomActivity;
import com.quavoto.automations.model.Menuoptionmodel;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.DatabaseHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One card per list entry, with six category rows (light, fan, smart plug, AC, RGB, curtain) whose
 * contents are recomputed from the database on every bind.
 */
public class DashboardRoomShowAdapter extends RecyclerView.Adapter<DashboardRoomShowAdapter.ViewHolder> {

    /**
     * Held by reference, so item count and contents follow the caller's list.
     */
    private ArrayList<Menuoptionmodel> arrayList;
    private Context context;
    /**
     * Created once in the constructor and reused for every count query made while binding.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Its id is read again at each bind, so a changed id only affects cards bound afterwards.
     */
    private final Singleton singleton;

    public DashboardRoomShowAdapter(Context context, ArrayList<Menuoptionmodel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;

        databaseHelper = new DatabaseHelper(context);
        singleton  = Singleton.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roomelementrow, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The room id and rc id are written into the holder's views first because the count
        // queries below and the tap handler read them back from these views; reordering would
        // query with the previous room's id on a recycled card.
        holder.tvroomname.setText(arrayList.get(position).getRoom_name());
        holder.tvroomid.setText(arrayList.get(position).getRoom_id());
        holder.tvrcid.setText(arrayList.get(position).getRc_id());

        //Light Count
        int singleroomallswitchcount = databaseHelper.singleroomallswitchcount(singleton.getId(), "1", holder.tvroomid.getText().toString());
        // The on-count uses the same user, category and room as the total, plus the trailing "1"
        // argument; it becomes the left side of the "on/total" text.
        int singleroomonswitchcount =  databaseHelper.singleroomonswitchcount(singleton.getId(), "1", holder.tvroomid.getText().toString(), "1");
        // Example: 3 lights on out of 5 gives "3/5"; with no lights at all it gives "0/0" but the
        // row is hidden below.
        holder.lightcount.setText(singleroomonswitchcount + "/" + singleroomallswitchcount);

        // Both branches set visibility explicitly because holders are recycled; setting only one
        // branch would let a reused card keep the previous room's state.
        if (singleroomallswitchcount > 0) {
            holder.lllight.setVisibility(View.VISIBLE);
        } else {
            holder.lllight.setVisibility(View.GONE);
        }

        // Example: "0/4" keeps the off icon and white text, while "1/4" switches to the yellow
        // bulb and yellow text.
        if (singleroomonswitchcount > 0) {
            holder.lightcount.setTextColor(context.getResources().getColor(R.color.yellowtextcolor));
            holder.ivlightimage.setBackgroundResource(R.drawable.ic_light_bulb_yellow);
        } else {
            holder.ivlightimage.setBackgroundResource(R.drawable.ic_light_off);
            holder.lightcount.setTextColor(context.getResources().getColor(R.color.white));
        }


        //Fan count
        int singleroomallswitchcount1 = databaseHelper.singleroomallswitchcount(singleton.getId(), "2", holder.tvroomid.getText().toString());
        // Same pattern as the light row, with category code "2" instead of "1".
        int singleroomonswitchcount1 =  databaseHelper.singleroomonswitchcount(singleton.getId(), "2", holder.tvroomid.getText().toString(), "1");

        holder.tvfancount.setText(singleroomonswitchcount1 + "/" + singleroomallswitchcount1);

        if(singleroomallswitchcount1 > 0) {
            holder.llfan.setVisibility(View.VISIBLE);
        } else {
            holder.llfan.setVisibility(View.GONE);
        }

        if (singleroomonswitchcount1 > 0) {
            holder.tvfancount.setTextColor(context.getResources().getColor(R.color.yellowtextcolor));
            holder.ivfan.setBackgroundResource(R.drawable.ic_fan_yellow);
        } else {
            holder.ivfan.setBackgroundResource(R.drawable.ic_fan_new);
            holder.tvfancount.setTextColor(context.getResources().getColor(R.color.white));
        }


        //Smart Plug count
        int singleroomallswitchcount2 = databaseHelper.singleroomallswitchcount(singleton.getId(), "3", holder.tvroomid.getText().toString());
        // Smart plugs use category code "3" with the same on/total logic.
        int singleroomonswitchcount2 =  databaseHelper.singleroomonswitchcount(singleton.getId(), "3", holder.tvroomid.getText().toString(), "1");
        holder.tvsmartplugno.setText(singleroomonswitchcount2 + "/" + singleroomallswitchcount2);

        if (singleroomallswitchcount2 > 0) {
            holder.llsmartplug.setVisibility(View.VISIBLE);
        } else {
            holder.llsmartplug.setVisibility(View.GONE);
        }

        if (singleroomonswitchcount2 > 0) {
            holder.tvsmartplugno.setTextColor(context.getResources().getColor(R.color.yellowtextcolor));
            holder.ivsmartplug.setBackgroundResource(R.drawable.ic_smart_plug_yellow);
        } else {
            holder.ivsmartplug.setBackgroundResource(R.drawable.ic_smart_plug);
            holder.tvsmartplugno.setTextColor(context.getResources().getColor(R.color.white));
        }


        //AC count
        int singleroomallswitchcount3 = databaseHelper.singleroomallswitchcount(singleton.getId(), "10", holder.tvroomid.getText().toString());
        // The AC row uses a separate query, singleroomaconswitchcount, and passes "0" as the last
        // argument where the other rows pass "1".
        int singleroomaconswitchcount =  databaseHelper.singleroomaconswitchcount(singleton.getId(), "10", holder.tvroomid.getText().toString(), "0");
        holder.acclimatecount.setText(singleroomaconswitchcount + "/" + singleroomallswitchcount3);

        if (singleroomallswitchcount3 > 0) {
            holder.llacclimate.setVisibility(View.VISIBLE);
        } else {
            holder.llacclimate.setVisibility(View.GONE);
        }

        if (singleroomaconswitchcount > 0) {
            holder.acclimatecount.setTextColor(context.getResources().getColor(R.color.yellowtextcolor));
            holder.ivacclimate.setBackgroundResource(R.drawable.ic_ac_climate_on);
        } else {
            holder.ivacclimate.setBackgroundResource(R.drawable.ic_ac_climate_off);
            holder.acclimatecount.setTextColor(context.getResources().getColor(R.color.white));
        }


        //RGBLED count
        int singleroomallswitchcount4 = databaseHelper.singleroomallswitchcount(singleton.getId(), "11", holder.tvroomid.getText().toString());
        // The RGB on-count comes from rgboncount, which receives two fixed colour strings in
        // addition to user, category "11" and room; its result is shown over the category total.
        int rgboncount=   databaseHelper.rgboncount(singleton.getId(), "11", holder.tvroomid.getText().toString(), "R0G0B0", "R000G000B000");

        holder.tvrgbcount.setText(rgboncount + "/" + singleroomallswitchcount4);

        if (singleroomallswitchcount4 >0) {
            holder.llrgb.setVisibility(View.VISIBLE);
        } else {
            holder.llrgb.setVisibility(View.GONE);
        }

        if (rgboncount > 0) {
            holder.tvrgbcount.setTextColor(context.getResources().getColor(R.color.yellowtextcolor));
            holder.ivrgb.setBackgroundResource(R.drawable.ic_rgb);
        } else {
            holder.ivrgb.setBackgroundResource(R.drawable.ic_rgb_off);
            holder.tvrgbcount.setTextColor(context.getResources().getColor(R.color.white));
        }


        //Curtain ON
        int singleroomallswitchcount5 = databaseHelper.singleroomallswitchcount(singleton.getId(), "7", holder.tvroomid.getText().toString());
        // Curtains pass "11" as the last argument rather than "1", and the result is shown over
        // the total for category "7".
        int singleroomonswitchcount3 =  databaseHelper.singleroomonswitchcount(singleton.getId(), "7", holder.tvroomid.getText().toString(), "11");
        holder.tvcurtaincount.setText(singleroomonswitchcount3 + "/" + singleroomallswitchcount5);

        if (singleroomallswitchcount5 > 0) {
            holder.llcurtain.setVisibility(View.VISIBLE);
        } else {
            holder.llcurtain.setVisibility(View.GONE);
        }

        if (singleroomonswitchcount3 > 0) {
            holder.tvcurtaincount.setTextColor(context.getResources().getColor(R.color.yellowtextcolor));
            holder.ivcurtain.setBackgroundResource(R.drawable.ic_curtain_on);
        } else {
            holder.ivcurtain.setBackgroundResource(R.drawable.ic_curtain);
            holder.tvcurtaincount.setTextColor(context.getResources().getColor(R.color.white));
        }

        // A non-empty image string is loaded by Picasso, scaled to fill the view and cropped;
        // because placeholder and error are both bedroombg, a slow or failing load also shows that
        // drawable.
        if (arrayList.get(position).getImg() != null && !arrayList.get(position).getImg().equals("")) {
            Picasso.with(context).load(arrayList.get(position).getImg()).fit().centerCrop()
                    .placeholder(R.drawable.bedroombg)
                    .error(R.drawable.bedroombg)
                    .into(holder.ivroomimage);
        } else {
            // A null or empty image string falls back to the bundled bedroombg drawable, so a
            // recycled card never keeps the previous room's picture.
            Picasso.with(context).load(R.drawable.bedroombg).placeholder(R.drawable.bedroombg)
                    .error(R.drawable.bedroombg)
                    .into(holder.ivroomimage);
        }

        // The listener reads room data from the holder's views at click time, not from the list
        // position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                // The current activity has already been finished before this intent is built; the
                // extras carry the trimmed rc id, name and room id, and EDITVIEWMODE is always
                // "VIEW" here.
                Intent intent = new Intent(v.getContext(), BedRoomActivity.class);
                intent.putExtra("RCID", holder.tvrcid.getText().toString().trim());
                intent.putExtra("ROOMNAME", holder.tvroomname.getText().toString().trim());
                intent.putExtra("ROOMID", holder.tvroomid.getText().toString().trim());
                intent.putExtra("EDITVIEWMODE", "VIEW");
                v.getContext().startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up every view once when the card is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvroomname;
        private TextView tvroomid;
        private TextView tvrcid;
        private TextView lightcount;
        private TextView tvfancount;
        private TextView tvsmartplugno;
        private ImageView ivlightimage;
        private ImageView ivfan;
        private ImageView ivsmartplug;
        private ImageView ivroomimage;
        private TextView tvcurtaincount;
        private ImageView ivcurtain;
        private TextView tvrgbcount;
        private ImageView ivrgb;
        private TextView acclimatecount;
        private ImageView ivacclimate;
        /**
         * These layouts wrap each category row and are toggled between VISIBLE and GONE by the
         * total counts.
         */
        private LinearLayout lllight;
        private LinearLayout llfan;
        private LinearLayout llsmartplug;
        private LinearLayout llacclimate;
        private LinearLayout llrgb;
        private LinearLayout llcurtain;
        public ViewHolder(View itemView) {
            super(itemView);
            tvroomname= itemView.findViewById(R.id.tvroomname);
            tvroomid=itemView.findViewById(R.id.tvroomid);
            tvrcid=itemView.findViewById(R.id.tvrcid);
            lightcount=itemView.findViewById(R.id.lightcount);
            tvfancount=itemView.findViewById(R.id.tvfancount);
            tvsmartplugno=itemView.findViewById(R.id.tvsmartplugno);
            ivlightimage=itemView.findViewById(R.id.ivlightimage);
            ivfan=itemView.findViewById(R.id.ivfan);
            ivsmartplug=itemView.findViewById(R.id.ivsmartplug);
            ivroomimage=itemView.findViewById(R.id.ivroomimage);
            tvcurtaincount=itemView.findViewById(R.id.tvcurtaincount);
            ivcurtain=itemView.findViewById(R.id.ivcurtain);
            tvrgbcount=itemView.findViewById(R.id.tvrgbcount);
            ivrgb=itemView.findViewById(R.id.ivrgb);
            acclimatecount=itemView.findViewById(R.id.acclimatecount);
            ivacclimate=itemView.findViewById(R.id.ivacclimate);
            lllight=itemView.findViewById(R.id.lllight);
            llfan=itemView.findViewById(R.id.llfan);
            llsmartplug=itemView.findViewById(R.id.llsmartplug);
            llacclimate=itemView.findViewById(R.id.llacclimate);
            llrgb=itemView.findViewById(R.id.llrgb);
            llcurtain=itemView.findViewById(R.id.llcurtain);
        }
    }
}
