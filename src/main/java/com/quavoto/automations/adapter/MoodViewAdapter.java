/*
 * Binds a two-level list of rooms and their switches for editing a mood: each group row shows a
 * room with an icon chosen by its rc_id, and each child row shows one switch in the panel that
 * matches its element id. The starting state of a child row comes from DatabaseHelper.getswitchval
 * for that switch. Every control in the row writes its new value back through updatemoodData,
 * keyed by the id held in the shared Singleton. Handlers read panel and switch ids back from
 * TextViews that binding filled, and most copy them into the Singleton before writing. Colours
 * travel as text of the form R###G###B###, which setcolorrgb turns back into a tint.
 */
package com.quavoto.automations.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.model.Child;
import com.quavoto.automations.model.Parent;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.CustomFlag;
import com.quavoto.automations.other.DatabaseHelper;
import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.ColorListener;
import com.skydoves.colorpickerpreference.ColorPickerDialog;

import java.util.ArrayList;

/**
 * Group positions index arrayList, and child positions index that Parent's getItems() list. Rows
 * are recycled by the list, so getGroupView and getChildView reset every visibility, background
 * and listener they rely on each time they bind, rather than trusting what the reused view held
 * before.
 */
public class MoodViewAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate both row layouts, to read colours and strings, to build the DatabaseHelper,
     * and as the host of the colour picker dialogs.
     */
    Context context;
    /**
     * The constructor stores the caller's list itself, not a copy, so every count and lookup below
     * reads whatever that list holds when the list view asks.
     */
    private ArrayList<Parent> arrayList;
    /**
     * One helper serves the whole adapter: getswitchval supplies each child's stored value during
     * binding, and updatemoodData receives every change a control makes.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Shared instance that handlers use as a staging area: they set topic, panel id and switch id
     * on it, then read panel and switch back when calling updatemoodData, whose first argument is
     * always the Singleton's id.
     */
    private Singleton singleton;
    /**
     * RED, GREEN and BLUE hold three-digit channel texts for the colour being written, and rval,
     * gval and bval hold the channels setcolorrgb parsed; all six are shared by every row and are
     * overwritten before each use.
     */
    private String RED, GREEN, BLUE, rval, gval, bval;
    /**
     * Holds the most recently created colour picker dialog; each new pick replaces it.
     */
    private AlertDialog alertDialog;

    /**
     * Only stores its arguments and fetches the shared helper objects; nothing is read from the
     * database until rows are bound.
     */
    public MoodViewAdapter(Context context, ArrayList<Parent> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        databaseHelper = new DatabaseHelper(context);
        singleton = Singleton.getInstance();
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    /**
     * Follows the group's own item list, so a Parent with no items expands to nothing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return arrayList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return arrayList.get(groupPosition).getItems().get(childPosition);
    }


    /**
     * Ids are plain positions, so a group's id changes if the list is reordered, even though
     * hasStableIds reports true.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;

    }

    /**
     * Only the child position is used, so the first child of every group has id 0, the second id
     * 1, and so on.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds a room header: name, room id, a room-type icon and an arrow that follows the expanded
     * state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        Parent modelMenu = (Parent) getGroup(groupPosition);
        // A recycled header is reused as is; only a fresh one is inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout's own root layout parameters are not
            // applied against the list.
            convertView = infalInflater.inflate(R.layout.list_parent, null);
        }
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        TextView etRoomId = convertView
                .findViewById(R.id.tvroomid);
        ImageView ivImageView = convertView
                .findViewById(R.id.ivpanelimage);


        lblListHeader.setText(modelMenu.getRoomName());
        etRoomId.setText(modelMenu.getRoomId());


        // rc_id values "1" to "6" each pick a fixed drawable; any other value sets nothing, so a
        // recycled header keeps the icon it last showed.
        if (modelMenu.getRc_id().equals("1")) {
            ivImageView.setBackgroundResource(R.drawable.ic_bed_room);

        } else if (modelMenu.getRc_id().equals("2")) {
            ivImageView.setBackgroundResource(R.drawable.ic_bathroom);
        } else if (modelMenu.getRc_id().equals("3")) {
            ivImageView.setBackgroundResource(R.drawable.ic_kitchen);
        } else if (modelMenu.getRc_id().equals("4")) {
            ivImageView.setBackgroundResource(R.drawable.ic_lawn);
        } else if (modelMenu.getRc_id().equals("5")) {
            ivImageView.setBackgroundResource(R.drawable.ic_hall);
        } else if (modelMenu.getRc_id().equals("6")) {
            ivImageView.setBackgroundResource(R.drawable.ic_parking);
        }

        // Expanded headers turn bold with a down arrow; collapsed ones go back to normal weight
        // with a right arrow, so both branches must set both properties.
        if (isExpanded) {
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dnarrow, 0);

        } else {
            lblListHeader.setTypeface(null, Typeface.NORMAL);
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0);
        }
        return convertView;
    }

    /**
     * Builds one switch row. It looks up every view in the shared row layout, reads the switch's
     * stored value, shows the one panel that fits the element id and dresses it from that value,
     * then attaches fresh listeners that write each user change back to the mood.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Final so the listeners created below can use this child's element id when they write.
        final Child childItem = (Child) getChild(groupPosition, childPosition);
        // The same row layout serves every element type, so one recycled view may have shown a
        // different kind of switch before.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.user_room_details_row, null);
        }
        LinearLayout llgasval = convertView
                .findViewById(R.id.llgasval);
        LinearLayout llairquality = convertView
                .findViewById(R.id.llairquality);

        SeekBar dimmerLightSeekBar = convertView
                .findViewById(R.id.dmlightseekbar);

        final ImageView ivlight = convertView
                .findViewById(R.id.ivlight);
        final ImageView ivlightoff = convertView
                .findViewById(R.id.ivlightoff);


        final ImageView ivdimmer = convertView
                .findViewById(R.id.ivdimmer);
        final ImageView ivdimmeroff = convertView
                .findViewById(R.id.ivdimmeroff);

        final ImageView ivfan = convertView
                .findViewById(R.id.ivfan);
        final ImageView ivfanoff = convertView
                .findViewById(R.id.ivfanoff);

        final ImageView ivac = convertView
                .findViewById(R.id.ivac);
        final ImageView ivacoff = convertView
                .findViewById(R.id.ivacoff);

        final ImageView ivacclimate = convertView
                .findViewById(R.id.ivacclimate);
        final ImageView ivacclimateoff = convertView
                .findViewById(R.id.ivacclimateoff);


        ImageView ivcurtain = convertView
                .findViewById(R.id.ivcurtain);


        final ImageView ivsmartplug = convertView
                .findViewById(R.id.ivsmartplug);
        final ImageView ivsmartplugoff = convertView
                .findViewById(R.id.ivsmartplugoff);

        final ImageView ivrgb = convertView
                .findViewById(R.id.ivrgb);
        final ImageView ivrgboff = convertView
                .findViewById(R.id.ivrgboff);

        ImageView ivdoor = convertView
                .findViewById(R.id.ivdoor);


        final LinearLayout lllight = convertView
                .findViewById(R.id.lllight);
        final LinearLayout lldimmer = convertView
                .findViewById(R.id.lldimmer);

        final LinearLayout llfan = convertView
                .findViewById(R.id.llfan);
        final LinearLayout llac = convertView
                .findViewById(R.id.llac);
        final LinearLayout llacclimate = convertView
                .findViewById(R.id.llacclimate);
        LinearLayout llcurtain = convertView
                .findViewById(R.id.llCurtain);
        LinearLayout llsmartplugview = convertView
                .findViewById(R.id.llsmartplugview);
        LinearLayout llrgb = convertView
                .findViewById(R.id.llrgbview);
        final LinearLayout lldoorview = convertView
                .findViewById(R.id.lldoorview);
        final TextView doorpaneltv = convertView
                .findViewById(R.id.doorpanelid);
        final TextView doorswitchnametv = convertView
                .findViewById(R.id.doorswitchname);
        final TextView doorswitchidtv = convertView
                .findViewById(R.id.doorswitchid);

        final TextView tvdoor_name = convertView
                .findViewById(R.id.tvdoorname);
        final TextView tvunlocck = convertView
                .findViewById(R.id.tvunlock);
        final TextView tvlock = convertView
                .findViewById(R.id.tvlock);


        final TextView tvone = convertView.findViewById(R.id.tvone);
        final TextView tvtwo = convertView.findViewById(R.id.tvtwo);
        final TextView tvthree = convertView.findViewById(R.id.tvthree);
        final TextView tvfour = convertView.findViewById(R.id.tvfour);
        final TextView tvfive = convertView.findViewById(R.id.tvfive);

        final LinearLayout lllightpanel = convertView.findViewById(R.id.lllightpanel);
        final LinearLayout rl = convertView.findViewById(R.id.rl);
        final LinearLayout llfanpanel = convertView.findViewById(R.id.llfanpanel);
        final TextView mTvTopicName = convertView
                .findViewById(R.id.topicname);

        final TextView mTvSwitchname = convertView
                .findViewById(R.id.switchname);

        final TextView acswitchname = convertView
                .findViewById(R.id.acswitchname);

        final TextView fanswitchname = convertView
                .findViewById(R.id.fanswitchname);

        final TextView panelid = convertView
                .findViewById(R.id.panelid);
        final TextView lightswitchid = convertView
                .findViewById(R.id.lightswitchid);
        final TextView fanswitchid = convertView
                .findViewById(R.id.fanswitchid);
        final TextView fanpanelid = convertView
                .findViewById(R.id.fanpanelid);
        final TextView acpanelid = convertView
                .findViewById(R.id.acpanelid);
        final TextView acswitchid = convertView
                .findViewById(R.id.acswitchid);


        final LinearLayout lldimmerpanel = convertView.findViewById(R.id.lldimmer);
        final LinearLayout llacpanel = convertView.findViewById(R.id.llacpanel);
        final LinearLayout lllightdemerpanel = convertView.findViewById(R.id.lllightdemerpanel);

        final TextView dmlightpanelid = convertView
                .findViewById(R.id.dmlightpanelid);

        final TextView dmswitchname = convertView
                .findViewById(R.id.dmswitchname);
        final TextView dmlightswitchid = convertView
                .findViewById(R.id.dmlightswitchid);


        final TextView actemptv = convertView
                .findViewById(R.id.actemp);
        FrameLayout flplus = convertView.findViewById(R.id.flplus);
        FrameLayout flminus = convertView.findViewById(R.id.flminus);

        final LinearLayout llacclimatepanel = convertView.findViewById(R.id.llacclimatepanel);

        final TextView climatepanelid = convertView
                .findViewById(R.id.climatepanelid);
        final TextView climateswitchname = convertView
                .findViewById(R.id.climateswitchname);
        final TextView climateswitchid = convertView
                .findViewById(R.id.climateswitchid);

        final TextView roomtemp = convertView
                .findViewById(R.id.roomtemp);

        final TextView rgbpanelid = convertView
                .findViewById(R.id.rgbpanelid);

        final TextView rgbswitchname = convertView
                .findViewById(R.id.rgbswitchname);
        final TextView rgbswitchid = convertView
                .findViewById(R.id.rgbswitchid);
        LinearLayout llrgbpanel = convertView.findViewById(R.id.llrgbpanel);
        final ImageView mIvRgb = convertView.findViewById(R.id.iv_rgb);
        LinearLayout llcurtainpanel = convertView.findViewById(R.id.llcurtain);
        final TextView curtainpanelid = convertView
                .findViewById(R.id.curtainpanelid);
        final TextView curtainswitchname = convertView
                .findViewById(R.id.curtainswitchname);
        final TextView curtainswitchid = convertView
                .findViewById(R.id.curtainswitchid);

        final TextView tvopen = convertView
                .findViewById(R.id.tvopen);
        final TextView tvclose = convertView
                .findViewById(R.id.tvclose);
        final TextView tvpause = convertView
                .findViewById(R.id.tvpause);

        TextView tvlightname = convertView
                .findViewById(R.id.tvlightswitchname);
        TextView tvdimmerlightname = convertView
                .findViewById(R.id.tvdimmerlightname);
        TextView tvfanswitchname = convertView
                .findViewById(R.id.tvfan_switchname);
        TextView tvacswitchname = convertView
                .findViewById(R.id.tvacswitchname);
        TextView tvclimateacname = convertView
                .findViewById(R.id.tvclimateac);
        TextView tvrgbswitchname = convertView.findViewById(R.id.tvrgbswitchname);
        TextView tvcurtainname = convertView.findViewById(R.id.tvcartoonswitchname);

        LinearLayout lldoor = convertView.findViewById(R.id.lldoor);
        LinearLayout llsmartplug = convertView.findViewById(R.id.llsmartplug);

        // Every state shown in this row is derived from this single text: on/off as "0" or other
        // values, fan speeds "1" to "5", curtain states "11" to "13", a temperature, a dimmer
        // level, or an R###G###B### colour.
        String switchval = databaseHelper.getswitchval(childItem.getSwitch_id());


        // Element id "1" shows lllightpanel and fills its name, switch name, panel id and switch
        // id views; each branch of this chain sets every panel's visibility because the row may be
        // recycled from another type.
        if (childItem.getElement_id().equals("1")) {
            lllightpanel.setVisibility(View.VISIBLE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvlightname.setText(childItem.getElement_name());
            mTvSwitchname.setText(childItem.getSwitch_name());
            panelid.setText(childItem.getPanel_id());
            lightswitchid.setText(childItem.getSwitch_id());
        } else if (childItem.getElement_id().equals("2")) {
            llfanpanel.setVisibility(View.VISIBLE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
            tvfanswitchname.setText(childItem.getElement_name());
            fanswitchname.setText(childItem.getSwitch_name());
            fanpanelid.setText(childItem.getPanel_id());
            fanswitchid.setText(childItem.getSwitch_id());
            // The stored speed, "1" through "5", is highlighted as its button would, the others not.
            TextView[] speeds = {tvone, tvtwo, tvthree, tvfour, tvfive};
            for (int speed = 1; speed <= speeds.length; speed++) {
                // Comparing against the text of the loop counter means a value outside "1" to "5",
                // such as "0", leaves all five buttons unhighlighted.
                boolean stored = switchval.equals("" + speed);
                speeds[speed - 1].setBackgroundResource(stored ? R.drawable.yellowcircleshapeactive : R.drawable.yellowcircleshape);
                speeds[speed - 1].setTextColor(context.getResources().getColor(stored ? R.color.menurightoptioncolor : R.color.white));
            }
        } else if (childItem.getElement_id().equals("3")) {
            llsmartplug.setVisibility(View.VISIBLE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
            tvacswitchname.setText(childItem.getElement_name());
            acswitchname.setText(childItem.getSwitch_name());
            acpanelid.setText(childItem.getPanel_id());
            acswitchid.setText(childItem.getSwitch_id());
        } else if (childItem.getElement_id().equals("4")) {
            llsmartplug.setVisibility(View.GONE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            lldoor.setVisibility(View.VISIBLE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            tvdoor_name.setText(childItem.getElement_name());
            doorswitchnametv.setText(childItem.getSwitch_name());
            doorpaneltv.setText(childItem.getPanel_id());
            doorswitchidtv.setText(childItem.getSwitch_id());
        } else if (childItem.getElement_id().equals("9")) {
            lllightdemerpanel.setVisibility(View.VISIBLE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
            tvdimmerlightname.setText(childItem.getElement_name());
            dmswitchname.setText(childItem.getSwitch_name());
            dmlightpanelid.setText(childItem.getPanel_id());
            dmlightswitchid.setText(childItem.getSwitch_id());

            // The stored value is taken as the bar's progress; a value that is not a plain integer
            // makes parseInt throw here and the row fails to bind.
            dimmerLightSeekBar.setProgress(Integer.parseInt(switchval));
        } else if (childItem.getElement_id().equals("10")) {
            lllightdemerpanel.setVisibility(View.GONE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.VISIBLE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
            tvclimateacname.setText(childItem.getElement_name());
            climateswitchname.setText(childItem.getSwitch_name());
            climatepanelid.setText(childItem.getPanel_id());
            climateswitchid.setText(childItem.getSwitch_id());
            // A stored temperature is shown; off "0" and on "1" show the starting 24.
            actemptv.setText(switchval.equals("0") || switchval.equals("1") ? "24" : switchval);
        } else if (childItem.getElement_id().equals("11")) {
            lllightdemerpanel.setVisibility(View.GONE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.VISIBLE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
            tvrgbswitchname.setText(childItem.getElement_name());
            rgbswitchname.setText(childItem.getSwitch_name());
            rgbpanelid.setText(childItem.getPanel_id());
            rgbswitchid.setText(childItem.getSwitch_id());
            // The swatch shows the staged colour; with none staged it is drawn untinted.
            if (switchval.startsWith("R")) {
                // For example "R255G128B000" tints the swatch with red 255, green 128 and blue 0.
                setcolorrgb(switchval, mIvRgb);
            } else {
                mIvRgb.clearColorFilter();
            }
        } else if (childItem.getElement_id().equals("7")) {
            lllightdemerpanel.setVisibility(View.GONE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.VISIBLE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
            tvcurtainname.setText(childItem.getElement_name());
            curtainswitchname.setText(childItem.getSwitch_name());
            curtainpanelid.setText(childItem.getPanel_id());
            curtainswitchid.setText(childItem.getSwitch_id());
            // A first pass only marks the active button; the curtain block further down sets all
            // three buttons' backgrounds and text colours again for the same values.
            if (!switchval.equals("") && (switchval.equals("11"))) {
                tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }
            if (!switchval.equals("") && (switchval.equals("12"))) {
                tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }
            if (!switchval.equals("") && (switchval.equals("13"))) {
                tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }

        } else if (childItem.getElement_id().equals("12")) {
            lllightdemerpanel.setVisibility(View.GONE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
        } else if (childItem.getElement_id().equals("13")) {
            lllightdemerpanel.setVisibility(View.GONE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
        } else {
            lllightdemerpanel.setVisibility(View.GONE);
            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
        }


        // The test uses contains, so it also holds for ids such as "10", "11", "12" and "13"; for
        // example element "10" with value "0" sets ivlightoff visible, inside a light panel that
        // is hidden for that row.
        if (childItem.getElement_id().contains("1") && (switchval.equals("0"))) {
            ivlight.setVisibility(View.GONE);
            ivlightoff.setVisibility(View.VISIBLE);
        } else {
            ivlight.setVisibility(View.VISIBLE);
            ivlightoff.setVisibility(View.GONE);
        }

        // Same pattern for the fan icons; any id containing "2", such as "12", also qualifies.
        if (childItem.getElement_id().contains("2") && (switchval.equals("0"))) {
            ivfan.setVisibility(View.GONE);
            ivfanoff.setVisibility(View.VISIBLE);
        } else {
            ivfan.setVisibility(View.VISIBLE);
            ivfanoff.setVisibility(View.GONE);
        }

        // Same pattern for the smart plug icons; any id containing "3", such as "13", also
        // qualifies.
        if (childItem.getElement_id().contains("3") && (switchval.equals("0"))) {
            ivsmartplug.setVisibility(View.GONE);
            ivsmartplugoff.setVisibility(View.VISIBLE);
        } else {
            ivsmartplug.setVisibility(View.VISIBLE);
            ivsmartplugoff.setVisibility(View.GONE);
        }

        // A value of "0" highlights tvunlocck; every other value, and every row whose id lacks
        // "4", highlights tvlock instead, so the pair is always left in one of the two states.
        if (childItem.getElement_id().contains("4") && (switchval.equals("0"))) {
            tvunlocck.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            tvlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvunlocck.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            tvlock.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tvlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            tvunlocck.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvlock.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            tvunlocck.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Ids containing "7" map "11" to open, "13" to close and "12" to pause; each case sets all
        // three backgrounds and text colours so no highlight survives from a recycled row.
        if (childItem.getElement_id().contains("7") && switchval.equals("11")) {
            tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvopen.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            tvpause.setTextColor(context.getResources().getColor(R.color.white));
            tvclose.setTextColor(context.getResources().getColor(R.color.white));
        } else if (childItem.getElement_id().contains("7") && switchval.equals("13")) {
            tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvopen.setTextColor(context.getResources().getColor(R.color.white));
            tvpause.setTextColor(context.getResources().getColor(R.color.white));
            tvclose.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));

        } else if (childItem.getElement_id().contains("7") && switchval.equals("12")) {
            tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            tvopen.setTextColor(context.getResources().getColor(R.color.white));
            tvpause.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            tvclose.setTextColor(context.getResources().getColor(R.color.white));
        } else if (childItem.getElement_id().contains("7") && !switchval.equals("12") && !switchval.equals("11") && !switchval.equals("13")) {
            tvopen.setTextColor(context.getResources().getColor(R.color.white));
            tvpause.setTextColor(context.getResources().getColor(R.color.white));
            tvclose.setTextColor(context.getResources().getColor(R.color.white));

            tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
        }

        // Only ids containing "9" touch the dimmer icons; for other rows the icons keep whatever
        // visibility the recycled view had.
        if (childItem.getElement_id().contains("9") && switchval.equals("0")) {
            ivdimmer.setVisibility(View.GONE);
            ivdimmeroff.setVisibility(View.VISIBLE);
        } else if (childItem.getElement_id().contains("9") && !switchval.equals("0")) {
            ivdimmer.setVisibility(View.VISIBLE);
            ivdimmeroff.setVisibility(View.GONE);
        }

        // Only ids containing "10" touch the climate icons, "0" meaning off and any other value, a
        // temperature included, meaning on.
        if (childItem.getElement_id().contains("10") && switchval.equals("0")) {
            ivacclimate.setVisibility(View.GONE);
            ivacclimateoff.setVisibility(View.VISIBLE);
        } else if (childItem.getElement_id().contains("10") && !switchval.equals("0")) {
            ivacclimate.setVisibility(View.VISIBLE);
            ivacclimateoff.setVisibility(View.GONE);
        }


        // An id containing "11" with a value other than "0" and either black form counts as on;
        // for example "R255G000B000" shows ivrgb.
        if (childItem.getElement_id().contains("11") &&
                (!switchval.equals("R0G0B0") && !switchval.equals("R000G000B000") && !switchval.equals("0"))) {


            ivrgb.setVisibility(View.VISIBLE);
            ivrgboff.setVisibility(View.GONE);


        } else if ((childItem.getElement_id().contains("11") && (switchval.equals("0")))
                || (switchval.equals("R0G0B0"))
                || (switchval.equals("R000G000B000"))

        ) {


            // The off icon appears for an id containing "11" with "0", and also for any row whose
            // value is one of the two black forms, whatever its element id; other rows leave both
            // icons as they were.
            ivrgboff.setVisibility(View.VISIBLE);
            ivrgb.setVisibility(View.GONE);


        }


        // Tapping the on icon shows the off icon and stages topic, panel and switch from the ac
        // views in the Singleton; only the icons and the Singleton change here, no mood row is
        // written.
        ivac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivac.setVisibility(View.GONE);
                ivacoff.setVisibility(View.VISIBLE);

                databaseHelper.getswitchval(acswitchid.getText().toString());

                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                acswitchname.getText().toString();

            }
        });


        // Reverse of the handler above: shows the on icon again and stages the same three values,
        // again with no database write.
        ivacoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivac.setVisibility(View.VISIBLE);
                ivacoff.setVisibility(View.GONE);

                databaseHelper.getswitchval(acswitchid.getText().toString());

                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                acswitchname.getText().toString();

            }
        });

        // Increments the displayed temperature, marks the climate switch on and stores the new
        // value; the guard allows a start of 18 to 30, so the highest value reached is 31 and a
        // tap at 31 changes nothing.
        flplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());

                // Reads back the text binding set, "24" or a stored temperature, so the count
                // continues from what the user sees.
                int tempval = Integer.parseInt(actemptv.getText().toString());
                if (tempval >= 18 && tempval <= 30) {
                    tempval++;
                    actemptv.setText("" + tempval);
                    ivacclimate.setVisibility(View.VISIBLE);
                    ivacclimateoff.setVisibility(View.GONE);
                    databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "" + tempval);
                }

            }
        });

        // Decrements by one when the shown value is above 18 and at most 31; for example 19
        // becomes 18, and a tap at 18 changes nothing, so the lowest value reached is 18.
        flminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());
                int tempval = Integer.parseInt(actemptv.getText().toString());
                if (tempval > 18 && tempval <= 31) {
                    tempval--;
                    actemptv.setText("" + tempval);
                    ivacclimate.setVisibility(View.VISIBLE);
                    ivacclimateoff.setVisibility(View.GONE);
                    databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "" + tempval);
                }
            }
        });

        // Tapping the lit icon turns the light off: the icons swap and "0" is written for the
        // light's panel and switch.
        ivlight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                databaseHelper.getswitchval(lightswitchid.getText().toString());
                ivlightoff.setVisibility(View.VISIBLE);
                ivlight.setVisibility(View.GONE);
                singleton.setTopic(mTvTopicName.getText().toString());
                // Panel and switch are staged in the Singleton first because updatemoodData reads
                // them back from there on the next line.
                singleton.setSwitchpanelid(panelid.getText().toString());
                singleton.setSwitchid(lightswitchid.getText().toString());
                mTvSwitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "0");
            }
        });

        // Tapping the off icon turns the light on and writes "1".
        ivlightoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivlightoff.setVisibility(View.GONE);
                ivlight.setVisibility(View.VISIBLE);


                databaseHelper.getswitchval(lightswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(panelid.getText().toString());
                singleton.setSwitchid(lightswitchid.getText().toString());
                mTvSwitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "1");
            }
        });

        // The fan's on icon writes "0" and its off icon below writes "1"; these on/off values
        // share the stored field with speeds "1" to "5", so turning the fan on stores speed 1.
        ivfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivfan.setVisibility(View.GONE);
                ivfanoff.setVisibility(View.VISIBLE);

                databaseHelper.getswitchval(fanswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(fanpanelid.getText().toString());
                singleton.setSwitchid(fanswitchid.getText().toString());
                fanswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "0");
            }
        });

        ivfanoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivfan.setVisibility(View.VISIBLE);
                ivfanoff.setVisibility(View.GONE);

                databaseHelper.getswitchval(fanswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(fanpanelid.getText().toString());
                singleton.setSwitchid(fanswitchid.getText().toString());
                fanswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "1");
            }
        });

        // The climate on icon writes "0" and the off icon below writes "1"; after an off and on,
        // binding shows 24 again because "1" is treated as no stored temperature.
        ivacclimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivacclimate.setVisibility(View.GONE);
                ivacclimateoff.setVisibility(View.VISIBLE);

                databaseHelper.getswitchval(climateswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());
                climateswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "0");
            }
        });

        ivacclimateoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivacclimate.setVisibility(View.VISIBLE);
                ivacclimateoff.setVisibility(View.GONE);

                databaseHelper.getswitchval(climateswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());
                climateswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "1");
            }
        });


        // Turning the dimmer off also moves the bar to 0, so the bar and the stored "0" agree.
        ivdimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivdimmer.setVisibility(View.GONE);
                ivdimmeroff.setVisibility(View.VISIBLE);

                databaseHelper.getswitchval(dmlightswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(dmlightpanelid.getText().toString());
                singleton.setSwitchid(dmlightswitchid.getText().toString());
                dmswitchname.getText().toString();
                // This programmatic move still reaches onProgressChanged, so the bar listener's
                // kept value becomes 0 as well.
                dimmerLightSeekBar.setProgress(Integer.parseInt("0"));
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "0");
            }
        });

        // Turning the dimmer on writes "1" but leaves the bar where it is.
        ivdimmeroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivdimmer.setVisibility(View.VISIBLE);
                ivdimmeroff.setVisibility(View.GONE);


                databaseHelper.getswitchval(dmlightswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(dmlightpanelid.getText().toString());
                singleton.setSwitchid(dmlightswitchid.getText().toString());
                dmswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "1");
            }
        });

        // The smart plug handlers stage and write using the ac panel and switch views, which is
        // where binding put element "3"'s ids.
        ivsmartplug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivsmartplug.setVisibility(View.GONE);
                ivsmartplugoff.setVisibility(View.VISIBLE);


                databaseHelper.getswitchval(acswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                acswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "0");


            }
        });

        ivsmartplugoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivsmartplug.setVisibility(View.VISIBLE);
                ivsmartplugoff.setVisibility(View.GONE);
                databaseHelper.getswitchval(acswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                acswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "1");
            }
        });


        // Open writes "11", highlights only itself and resets the other two; the Singleton's topic
        // is not set by the curtain buttons.
        tvopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                tvopen.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));

                tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);

                tvpause.setTextColor(context.getResources().getColor(R.color.white));
                tvclose.setTextColor(context.getResources().getColor(R.color.white));

                singleton.setSwitchpanelid(curtainpanelid.getText().toString());
                singleton.setSwitchid(curtainswitchid.getText().toString());
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "11");

            }
        });

        // Close writes "13" and leaves only itself highlighted.
        tvclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                tvclose.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));

                tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);

                tvopen.setTextColor(context.getResources().getColor(R.color.white));
                tvpause.setTextColor(context.getResources().getColor(R.color.white));

                singleton.setSwitchpanelid(curtainpanelid.getText().toString());
                singleton.setSwitchid(curtainswitchid.getText().toString());

                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "13");

            }
        });

        // Pause writes "12" and leaves only itself highlighted.
        tvpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                tvpause.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));

                tvopen.setTextColor(context.getResources().getColor(R.color.white));
                tvclose.setTextColor(context.getResources().getColor(R.color.white));

                singleton.setSwitchpanelid(curtainpanelid.getText().toString());
                singleton.setSwitchid(curtainswitchid.getText().toString());


                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "12");


            }
        });

        // Tapping the swatch opens a colour picker; choosing a colour tints the swatch, shows the
        // on icon and writes the colour as R###G###B###.
        mIvRgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                builder.setTitle("Choose Your Color");
                builder.setPreferenceName("MyColorPickerDialog");
                builder.setFlagView(new CustomFlag(context, R.layout.layout_flag));
                builder.setPositiveButton(context.getString(R.string.setcolor), new ColorListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope colorEnvelope) {
                        builder.getColorPickerView();
                        int rgb = colorEnvelope.getColor();
                        // The picker's hex text is parsed as a long and cast to int, so only its
                        // low 32 bits remain and the shifts below read the low three bytes.
                        int intColor = (int) Long.parseLong(String.valueOf(colorEnvelope.getColorHtml()), 16);
                        mIvRgb.setColorFilter(rgb);
                        // Each channel is padded to three digits; for example hex "FF8000" gives
                        // RED "255", GREEN "128" and BLUE "000".
                        RED = String.format("%03d", (intColor >> 16) & 0xFF);
                        GREEN = String.format("%03d", (intColor >> 8) & 0xFF);
                        BLUE = String.format("%03d", (intColor >> 0) & 0xFF);
                        // The picker's light grey is sent as full white
                        if (RED.equals("230") && GREEN.equals("230") && BLUE.equals("230")) {
                            RED = "255";
                            GREEN = "255";
                            BLUE = "255";
                        }
                        ivrgb.setVisibility(View.VISIBLE);
                        ivrgboff.setVisibility(View.GONE);


                        singleton.setSwitchpanelid(rgbpanelid.getText().toString());
                        singleton.setSwitchid(rgbswitchid.getText().toString());



                        // The stored text always has three digits per channel here, for example
                        // "R255G128B000", which setcolorrgb can split back apart.
                        databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "R" + RED + "G" + GREEN + "B" + BLUE);

                    }
                });
                // The dialog is kept in the shared field; a second tap replaces the reference with
                // a new dialog.
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Tapping the on icon turns the light off by writing black, "R000G000B000", which binding
        // later treats as off for the icon.
        ivrgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivrgboff.setVisibility(View.VISIBLE);
                ivrgb.setVisibility(View.GONE);
                RED = "000";
                GREEN = "000";
                BLUE = "000";

                singleton.setSwitchpanelid(rgbpanelid.getText().toString());
                singleton.setSwitchid(rgbswitchid.getText().toString());



                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), childItem.getElement_id(), "R" + RED + "G" + GREEN + "B" + BLUE);
                // The swatch is tinted black through the same parser binding uses, so the row
                // looks as it will after a rebind.
                setcolorrgb("R" + RED + "G" + GREEN + "B" + BLUE, mIvRgb);

            }
        });

        // Tapping the off icon shows the on icon at once and then opens the picker for this row's
        // panel, switch and element; the colour is written only if one is chosen.
        ivrgboff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivrgb.setVisibility(View.VISIBLE);
                ivrgboff.setVisibility(View.GONE);

                colorpickerdialog(rgbpanelid.getText().toString(), rgbswitchid.getText().toString(), childItem.getElement_id(), mIvRgb);

            }


        });

        // Each speed button highlights only itself, whites out the other four and writes its own
        // number, "1" through "5".
        tvone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvone.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfive.setBackgroundResource(R.drawable.yellowcircleshape);

                tvone.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                tvthree.setTextColor(context.getResources().getColor(R.color.white));
                tvfour.setTextColor(context.getResources().getColor(R.color.white));
                tvfive.setTextColor(context.getResources().getColor(R.color.white));


                // Unlike most handlers, the speed buttons pass panel and switch ids straight from
                // the fan views and leave the Singleton's panel and switch untouched.
                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), childItem.getElement_id(), "1");
                //fanspeed
            }
        });

        tvtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                tvtwo.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfive.setBackgroundResource(R.drawable.yellowcircleshape);

                tvone.setTextColor(context.getResources().getColor(R.color.white));
                tvtwo.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                tvthree.setTextColor(context.getResources().getColor(R.color.white));
                tvfour.setTextColor(context.getResources().getColor(R.color.white));
                tvfive.setTextColor(context.getResources().getColor(R.color.white));


                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), childItem.getElement_id(), "2");

            }
        });

        tvthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                tvthree.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfive.setBackgroundResource(R.drawable.yellowcircleshape);

                tvone.setTextColor(context.getResources().getColor(R.color.white));
                tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                tvthree.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                tvfour.setTextColor(context.getResources().getColor(R.color.white));
                tvfive.setTextColor(context.getResources().getColor(R.color.white));


                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), childItem.getElement_id(), "3");
            }
        });
        tvfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfour.setBackgroundResource(R.drawable.yellowcircleshapeactive);
                tvfive.setBackgroundResource(R.drawable.yellowcircleshape);

                tvone.setTextColor(context.getResources().getColor(R.color.white));
                tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                tvthree.setTextColor(context.getResources().getColor(R.color.white));
                tvfour.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                tvfive.setTextColor(context.getResources().getColor(R.color.white));


                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), childItem.getElement_id(), "4");

            }
        });
        tvfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvone.setBackgroundResource(R.drawable.yellowcircleshape);
                tvtwo.setBackgroundResource(R.drawable.yellowcircleshape);
                tvthree.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfour.setBackgroundResource(R.drawable.yellowcircleshape);
                tvfive.setBackgroundResource(R.drawable.yellowcircleshapeactive);

                tvone.setTextColor(context.getResources().getColor(R.color.white));
                tvtwo.setTextColor(context.getResources().getColor(R.color.white));
                tvthree.setTextColor(context.getResources().getColor(R.color.white));
                tvfour.setTextColor(context.getResources().getColor(R.color.white));
                tvfive.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));


                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), childItem.getElement_id(), "5");

            }
        });
        // A new listener is attached on every bind, so progressChangedValue starts at the level
        // the bar was bound with. The value is kept between callbacks and stored only when the
        // user lifts off the bar. A whole drag therefore writes a single value to the database.
        dimmerLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue = dimmerLightSeekBar.getProgress();

            // Called for drags and for programmatic setProgress calls, so the kept value tracks
            // the bar whatever moved it.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Stages topic, panel and switch in the Singleton, sets the dimmer icons from the
            // final level and writes that level.
            public void onStopTrackingTouch(SeekBar seekBar) {

                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(dmlightpanelid.getText().toString());
                singleton.setSwitchid(dmlightswitchid.getText().toString());

                if (progressChangedValue == 0) {
                    progressChangedValue = 0;
                }

                // Level 0 shows the off icon and any higher level shows the on icon, matching how
                // binding reads "0".
                if (progressChangedValue == 0) {
                    ivdimmeroff.setVisibility(View.VISIBLE);
                    ivdimmer.setVisibility(View.GONE);
                } else if (progressChangedValue > 0) {
                    ivdimmeroff.setVisibility(View.GONE);
                    ivdimmer.setVisibility(View.VISIBLE);
                }

                // The level is written as its decimal text, for example "65", which binding later
                // feeds back to setProgress.
                databaseHelper.updatemoodData(singleton.getId(), dmlightpanelid.getText().toString(), dmlightswitchid.getText().toString(), childItem.getElement_id(), progressChangedValue + "");
            }
        });
        // Returns the same recycled view with fresh listeners; listeners from an earlier bind are
        // replaced rather than added.
        return convertView;
    }

    /**
     * Children can be selected, though every action in a row goes through its own listeners above.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Same picker flow as the swatch handler, but the ids arrive as arguments captured when the
     * off icon was tapped, and the swatch is passed in so the tint lands on this row.
     */
    private void colorpickerdialog(String panelid, String switchid, String elementid, ImageView mIvRgb) {

        final ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Choose Your Color");
        builder.setPreferenceName("MyColorPickerDialog");
        builder.setFlagView(new CustomFlag(context, R.layout.layout_flag));
        builder.setPositiveButton(context.getString(R.string.setcolor), new ColorListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope) {
                builder.getColorPickerView();
                int rgb = colorEnvelope.getColor();
                // As in the swatch handler, only the low three bytes of the parsed hex are used
                // for the channels.
                int intColor = (int) Long.parseLong(String.valueOf(colorEnvelope.getColorHtml()), 16);
                mIvRgb.setColorFilter(rgb);
                RED = String.format("%03d", (intColor >> 16) & 0xFF);
                GREEN = String.format("%03d", (intColor >> 8) & 0xFF);
                BLUE = String.format("%03d", (intColor >> 0) & 0xFF);
                // The picker's light grey is sent as full white
                if (RED.equals("230") && GREEN.equals("230") && BLUE.equals("230")) {
                    RED = "255";
                    GREEN = "255";
                    BLUE = "255";
                }
                // Staged in the Singleton so the write below reads the same panel and switch back
                // out of it.
                singleton.setSwitchpanelid(panelid);
                singleton.setSwitchid(switchid);

                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), elementid, "R" + RED + "G" + GREEN + "B" + BLUE);

            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Parses text such as "R255G10B0": splitting on "B" gives "R255G10" and "0", splitting the
     * first part on "G" gives "R255" and "10", and splitting "R255" on "R" gives an empty first
     * part and "255".
     */
    private void setcolorrgb(String bits, ImageView mIvRgb) {
        String split[] = bits.split("B");
        String firsthalf = split[0];
        // Takes the part after the first "B"; text with no "B" yields a one-element array and this
        // index throws.
        bval = split[1];

        String split2[] = firsthalf.split("G");
        String firsthalf2 = split2[0];
        gval = split2[1];

        // Splitting on "R" leaves an empty string before the marker, which is why the channel is
        // at index 1.
        String split3[] = firsthalf2.split("R");
        rval = split3[1];

        // Padding only keeps the three-digit form, as "0" becomes "000"; it does not change the
        // number parsed below.
        if (bval.length() < 3) {
            bval = String.format("%03d", Integer.parseInt(bval));
        }
        if (gval.length() < 3) {
            gval = String.format("%03d", Integer.parseInt(gval));
        }
        if (rval.length() < 3) {
            rval = String.format("%03d", Integer.parseInt(rval));
        }
        // Builds an opaque colour from the three channels; for "R255G10B0" that is red 255, green
        // 10 and blue 0, applied as a tint on the swatch.
        mIvRgb.setColorFilter(Color.rgb(Integer.parseInt(rval), Integer.parseInt(gval), Integer.parseInt(bval)));
    }

}
