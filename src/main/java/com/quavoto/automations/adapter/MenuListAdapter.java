/*
 * Shows each room as a menu row holding its name and ids, picks an icon from the room's rc id, and
 * on tap finishes the current activity and opens BedRoomActivity in view mode for that room.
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
import com.quavoto.automations.ripple_effect.MaterialRippleLayout;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, which is then held by
     * reference.
     */
    ArrayList<Menuoptionmodel> arrlist_menu = new ArrayList<>();
    Context context;

    public MenuListAdapter(Context context, ArrayList<Menuoptionmodel> arrlist_menu) {
        this.arrlist_menu = arrlist_menu;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menulayoutoptionview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvroomname.setText(arrlist_menu.get(position).getRoom_name());
        holder.tvrcid.setText(arrlist_menu.get(position).getRc_id());
        // The panel id is only displayed; the click handler uses rc id, name and room id.
        holder.tvpanelid.setText(arrlist_menu.get(position).getPanel_id());
        holder.tvroomid.setText(arrlist_menu.get(position).getRoom_id());

        // getRc_id must be non-null here, since equals is called on it directly.
        if (arrlist_menu.get(position).getRc_id().equals("1")) {
            // Codes "1" to "6" each select a room-type icon; any other code sets no background, so
            // a recycled row keeps whatever icon it last showed.
            holder.ivpanelimage.setBackgroundResource(R.drawable.ic_bed_room);
        } else if (arrlist_menu.get(position).getRc_id().equals("2")) {
            holder.ivpanelimage.setBackgroundResource(R.drawable.ic_bathroom);
        } else if (arrlist_menu.get(position).getRc_id().equals("3")) {
            holder.ivpanelimage.setBackgroundResource(R.drawable.ic_kitchen);
        } else if (arrlist_menu.get(position).getRc_id().equals("4")) {
            holder.ivpanelimage.setBackgroundResource(R.drawable.ic_lawn);
        } else if (arrlist_menu.get(position).getRc_id().equals("5")) {
            holder.ivpanelimage.setBackgroundResource(R.drawable.ic_hall);
        } else if (arrlist_menu.get(position).getRc_id().equals("6")) {
            holder.ivpanelimage.setBackgroundResource(R.drawable.ic_parking);
        }

        // The click is attached to the ripple layout rather than itemView; the context must be an
        // Activity because it is cast to finish it and to set the slide transition.
        holder.menuripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                Intent intent = new Intent(v.getContext(), BedRoomActivity.class);
                // Values are read back from the holder's text views and trimmed, so they reflect
                // whatever this holder was last bound to.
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
        return arrlist_menu.size();
    }

    /**
     * Caches the row's views once at creation; only the views used in binding are looked up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvroomname;
        TextView tvrcid;
        TextView tvpanelid;
        TextView tvroomid;
        ImageView ivpanelimage;
        LinearLayout ll_model;
        MaterialRippleLayout menuripple;

        public ViewHolder(View itemView) {
            super(itemView);
            tvroomname = itemView.findViewById(R.id.tvroomname);
            tvrcid = itemView.findViewById(R.id.tvrcid);
            tvpanelid = itemView.findViewById(R.id.tvpanelid);
            tvroomid = itemView.findViewById(R.id.tvroomid);
            ivpanelimage = itemView.findViewById(R.id.ivpanelimage);
            menuripple = itemView.findViewById(R.id.menuripple);
        }
    }
}
