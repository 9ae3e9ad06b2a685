/*
 * Feeds an ExpandableListView with rooms as groups and each room's sensors as children. A group
 * row shows the room's name and id, an icon chosen by its rc_id, and a title that turns bold with
 * a down arrow when expanded. Each time a child row is bound it reads the sensor's stored value
 * from DatabaseHelper. It then shows a gas gauge for "gv1" or a pair of air-quality gauges for
 * "aq1", and drives their drawables through setLevel. Row views come back through convertView for
 * reuse, so binding resets the visibility a reused row may still carry.
 */
package com.quavoto.automations.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.model.Child;
import com.quavoto.automations.model.Parent;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.DatabaseHelper;

import java.util.ArrayList;

public class SensorViewAdapter extends BaseExpandableListAdapter {
    Context context;
    String switchval = "0";
    /**
     * Each Parent is one room, and its getItems() list holds that room's children. Child counts
     * and child lookups index into that list.
     */
    private ArrayList<Parent> arrayList;
    /**
     * Created once per adapter and queried on each child bind, so scrolling through sensors reads
     * the database again.
     */
    private DatabaseHelper databaseHelper;
    private Singleton singleton;


    public SensorViewAdapter(Context context, ArrayList<Parent> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        databaseHelper = new DatabaseHelper(context);
        singleton = Singleton.getInstance();
    }

    @Override
    public int getGroupCount() {
        return this.arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.arrayList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.arrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.arrayList.get(groupPosition).getItems().get(childPosititon);
    }

    /**
     * Ids are plain positions. Group 2 has id 2, and the first child of every group has id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Parent parent1 = (Parent) getGroup(groupPosition);
        // A layout is inflated only when no old row is handed in. Otherwise the old row's views
        // are rewritten below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_parent, null);
        }
        TextView tvtext = convertView.findViewById(R.id.lblListHeader);
        TextView tvroomid = convertView.findViewById(R.id.tvroomid);
        ImageView ivroomimg = convertView.findViewById(R.id.ivpanelimage);
        tvtext.setText(parent1.getRoomName());
        tvroomid.setText(parent1.getRoomId());
        // Only rc_id values "1" to "6" set an icon. Any other value leaves the background as it
        // was, which on a reused row is the previous room's icon.
        if (parent1.getRc_id().equals("1")) {
            ivroomimg.setBackgroundResource(R.drawable.ic_bed_room);
        } else if (parent1.getRc_id().equals("2")) {
            ivroomimg.setBackgroundResource(R.drawable.ic_bathroom);
        } else if (parent1.getRc_id().equals("3")) {
            ivroomimg.setBackgroundResource(R.drawable.ic_kitchen);
        } else if (parent1.getRc_id().equals("4")) {
            ivroomimg.setBackgroundResource(R.drawable.ic_lawn);
        } else if (parent1.getRc_id().equals("5")) {
            ivroomimg.setBackgroundResource(R.drawable.ic_hall);
        } else if (parent1.getRc_id().equals("6")) {
            ivroomimg.setBackgroundResource(R.drawable.ic_parking);
        }

        // Both branches set the typeface and the arrow, because a recycled row may come from a
        // group in the other state.
        if (isExpanded) {
            tvtext.setTypeface(null, Typeface.BOLD);
            tvtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dnarrow, 0);
        } else {
            tvtext.setTypeface(null, Typeface.NORMAL);
            tvtext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Cast assumes the room's item list holds Child objects. getChild returns them as Object.
        final Child child = (Child) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sensor_child_view, null);
        }
        LinearLayout llairquality = convertView.findViewById(R.id.llairquality);
        LinearLayout llgasval = convertView.findViewById(R.id.llgasval);
        ImageView ivnopolution = convertView.findViewById(R.id.ivnopolution);
        ImageView ivpolution = convertView.findViewById(R.id.ivpolution);
        ImageView ivred = convertView.findViewById(R.id.ivred);
        ImageView ivgreen = convertView.findViewById(R.id.ivgreen);
        // "gv1" shows the gas panel and "aq1" the air-quality panel, each hiding the other, which
        // a reused row may still show. Any other sensor hides both.
        if (child.getSwitch_name().equals("gv1")) {
            llgasval.setVisibility(View.VISIBLE);
            llairquality.setVisibility(View.GONE);
        } else if (child.getSwitch_name().equals("aq1")) {
            llairquality.setVisibility(View.VISIBLE);
            llgasval.setVisibility(View.GONE);
        } else {
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
        }
        if (child.getSwitch_name().equals("gv1")) {
            // The reading is fetched by both switch id and switch name, so two sensors sharing an
            // id but not a name read separate values.
            String getval = databaseHelper.getgasvalairquality(child.getSwitch_id(), child.getSwitch_name());
            // Throws if the stored value is not an integer. A reading below zero changes neither
            // indicator's visibility.
            int gasval = Integer.parseInt(getval);
            // Readings from 0 to 10000 show green and above 10000 red. The raw reading becomes the
            // drawable level, and for green it stays within the 0 to 10000 span that drawable
            // levels use.
            if (gasval >= 0 && gasval <= 10000) {
                ivgreen.setVisibility(View.VISIBLE);
                ivred.setVisibility(View.GONE);
                // Parses the same string again, giving the same number as gasval.
                ivgreen.getBackground().setLevel(Integer.parseInt(getval));
            } else if (gasval > 10000) {
                ivgreen.setVisibility(View.GONE);
                ivred.setVisibility(View.VISIBLE);
                ivred.getBackground().setLevel(Integer.parseInt(getval));
            }
        }
        if (child.getSwitch_name().equals("aq1")) {
            String getval = databaseHelper.getgasvalairquality(child.getSwitch_id(), child.getSwitch_name());
            // Throws NumberFormatException if the stored value is not numeric. The value is read
            // as a polluted percentage. For example, "37.6" rounds to 38 polluted and round(62.4)
            // gives 62 clean, and times 100 these become levels 3800 and 6200 on the 0 to 10000
            // drawable scale.
            float temp = Float.parseFloat(getval);
            int ipercent = Math.round(temp);
            // Rounding 100 - temp separately can make the two parts sum to 101. For example, 37.5
            // gives 38 polluted and 63 clean.
            int nopercent = Math.round(100 - temp);
            ivnopolution.getBackground().setLevel(nopercent * 100);
            ivpolution.getBackground().setLevel(ipercent * 100);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reporting every child as selectable lets the list deliver child click events.
        return true;
    }

}
