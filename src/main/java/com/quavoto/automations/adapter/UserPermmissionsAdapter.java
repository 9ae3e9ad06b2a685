/*
 * Binds an expandable list of rooms (groups) and their switches (children) so that the permissions
 * of one user can be turned on or off. Each group row shows a room's name, its id and an image
 * chosen from the room's rc_id code. Each child row shows the one panel that matches the switch's
 * element code and checks that panel's checkbox from a value in the local database. Clicking a
 * checkbox writes the flipped value back through DatabaseHelper under the user id given to the
 * constructor. Rows are re-bound from the database each time the list asks for a view, so the
 * checkboxes show whatever was last stored.
 */
package com.quavoto.automations.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavoto.automations.R;
import com.quavoto.automations.model.Child;
import com.quavoto.automations.model.Parent;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.other.DatabaseHelper;

import java.util.ArrayList;

/**
 * Adapter over a list of Parent groups, each holding its Child items. Only context, arrayList,
 * databaseHelper and mchilduserid are read by the methods shown here.
 */
public class UserPermmissionsAdapter extends BaseExpandableListAdapter {
    Context context;
    private ArrayList<Parent> arrayList;
    private DatabaseHelper databaseHelper;
    private Singleton singleton;
    private AlertDialog alertDialog;
    private String RED, GREEN, BLUE;
    private String gval, rval, bval;
    private String mchilduserid;

    String  switchval = "0";

    /**
     * Keeps the caller's list object itself, so getGroupCount and getChildrenCount follow any
     * later changes the caller makes to it. childuserid is the user id passed to every permission
     * update made from a checkbox click.
     */
    public UserPermmissionsAdapter(Context context, ArrayList<Parent> arrayList, String childuserid) {
        this.context = context;
        this.arrayList = arrayList;
        // One helper is created per adapter and shared by every row bind and click listener below.
        databaseHelper = new DatabaseHelper(context);
        singleton = Singleton.getInstance();
        mchilduserid= childuserid;
    }

    @Override
    public int getGroupCount() {
        // Each Parent in the list is one expandable group, so an empty list shows no rows.
        return this.arrayList.size();
    }

    @Override
    public int getChildrenCount(int i) {

        // The child count is the size of the group's item list, read again on every call.
        return this.arrayList.get(i).getItems().size();
    }

    @Override
    public Object getGroup(int i) {
        // Returns the Parent itself; getGroupView casts it back to Parent.
        return this.arrayList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Returns a Child, which getChildView casts back before binding.
        return this.arrayList.get(i).getItems().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // The group id is the group's position.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Only the child index is returned, so children at the same index in different groups
        // share an id.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list that the ids above may be used to keep track of rows.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Looks up the room for this position before the view is prepared, so the data is ready
        // for the text and image below.
        Parent item = (Parent) getGroup(groupPosition);
        // The list passes back a row it used before when it has one. A new list_parent row is
        // inflated only when there is none, and every field below is then set again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent ViewGroup, so layout parameters from the row's
            // root element are not applied against the list.
            convertView = inflater.inflate(R.layout.list_parent, null);
        }
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        TextView tvroomid = convertView
                .findViewById(R.id.tvroomid);
        ImageView ivpanelimage = convertView
                .findViewById(R.id.ivpanelimage);
        // The room name goes in the header text and the room id goes in the hidden-looking id text
        // view, both as plain strings.
        lblListHeader.setText(item.getRoomName());
        tvroomid.setText(item.getRoomId());
        // The rc_id codes "1" to "6" each pick one room drawable. For example, "3" gives the
        // kitchen image. Any other code leaves the image's background as it already is.
        if(item.getRc_id().equals("1"))
        {
            ivpanelimage.setBackgroundResource(R.drawable.ic_bed_room);
        }
        else  if(item.getRc_id().equals("2"))
        {
            ivpanelimage.setBackgroundResource(R.drawable.ic_bathroom);
        }
        else  if(item.getRc_id().equals("3"))
        {
            ivpanelimage.setBackgroundResource(R.drawable.ic_kitchen);
        }
        else  if(item.getRc_id().equals("4"))
        {
            ivpanelimage.setBackgroundResource(R.drawable.ic_lawn);
        }
        else  if(item.getRc_id().equals("5"))
        {
            ivpanelimage.setBackgroundResource(R.drawable.ic_hall);
        }
        else  if(item.getRc_id().equals("6"))
        {
            ivpanelimage.setBackgroundResource(R.drawable.ic_parking);
        }

        // An expanded group gets bold text with a down arrow at its right end. A collapsed group
        // gets normal text with a right arrow. Both cases set both values, so a reused row never
        // keeps the wrong style.
        if (isExpanded) {
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dnarrow, 0);
        } else {
            lblListHeader.setTypeface(null, Typeface.NORMAL);
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0);
        }
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Declared final so that the click listeners created below can read this switch's ids when
        // they run.
        final Child item = (Child) getChild(groupPosition, childPosition);
        // Same reuse rule as getGroupView, but with the user_permissions_row layout, which holds
        // all nine panels at once.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_permissions_row, null);
        }
        // Every view in the row is looked up on each bind. Only the panel containers, the text
        // views filled per element code, the curtain buttons and the checkboxes are used further
        // down.
        SeekBar dmlightseekbar = convertView.findViewById(R.id.dmlightseekbar);
           final ImageView ivlight = convertView.findViewById(R.id.ivlight);
        final ImageView ivlightoff = convertView.findViewById(R.id.ivlightoff);
        final ImageView ivdimmer = convertView.findViewById(R.id.ivdimmer);
        final ImageView ivdimmeroff = convertView.findViewById(R.id.ivdimmeroff);
        final ImageView ivfan = convertView.findViewById(R.id.ivfan);
        final ImageView ivfanoff = convertView.findViewById(R.id.ivfanoff);
        final ImageView ivac = convertView.findViewById(R.id.ivac);
        final ImageView ivacoff = convertView.findViewById(R.id.ivacoff);
        final ImageView ivacclimate = convertView.findViewById(R.id.ivacclimate);
        final ImageView ivacclimateoff = convertView.findViewById(R.id.ivacclimateoff);
       final ImageView ivcurtain = convertView.findViewById(R.id.ivcurtain);
        final ImageView ivsmartplug = convertView.findViewById(R.id.ivsmartplug);
        final ImageView ivsmartplugoff = convertView.findViewById(R.id.ivsmartplugoff);
        final ImageView ivrgb = convertView.findViewById(R.id.ivrgb);
        final ImageView ivrgboff = convertView.findViewById(R.id.ivrgboff);
        final ImageView ivdoor = convertView.findViewById(R.id.ivdoor);

        LinearLayout lllight = convertView.findViewById(R.id.lllight);
        LinearLayout lldimmer = convertView.findViewById(R.id.lldimmer);
        LinearLayout llfan = convertView.findViewById(R.id.llfan);
        LinearLayout llac = convertView.findViewById(R.id.llac);
        LinearLayout llacclimate = convertView.findViewById(R.id.llacclimate);
        LinearLayout llCurtain = convertView.findViewById(R.id.llCurtain);
        LinearLayout llsmartplugview = convertView.findViewById(R.id.llsmartplugview);
        LinearLayout llrgbview = convertView.findViewById(R.id.llrgbview);
        LinearLayout lldoorview = convertView.findViewById(R.id.lldoorview);

        TextView doorpanelid=convertView.findViewById(R.id.doorpanelid);

        TextView doorswitchname=convertView.findViewById(R.id.doorswitchname);
        TextView doorswitchid=convertView.findViewById(R.id.doorswitchid);
        TextView tvdoorname=convertView.findViewById(R.id.tvdoorname);

        TextView tvunlock = convertView.findViewById(R.id.tvunlock);
       TextView tvlock = convertView.findViewById(R.id.tvlock);
       TextView tvone = convertView.findViewById(R.id.tvone);
        TextView tvtwo = convertView.findViewById(R.id.tvtwo);
       TextView tvthree = convertView.findViewById(R.id.tvthree);
        TextView tvfour = convertView.findViewById(R.id.tvfour);
        TextView tvfive = convertView.findViewById(R.id.tvfive);

        LinearLayout lllightpanel=convertView.findViewById(R.id.lllightpanel);
        LinearLayout llfanpanel=convertView.findViewById(R.id.llfanpanel);

        TextView topicname=convertView.findViewById(R.id.topicname);
        LinearLayout rl = convertView.findViewById(R.id.rl);
        TextView panelid=convertView.findViewById(R.id.panelid);
         TextView switchname=convertView.findViewById(R.id.switchname);
         TextView acswitchname=convertView.findViewById(R.id.acswitchname);
         TextView fanswitchname=convertView.findViewById(R.id.fanswitchname);
        TextView lightswitchid=convertView.findViewById(R.id.lightswitchid);
        TextView fanswitchid=convertView.findViewById(R.id.fanswitchid);
        TextView fanpanelid=convertView.findViewById(R.id.fanpanelid);
        TextView acpanelid=convertView.findViewById(R.id.acpanelid);
        TextView acswitchid=convertView.findViewById(R.id.acswitchid);

        LinearLayout lldimmer1=convertView.findViewById(R.id.lldimmer);
        LinearLayout llacpanel=convertView.findViewById(R.id.llacpanel);
        LinearLayout lllightdemerpanel=convertView.findViewById(R.id.lllightdemerpanel);
        TextView dmlightpanelid=convertView.findViewById(R.id.dmlightpanelid);
        TextView dmswitchname=convertView.findViewById(R.id.dmswitchname);
        TextView dmlightswitchid=convertView.findViewById(R.id.dmlightswitchid);

        TextView actemp =convertView.findViewById(R.id.actemp);
        FrameLayout flplus=convertView.findViewById(R.id.flplus);
        FrameLayout flminus=convertView.findViewById(R.id.flminus);

        LinearLayout llacclimatepanel=convertView.findViewById(R.id.llacclimatepanel);
        TextView climatepanelid =convertView.findViewById(R.id.climatepanelid);
        TextView climateswitchname =convertView.findViewById(R.id.climateswitchname);
        TextView climateswitchid =convertView.findViewById(R.id.climateswitchid);
        TextView roomtemp =convertView.findViewById(R.id.roomtemp);


        TextView rgbpanelid =convertView.findViewById(R.id.rgbpanelid);
        TextView rgbswitchname =convertView.findViewById(R.id.rgbswitchname);
        TextView rgbswitchid =convertView.findViewById(R.id.rgbswitchid);

        LinearLayout llrgbpanel =convertView.findViewById(R.id.llrgbpanel);
        ImageView iv_rgb =convertView.findViewById(R.id.iv_rgb);

        LinearLayout llcurtainpanel =convertView.findViewById(R.id.llcurtain);
        TextView curtainpanelid =convertView.findViewById(R.id.curtainpanelid);
        TextView curtainswitchname =convertView.findViewById(R.id.curtainswitchname);
        TextView curtainswitchid =convertView.findViewById(R.id.curtainswitchid);

        TextView tvopen=convertView.findViewById(R.id.tvopen);
        TextView tvclose =convertView.findViewById(R.id.tvclose);
        TextView tvpause =convertView.findViewById(R.id.tvpause);

        TextView tvlightswitchname =convertView.findViewById(R.id.tvlightswitchname);
        TextView tvdimmerlightname =convertView.findViewById(R.id.tvdimmerlightname);
        TextView tv_fan_switchname =convertView.findViewById(R.id.tvfan_switchname);
        TextView tvacswitchname =convertView.findViewById(R.id.tvacswitchname);
        TextView tvclimateac =convertView.findViewById(R.id.tvclimateac);
        TextView rgb_switchname =convertView.findViewById(R.id.tvrgbswitchname);
        TextView cartoonswitchname =convertView.findViewById(R.id.tvcartoonswitchname);

        LinearLayout lldoor=convertView.findViewById(R.id.lldoor);
        LinearLayout llsmartplug=convertView.findViewById(R.id.llsmartplug);

        CheckBox chklight=convertView.findViewById(R.id.chklight);
        CheckBox chkdimmer=convertView.findViewById(R.id.chkdimmer);
        CheckBox chkfan=convertView.findViewById(R.id.chkfan);
        CheckBox chkac=convertView.findViewById(R.id.chkac);
        CheckBox chkclimate =convertView.findViewById(R.id.chkclimate);
        CheckBox chkcurtain =convertView.findViewById(R.id.chkcurtain);
        CheckBox chksmartplug =convertView.findViewById(R.id.chksmartplug);
        CheckBox chkrgb =convertView.findViewById(R.id.chkrgb);
        CheckBox chkdoor =convertView.findViewById(R.id.chkdoor);



        String permssionval;

        // The stored value for this switch is read once per bind and used for both the curtain
        // buttons and the checkbox states. An empty string appears to mean no stored value.
        permssionval =databaseHelper.getuserpermmissionswitchval(item.getSwitch_id());

        // The element code picks which one of the nine panels is visible. Each branch sets all
        // nine, marking one VISIBLE and the rest GONE, because a reused row may still show the
        // panel of a different switch type.
        if(item.getElement_id().equals("1")) {
            lllightpanel.setVisibility(View.VISIBLE);
            llfanpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            // Each branch fills its own panel's four text views: element name, switch name, panel
            // id and switch id.
            tvlightswitchname.setText(item.getElement_name());
            switchname.setText(item.getSwitch_name());
            panelid.setText(item.getPanel_id());
            lightswitchid.setText(item.getSwitch_id());
        }else if(item.getElement_id().equals("2")){

            llfanpanel.setVisibility(View.VISIBLE);
            lllightpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tv_fan_switchname.setText(item.getElement_name());
            fanswitchname.setText(item.getSwitch_name());
            fanpanelid.setText(item.getPanel_id());
            fanswitchid.setText(item.getSwitch_id());

        }else if(item.getElement_id().equals("3")){

            llsmartplug.setVisibility(View.VISIBLE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            // Code "3" shows the smart-plug container but fills the views whose ids start with ac.
            tvacswitchname.setText(item.getElement_name());
            acswitchname.setText(item.getSwitch_name());
            acpanelid.setText(item.getPanel_id());
            acswitchid.setText(item.getSwitch_id());

        }else if(item.getElement_id().equals("4")){

            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.VISIBLE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            lllightdemerpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);

            // Code "4" shows the door container and fills the door text views.
            tvdoorname.setText(item.getElement_name());
            doorswitchname.setText(item.getSwitch_name());
            doorpanelid.setText(item.getPanel_id());
            doorswitchid.setText(item.getSwitch_id());

        }else if(item.getElement_id().equals("9")){
            //is_dimmerlight

            lllightdemerpanel.setVisibility(View.VISIBLE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            // Code "9" shows the dimmer panel, code "10" the climate panel and code "11" the RGB
            // panel, each filled the same way.
            tvdimmerlightname.setText(item.getElement_name());
            dmswitchname.setText(item.getSwitch_name());
            dmlightpanelid.setText(item.getPanel_id());
            dmlightswitchid.setText(item.getSwitch_id());

        }else if(item.getElement_id().equals("10")){
            //is_climate

            lllightdemerpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.VISIBLE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvclimateac.setText(item.getElement_name());
            climateswitchname.setText(item.getSwitch_name());
            climatepanelid.setText(item.getPanel_id());
            climateswitchid.setText(item.getSwitch_id());


        }else if(item.getElement_id().equals("11")){
            //is_rgb

            lllightdemerpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.VISIBLE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            rgb_switchname.setText(item.getElement_name());
            rgbswitchname.setText(item.getSwitch_name());
            rgbpanelid.setText(item.getPanel_id());
            rgbswitchid.setText(item.getSwitch_id());

        }
        else if(item.getElement_id().equals("7")){

            lllightdemerpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.VISIBLE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            // Code "7" shows the curtain panel and also marks the curtain buttons from
            // permssionval.
            cartoonswitchname.setText(item.getElement_name());
            curtainswitchname.setText(item.getSwitch_name());
            curtainpanelid.setText(item.getPanel_id());
            curtainswitchid.setText(item.getSwitch_id());

            // The stored value picks the curtain button drawn as active: "1" open, "2" pause, "3"
            // close. Any other value, including "" or "0", sets no active background. A reused row
            // starts with none.
            tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            if(!permssionval.equals("") && permssionval.equals("1"))
            {
                tvopen.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }

            if(!permssionval.equals("") && permssionval.equals("2"))
            {
                tvpause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }

            if(!permssionval.equals("") && permssionval.equals("3"))
            {
                tvclose.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }



        }
        else {
            // Any element code not handled above hides all nine panels and sets no text, so the
            // child row shows none of them.
            lllightdemerpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanel.setVisibility(View.GONE);
            llrgbpanel.setVisibility(View.GONE);
            llcurtainpanel.setVisibility(View.GONE);
            llsmartplug.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
        }


        // Each checkbox is checked unless the stored value is exactly "0". An empty value, or a
        // curtain value like "2", counts as checked. The checks test the element code with
        // contains rather than equals. Both the true and the false case are set, so a reused row
        // cannot keep an old state.
        if(item.getElement_id().contains("1") && permssionval.equals("0"))
        {
            chklight.setChecked(false);
        }

        if(item.getElement_id().contains("1") && !permssionval.equals("0"))
        {
            chklight.setChecked(true);
        }

        if(item.getElement_id().contains("2") && permssionval.equals("0"))
        {
            chkfan.setChecked(false);
        }

        if(item.getElement_id().contains("2") && !permssionval.equals("0"))
        {
            chkfan.setChecked(true);
        }
        if(item.getElement_id().contains("3") && permssionval.equals("0"))
        {
            chksmartplug.setChecked(false);
        }

        if(item.getElement_id().contains("3") && !permssionval.equals("0"))
        {
            chksmartplug.setChecked(true);
        }
        if(item.getElement_id().contains("4") && permssionval.equals("0"))
        {
            chkdoor.setChecked(false);
        }

        if(item.getElement_id().contains("4") && !permssionval.equals("0"))
        {
            chkdoor.setChecked(true);
        }
        if(item.getElement_id().contains("7") && permssionval.equals("0"))
        {
            chkcurtain.setChecked(false);
        }

        if(item.getElement_id().contains("7") && !permssionval.equals("0"))
        {
            chkcurtain.setChecked(true);
        }

        if(item.getElement_id().contains("9") && permssionval.equals("0"))
        {
            chkdimmer.setChecked(false);
        }

        if(item.getElement_id().contains("9") && !permssionval.equals("0"))
        {
            chkdimmer.setChecked(true);
        }

        if(item.getElement_id().contains("10") && permssionval.equals("0"))
        {
            chkclimate.setChecked(false);
        }

        if(item.getElement_id().contains("10") && !permssionval.equals("0"))
        {
            chkclimate.setChecked(true);
        }
        if(item.getElement_id().contains("11") && permssionval.equals("0"))
        {
            chkrgb.setChecked(false);
        }

        if(item.getElement_id().contains("11") && !permssionval.equals("0"))
        {
            chkrgb.setChecked(true);
        }


        // The checkbox flips its own checked state when clicked. This listener only keeps the
        // database in step, and it does not redraw the row.
        chklight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The value is read again at click time rather than taken from permssionval, so a
                // second click in the same bind still flips it. A stored "0" becomes "1". Any
                // other value, including "" or a curtain "3", becomes "0".
                if(databaseHelper.getuserpermmissionswitchval(item.getSwitch_id()).equals("0"))
                {
                    // The update receives the adapter's user id and this child's panel, switch and
                    // element ids. The read above is keyed by switch id only.
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"1");
                }else
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"0");
                }
            }
        });

        chkfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The fan, climate, RGB, dimmer and curtain listeners repeat the same
                // read-then-flip rule for their own checkbox.
                if(databaseHelper.getuserpermmissionswitchval(item.getSwitch_id()).equals("0"))
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"1");
                }else
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"0");
                }
            }
        });

        chkclimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(databaseHelper.getuserpermmissionswitchval(item.getSwitch_id()).equals("0"))
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"1");
                }else
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"0");
                }
            }
        });


        chkrgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(databaseHelper.getuserpermmissionswitchval(item.getSwitch_id()).equals("0"))
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"1");
                }else
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"0");
                }
            }
        });
        chkdimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(databaseHelper.getuserpermmissionswitchval(item.getSwitch_id()).equals("0"))
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"1");
                }else
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"0");
                }
            }
        });
        chkcurtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(databaseHelper.getuserpermmissionswitchval(item.getSwitch_id()).equals("0"))
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"1");
                }else
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"0");
                }
            }
        });
        // Smart-plug and door rows toggle the stored value the same way. The value is read fresh
        // at click time.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Same rule as the other listeners: "0" becomes "1", anything else becomes "0".
                if(databaseHelper.getuserpermmissionswitchval(item.getSwitch_id()).equals("0"))
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"1");
                }else
                {
                    databaseHelper.updateuserpermmissiondata(mchilduserid,item.getPanel_id(),item.getSwitch_id(),item.getElement_id(),"0");
                }
            }
        };
        // One listener object serves both checkboxes, since each captures the same item for this
        // row.
        chksmartplug.setOnClickListener(toggle);
        chkdoor.setOnClickListener(toggle);


        // A new listener replaces any set on a reused row, so clicks always act on the switch
        // bound last.
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child can be selected, so the list treats taps on switch rows as item clicks.
        return true;
    }
}
