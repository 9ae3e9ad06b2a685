/*
 * Drives an ExpandableListView for editing one mood. Each group is a room from the Parent list,
 * and each child row is one device switch whose controls come from its element id and its stored
 * value. getChildView reads that value with DatabaseHelper.getswitchval, shows only the panel that
 * matches the element id, and sets icons, highlights and the RGB tint from the value. It then
 * attaches click, seek and colour-picker listeners, and each one that stores a value does so
 * through DatabaseHelper.updatemoodData, keyed by the Singleton's id plus the row's panel id,
 * switch id and element id. The switchval, RED, GREEN and BLUE fields are shared by all rows, so
 * each render or click overwrites what the last one left there.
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
 * Groups and children are read straight from the list passed to the constructor, by position, on
 * every call; the adapter caches none of that data itself.
 */
public class EditMoodViewAdapter extends BaseExpandableListAdapter {

    /**
     * Last switch value read, as the stored string. It is shared by every row, set at the start of
     * getChildView and again by most on/off click handlers, so it describes whichever row touched
     * it last rather than one fixed row.
     */
    String switchval="0";
    /**
     * Holds the colour dialog most recently shown by either picker path; each new dialog replaces
     * the reference.
     */
    private AlertDialog alertDialog;

    /**
     * Colour channels as three-digit decimal strings from "000" to "255". The colour pickers build
     * them, the RGB on-icon tap sets them to "000", and they are joined as "R…G…B…" for storage.
     */
    private String RED;
    private String BLUE;
    private String GREEN;
    /**
     * Padded channel strings produced while parsing a stored "R…G…B…" value, both in getChildView
     * and in setcolorrgb; they are read right after being set, to build the tint.
     */
    private String rval;
    private String gval;
    private String bval;
    Context context;
    /**
     * Created once per adapter from the constructor's context; every switch value read or written
     * by this adapter goes through it.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Rooms in display order. Group positions index into this list, and each Parent's getItems()
     * list holds that room's children, indexed by child position.
     */
    private ArrayList<Parent> arrayList;
    /**
     * Supplies the id passed as the first argument to every updatemoodData call, and receives the
     * panel id, switch id and topic that handlers set just before writing.
     */
    private Singleton singleton;

    /**
     * The Context must be able to supply LAYOUT_INFLATER_SERVICE, resources and strings, because
     * both view builders inflate rows with it and the handlers look up colours and strings through
     * it.
     */
    public EditMoodViewAdapter(Context context, ArrayList<Parent> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        databaseHelper = new DatabaseHelper(context);
        singleton = Singleton.getInstance();
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of that Parent's item list, so the child positions
        // passed to the other methods are indexes into that list.
        return arrayList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int chilPosition) {
        // Both positions are list indexes; a position beyond either list makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return arrayList.get(groupPosition).getItems().get(chilPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int chilPosition) {
        return chilPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPOsition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header's text and icon come from this Parent's room name, room id and rc_id.
        Parent parent1 = (Parent) getGroup(groupPOsition);

        // A recycled header is reused and list_parent is inflated only when none is handed in, so
        // the lookups and setters below run on either a fresh or a recycled view.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.list_parent, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        TextView tvroomid = convertView.findViewById(R.id.tvroomid);
        ImageView ivpanelimage = convertView.findViewById(R.id.ivpanelimage);

        lblListHeader.setText(parent1.getRoomName());
        tvroomid.setText(parent1.getRoomId());

        // Chooses the room icon by the rc_id string: ic_bed_room for "1", ic_bathroom for "2",
        // ic_kitchen for "3", ic_lawn for "4", ic_hall for "5" and ic_parking for "6". Any other
        // id sets no background here. getRc_id() is called for equals, so it must not be null.
        if(parent1.getRc_id().equals("1"))
        {
            ivpanelimage.setBackgroundResource(R.drawable.ic_bed_room);
        }else if(parent1.getRc_id().equals("2")){
            ivpanelimage.setBackgroundResource(R.drawable.ic_bathroom);
        }else if(parent1.getRc_id().equals("3")){
            ivpanelimage.setBackgroundResource(R.drawable.ic_kitchen);
        }else if(parent1.getRc_id().equals("4")){
            ivpanelimage.setBackgroundResource(R.drawable.ic_lawn);
        }else if(parent1.getRc_id().equals("5")){
            ivpanelimage.setBackgroundResource(R.drawable.ic_hall);
        }else if(parent1.getRc_id().equals("6")){
            ivpanelimage.setBackgroundResource(R.drawable.ic_parking);
        }


        // An expanded group gets bold text and the down-arrow drawable, and a collapsed one normal
        // text and the right arrow. Both branches set both properties, so a recycled header takes
        // on the look of its current state.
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
     * Opens the picker used when the RGB off icon is tapped. The row's panel id, switch id and
     * element id arrive as arguments, read at tap time, and on confirm it tints rgbImage and
     * stores the colour as "R…G…B…". Unlike the inline picker in getChildView it does not touch
     * the on/off icons, because the off-tap handler has already swapped them.
     */
    private void colorpickerdialog(final String panelid, final String switchid, final String element_id, final ImageView rgbImage) {

        final ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Choose Your Color");
        // Both picker paths use this same preference name, so they share whatever the library
        // keeps under it.
        builder.setPreferenceName("MyColorPickerDialog");
        CustomFlag customFlag = new CustomFlag(context, R.layout.layout_flag);
        builder.setFlagView(customFlag);
        builder.setPositiveButton(context.getString(R.string.setcolor), new ColorListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope) {

                builder.getColorPickerView();

                // colorint goes straight to the image tint, while the stored channels come from
                // parsing the hex text, so the tint and the saved value are derived separately.
                int colorint = envelope.getColor();
                String hexint = envelope.getColorHtml();
                // The hex text is parsed in base 16 into a long and narrowed to int. The masks
                // below then read bits 16–23, 8–15 and 0–7, so no bit above the lowest 24 reaches
                // them. Example: "FF8000" gives 16744448, that is red 255, green 128 and blue 0.
                int intColor = (int) Long.parseLong(String.valueOf(hexint), 16);

                rgbImage.setColorFilter(colorint);

                // %03d pads each channel to three digits. Continuing the example, green 128 gives
                // "128" and blue 0 gives "000", so the stored text is "R255G128B000".
                RED = String.format("%03d", ((intColor >> 16) & 0xFF));
                GREEN = String.format("%03d", ((intColor >> 8) & 0xFF));
                BLUE = String.format("%03d", ((intColor >> 0) & 0xFF));
                // 230/230/230 is stored as full white
                if (RED.equals("230") && GREEN.equals("230") && BLUE.equals("230")) {
                    RED = "255";
                    GREEN = "255";
                    BLUE = "255";
                }

                // The Singleton's panel and switch ids are set first and then read back for the
                // write, so the Singleton also ends up recording the last switch edited.
                singleton.setSwitchpanelid(panelid);
                singleton.setSwitchid(switchid);
                // The "R" + red + "G" + green + "B" + blue layout is exactly what the split on B,
                // then G, then R in getChildView and setcolorrgb reads back.
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), element_id, "R" + RED + "G" + GREEN + "B" + BLUE);
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast relies on every item in a Parent's list being a Child.
        final Child child = (Child) getChild(groupPosition, childPosition);
        // A recycled row keeps the visibility, text, highlight and listener state of the child it
        // showed before, which is why most of that state is set again below and every listener is
        // attached anew.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.user_room_details_row, null);
        }

        // Every view is looked up on each call, so the closures attached below capture this row's
        // own views and the current child, not those of an earlier row.
        final LinearLayout llgasval=view.findViewById(R.id.llgasval);
        final LinearLayout llairquality=view.findViewById(R.id.llairquality);

        final SeekBar dmlightseekbar = view.findViewById(R.id.dmlightseekbar);

        final ImageView ivlight = view.findViewById(R.id.ivlight);
        final ImageView ivlightoff = view.findViewById(R.id.ivlightoff);
        final ImageView ivdimmer = view.findViewById(R.id.ivdimmer);
        final ImageView ivdimmeroff = view.findViewById(R.id.ivdimmeroff);

        final ImageView ivfan = view.findViewById(R.id.ivfan);
        final ImageView ivfanoff = view.findViewById(R.id.ivfanoff);
        final ImageView ivac = view.findViewById(R.id.ivac);
        final ImageView ivacoff = view.findViewById(R.id.ivacoff);
        final ImageView ivacclimate = view.findViewById(R.id.ivacclimate);
        final ImageView ivacclimateoff = view.findViewById(R.id.ivacclimateoff);
        final ImageView ivcurtain = view.findViewById(R.id.ivcurtain);
        final ImageView ivsmartplug = view.findViewById(R.id.ivsmartplug);
        final ImageView ivsmartplugoff = view.findViewById(R.id.ivsmartplugoff);
        final ImageView ivrgb = view.findViewById(R.id.ivrgb);
        final ImageView ivrgboff = view.findViewById(R.id.ivrgboff);
        final ImageView ivdoor = view.findViewById(R.id.ivdoor);

        final LinearLayout lllight = view.findViewById(R.id.lllight);
        final LinearLayout lldimmerview = view.findViewById(R.id.lldimmer);
        final LinearLayout llfan = view.findViewById(R.id.llfan);
        final LinearLayout llac = view.findViewById(R.id.llac);
        final LinearLayout llacclimate = view.findViewById(R.id.llacclimate);
        final LinearLayout llCurtain = view.findViewById(R.id.llCurtain);
        final LinearLayout llsmartplugview = view.findViewById(R.id.llsmartplugview);
        final LinearLayout llrgbview = view.findViewById(R.id.llrgbview);
        final LinearLayout lldoorview = view.findViewById(R.id.lldoorview);
        final TextView doorpanelid = view.findViewById(R.id.doorpanelid);
        final TextView doorswitchname = view.findViewById(R.id.doorswitchname);
        final TextView doorswitchid = view.findViewById(R.id.doorswitchid);

        final TextView doorname = view.findViewById(R.id.tvdoorname);
        final TextView unlock = view.findViewById(R.id.tvunlock);
        final TextView lock = view.findViewById(R.id.tvlock);

        final TextView tvone = view.findViewById(R.id.tvone);
        final TextView tvtwo = view.findViewById(R.id.tvtwo);
        final TextView tvthree = view.findViewById(R.id.tvthree);
        final TextView tvfour = view.findViewById(R.id.tvfour);
        final TextView tvfive = view.findViewById(R.id.tvfive);

        final LinearLayout lllightpanel = view.findViewById(R.id.lllightpanel);
        final LinearLayout rl = view.findViewById(R.id.rl);
        final LinearLayout llfanpanel = view.findViewById(R.id.llfanpanel);
        final TextView mTvTopicName = view.findViewById(R.id.topicname);

        final TextView mTvSwitchname = view.findViewById(R.id.switchname);
        final TextView acswitchname = view.findViewById(R.id.acswitchname);
        final TextView fanswitchname = view.findViewById(R.id.fanswitchname);
        final TextView panelid = view.findViewById(R.id.panelid);
        final TextView lightswitchid = view.findViewById(R.id.lightswitchid);
        final TextView fanswitchid = view.findViewById(R.id.fanswitchid);
        final TextView fanpanelid = view.findViewById(R.id.fanpanelid);
        final TextView acpanelid = view.findViewById(R.id.acpanelid);
        final TextView acswitchid = view.findViewById(R.id.acswitchid);
        final LinearLayout lldimmer = view.findViewById(R.id.lldimmer);
        final LinearLayout llacpanel = view.findViewById(R.id.llacpanel);
        final LinearLayout lllightdemermpanel = view.findViewById(R.id.lllightdemerpanel);
        final TextView dmlightpanelid = view.findViewById(R.id.dmlightpanelid);
        final TextView dmswitchname = view.findViewById(R.id.dmswitchname);
        final TextView dmlightswitchid = view.findViewById(R.id.dmlightswitchid);
        final TextView mTvAcTemp = view.findViewById(R.id.actemp);

        final FrameLayout flplus = view.findViewById(R.id.flplus);
        final FrameLayout flminus = view.findViewById(R.id.flminus);

        final LinearLayout llacclimatepanelview = view.findViewById(R.id.llacclimatepanel);
        final TextView climatepanelid = view.findViewById(R.id.climatepanelid);
        final TextView climateswitchname = view.findViewById(R.id.climateswitchname);
        final TextView climateswitchid = view.findViewById(R.id.climateswitchid);
        final TextView roomtemp = view.findViewById(R.id.roomtemp);

        final TextView rgbpanelid = view.findViewById(R.id.rgbpanelid);
        final TextView rgbswitchname = view.findViewById(R.id.rgbswitchname);
        final TextView rgbswitchid = view.findViewById(R.id.rgbswitchid);
        final LinearLayout llrgbpanelview = view.findViewById(R.id.llrgbpanel);
        final ImageView rgbImage = view.findViewById(R.id.iv_rgb);

        final LinearLayout llcurtain = view.findViewById(R.id.llcurtain);
        final TextView curtainpanelid = view.findViewById(R.id.curtainpanelid);
        final TextView curtainswitchname = view.findViewById(R.id.curtainswitchname);
        final TextView curtainswitchid = view.findViewById(R.id.curtainswitchid);
        final TextView open = view.findViewById(R.id.tvopen);
        final TextView close = view.findViewById(R.id.tvclose);
        final TextView pause = view.findViewById(R.id.tvpause);

        final TextView tvlightswitchname=view.findViewById(R.id.tvlightswitchname);
        final TextView tvdimmerlightname=view.findViewById(R.id.tvdimmerlightname);
        final TextView tvfan_switchname=view.findViewById(R.id.tvfan_switchname);
        final TextView tvacswitchname=view.findViewById(R.id.tvacswitchname);
        final TextView tvclimateac=view.findViewById(R.id.tvclimateac);
        final TextView tvrgbswitchname=view.findViewById(R.id.tvrgbswitchname);
        final TextView tvcartoonswitchname=view.findViewById(R.id.tvcartoonswitchname);

        final LinearLayout lldoor = view.findViewById(R.id.lldoor);
        final LinearLayout llsmartplugpanel = view.findViewById(R.id.llsmartplug);

        // The stored value is fetched before any view is set. The branches below read it as a
        // string, comparing it to "0", "1", fan speeds, curtain codes or an "R…G…B…" colour.
        switchval=databaseHelper.getswitchval(child.getSwitch_id());

        // For an x1 switch, "0" and "1" are treated as off/on states and are not shown as a
        // temperature. Any other value is written into the temperature field that the plus and
        // minus buttons parse. Otherwise the field shows the starting 24, not a reused row's value.
        mTvAcTemp.setText("24");
        if(child.getSwitch_name().equalsIgnoreCase("x1")){
            if(!switchval.equals("0") && !switchval.equals("1")){
                mTvAcTemp.setText(switchval);
            }

        }
        // For an m1 switch the value becomes the dimmer's progress, so it has to parse as an
        // integer; Integer.parseInt throws NumberFormatException for anything else.
        if(child.getSwitch_name().equalsIgnoreCase("m1")){
            dmlightseekbar.setProgress(Integer.parseInt(switchval));
        }

        // The element id chooses one panel to show, and each branch hides every other panel, the
        // gas and air-quality rows included, so a recycled row shows only the current child's
        // panel. Branch "1" shows the light panel and fills the labels that the light handlers
        // read back.
        if (child.getElement_id().equals("1")) {
            lllightpanel.setVisibility(View.VISIBLE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llfanpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lllightdemermpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvlightswitchname.setText(child.getElement_name());
            mTvSwitchname.setText(child.getSwitch_name());
            panelid.setText(child.getPanel_id());
            lightswitchid.setText(child.getSwitch_id());

        } else if (child.getElement_id().equals("2")) {
            // Element "2" shows the fan panel and fills the fan labels; the fan on/off handlers
            // and the speed buttons later read fanpanelid and fanswitchid back from them.
            llfanpanel.setVisibility(View.VISIBLE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            lllightpanel.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lllightdemermpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvfan_switchname.setText(child.getElement_name());
            fanswitchname.setText(child.getSwitch_name());
            fanpanelid.setText(child.getPanel_id());
            fanswitchid.setText(child.getSwitch_id());
            // The stored speed, "1" through "5", is highlighted as its button would, the others not.
            TextView[] speeds = {tvone, tvtwo, tvthree, tvfour, tvfive};
            for (int speed = 1; speed <= speeds.length; speed++) {
                boolean stored = switchval.equals("" + speed);
                speeds[speed - 1].setBackgroundResource(stored ? R.drawable.yellowcircleshapeactive : R.drawable.yellowcircleshape);
                speeds[speed - 1].setTextColor(context.getResources().getColor(stored ? R.color.menurightoptioncolor : R.color.white));
            }

        } else if (child.getElement_id().equals("3")) {
            // Element "3" shows the smart plug panel but fills the ac* text views. The smart plug
            // handlers read acpanelid and acswitchid for that reason.
            llsmartplugpanel.setVisibility(View.VISIBLE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            lllightdemermpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvacswitchname.setText(child.getElement_name());
            acswitchname.setText(child.getSwitch_name());
            acpanelid.setText(child.getPanel_id());
            acswitchid.setText(child.getSwitch_id());
        }
        else if (child.getElement_id().equals("4")) {
            // Element "4" shows the door panel and fills its name and id fields; the lock and
            // unlock highlighting is set further down from the stored value.
            llsmartplugpanel.setVisibility(View.GONE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            lldoor.setVisibility(View.VISIBLE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            lllightdemermpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llacpanel.setVisibility(View.GONE);

            doorname.setText(child.getElement_name());
            doorswitchname.setText(child.getSwitch_name());
            doorpanelid.setText(child.getPanel_id());
            doorswitchid.setText(child.getSwitch_id());

        } else if (child.getElement_id().equals("9")) {
            // Element "9" shows the dimmer panel. Its stored value becomes the seek bar's
            // progress, so here too it has to be numeric.
            lllightdemermpanel.setVisibility(View.VISIBLE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvdimmerlightname.setText(child.getElement_name());
            dmswitchname.setText(child.getSwitch_name());
            dmlightpanelid.setText(child.getPanel_id());
            dmlightswitchid.setText(child.getSwitch_id());
            dmlightseekbar.setProgress(Integer.parseInt(switchval));

        } else if (child.getElement_id().equals("10")) {
            // Element "10" shows the climate panel, whose panel and switch ids the plus, minus and
            // climate on/off handlers read back.
            lllightdemermpanel.setVisibility(View.GONE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.VISIBLE);
            llrgbpanelview.setVisibility(View.GONE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvclimateac.setText(child.getElement_name());
            climateswitchname.setText(child.getSwitch_name());
            climatepanelid.setText(child.getPanel_id());
            climateswitchid.setText(child.getSwitch_id());

        } else if (child.getElement_id().equals("11")) {
            // Element "11" shows the RGB panel; its id fields decide which switch the
            // colour-picker and RGB on/off handlers write under.
            lllightdemermpanel.setVisibility(View.GONE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.VISIBLE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvrgbswitchname.setText(child.getElement_name());
            rgbswitchname.setText(child.getSwitch_name());
            rgbpanelid.setText(child.getPanel_id());
            rgbswitchid.setText(child.getSwitch_id());

        }else if (child.getElement_id().equals("7")) {
            // Element "7" shows the curtain panel. Stored "11", "12" and "13" mark open, pause and
            // close, the same values the open, pause and close buttons write.
            lllightdemermpanel.setVisibility(View.GONE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.VISIBLE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);

            tvcartoonswitchname.setText(child.getElement_name());
            curtainswitchname.setText(child.getSwitch_name());
            curtainpanelid.setText(child.getPanel_id());
            curtainswitchid.setText(child.getSwitch_id());

            if(!switchval.equals("") && switchval.equals("11")){
                open.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }
            if(!switchval.equals("") && switchval.equals("12")){
                pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }
            if(!switchval.equals("") && switchval.equals("13")){
                close.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            }

        }
        else if (child.getElement_id().equals("12")) {
            // Elements "12" and "13", and any id not matched above, hide every panel, so such a
            // row shows none of them.
            lllightdemermpanel.setVisibility(View.GONE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
        }
        else if (child.getElement_id().equals("13")) {
            lllightdemermpanel.setVisibility(View.GONE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
        } else {
            lllightdemermpanel.setVisibility(View.GONE);

            llgasval.setVisibility(View.GONE);
            llairquality.setVisibility(View.GONE);

            llacpanel.setVisibility(View.GONE);
            llfanpanel.setVisibility(View.GONE);
            lllightpanel.setVisibility(View.GONE);
            llacclimatepanelview.setVisibility(View.GONE);
            llrgbpanelview.setVisibility(View.GONE);
            llcurtain.setVisibility(View.GONE);
            llsmartplugpanel.setVisibility(View.GONE);
            lldoor.setVisibility(View.GONE);
        }

        // Each pair of on/off icons is set from the stored value, where "0" shows the off icon.
        // contains() tests for a substring of the element id, and a row whose id lacks the digit
        // gets the on icon in each of these three blocks.
        if (child.getElement_id().contains("1") && switchval.equals("0")) {
            ivlight.setVisibility(View.GONE);
            ivlightoff.setVisibility(View.VISIBLE);
        } else  {
            ivlight.setVisibility(View.VISIBLE);
            ivlightoff.setVisibility(View.GONE);
        }
        if (child.getElement_id().contains("2") && switchval.equals("0")) {
            ivfan.setVisibility(View.GONE);
            ivfanoff.setVisibility(View.VISIBLE);
        } else  {
            ivfan.setVisibility(View.VISIBLE);
            ivfanoff.setVisibility(View.GONE);
        }
        if (child.getElement_id().contains("3") && switchval.equals("0")) {
            ivsmartplug.setVisibility(View.GONE);
            ivsmartplugoff.setVisibility(View.VISIBLE);
        } else  {
            ivsmartplug.setVisibility(View.VISIBLE);
            ivsmartplugoff.setVisibility(View.GONE);
        }

        // Door: "0" highlights unlock and leaves lock plain, while any other value, and any row
        // whose element id has no "4", highlights lock. Each branch sets both the background and
        // the text colour of both buttons.
        if (child.getElement_id().contains("4") && switchval.equals("0")) {
            unlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            lock.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            unlock.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            lock.setTextColor(context.getResources().getColor(R.color.white));
        } else  {
            lock.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            unlock.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            lock.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            unlock.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Curtain: the highlighted button follows the stored code, "11" for open, "13" for close
        // and "12" for pause, using the active background and menurightoptioncolor text. Any other
        // value leaves all three plain, and a row without "7" in its id skips every branch.
        if (child.getElement_id().contains("7") &&  switchval.equals("11")) {
            open.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            close.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            open.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            pause.setTextColor(context.getResources().getColor(R.color.white));
            close.setTextColor(context.getResources().getColor(R.color.white));

        }else if(child.getElement_id().contains("7") &&  switchval.equals("13")){

            open.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            close.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            open.setTextColor(context.getResources().getColor(R.color.white));
            pause.setTextColor(context.getResources().getColor(R.color.white));
            close.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));

        }else if(child.getElement_id().contains("7") &&  switchval.equals("12")){

            open.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            close.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
            open.setTextColor(context.getResources().getColor(R.color.white));
            pause.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
            close.setTextColor(context.getResources().getColor(R.color.white));

        }else if(child.getElement_id().contains("7") &&  !switchval.equals("12") && !switchval.equals("11") && !switchval.equals("13") ){

            open.setTextColor(context.getResources().getColor(R.color.white));
            pause.setTextColor(context.getResources().getColor(R.color.white));
            close.setTextColor(context.getResources().getColor(R.color.white));
            open.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            close.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
            pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
        }


        // The dimmer and climate icon pairs are set only on rows whose id contains "9" or "10"; on
        // any other row these icons are left untouched.
        if (child.getElement_id().contains("9") && switchval.equals("0")) {
            ivdimmer.setVisibility(View.GONE);
            ivdimmeroff.setVisibility(View.VISIBLE);
        } else if (child.getElement_id().contains("9") &&  !switchval.equals("0")) {
            ivdimmer.setVisibility(View.VISIBLE);
            ivdimmeroff.setVisibility(View.GONE);
        }

        if (child.getElement_id().contains("10") && switchval.equals("0")) {
            ivacclimate.setVisibility(View.GONE);
            ivacclimateoff.setVisibility(View.VISIBLE);
        } else if (child.getElement_id().contains("10") && !switchval.equals("0")) {
            ivacclimate.setVisibility(View.VISIBLE);
            ivacclimateoff.setVisibility(View.GONE);
        }

        // RGB: a value that is neither "0" nor an all-zero colour shows the on icon, and "0" or
        // either all-zero spelling shows the off icon. Both "R0G0B0" and "R000G000B000" count as
        // off, since the parser pads short channels to the same result.
        if (child.getElement_id().contains("11") && !switchval.equals("R0G0B0") && !switchval.equals("R000G000B000") && !switchval.equals("0")) {
            ivrgb.setVisibility(View.VISIBLE);
            ivrgboff.setVisibility(View.GONE);
        } else if ((child.getElement_id().contains("11") && switchval.equals("0")) || (switchval.equals("R0G0B0")) ||
                (switchval.equals("R000G000B000"))) {
            ivrgboff.setVisibility(View.VISIBLE);
            ivrgb.setVisibility(View.GONE);
        }
        // Split an "R…G…B…" value into zero-padded components and tint the RGB icon
        if (!switchval.contains("RT") && (switchval.contains("R") || switchval.contains("G") || switchval.contains("B"))) {
            // Worked example: "R255G128B000" splits on B into "R255G128" and "000", then on G into
            // "R255" and "128", then on R into "" and "255". The leading empty piece is why red is
            // taken from index 1. Any piece shorter than three characters is parsed and
            // zero-padded, so "R0G0B0" gives "000" for each channel.
            String[] staRtValueExplode = switchval.split("B");
            String stringOneRaw = staRtValueExplode[0];
            String stringTwoBlue = staRtValueExplode[1];
            String[] StringSec = stringOneRaw.split("G");
            String stringThreeRaw = StringSec[0];
            String StringFour = StringSec[1];
            String[] StringThird = stringThreeRaw.split("R");
            String stringFive = StringThird[0];
            String stringSix = StringThird[1];
            if (stringTwoBlue.length() < 3)
                bval = String.format("%03d", Integer.parseInt(stringTwoBlue));
            else {
                bval = stringTwoBlue;
            }
            if (StringFour.length() < 3)
                gval = String.format("%03d", Integer.parseInt(StringFour));
            else {
                gval = StringFour;
            }
            if (stringSix.length() < 3)
                rval = String.format("%03d", Integer.parseInt(stringSix));
            else {
                rval = stringSix;
            }
            // The padded strings are parsed back to ints for Color.rgb, so "000" becomes 0 and
            // "255" stays 255.
            rgbImage.setColorFilter(Color.rgb(Integer.parseInt(rval), Integer.parseInt(gval), Integer.parseInt(bval)));
        } else {
            // No colour in the mood: a recycled swatch drops the tint of the row it last showed.
            rgbImage.clearColorFilter();
        }

        // Tapping the swatch opens a picker built like colorpickerdialog, but it reads the panel
        // and switch ids from this row's RGB text views only when a colour is confirmed, and it
        // also switches the RGB icon to its on state before saving.
        rgbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ColorPickerDialog.Builder builder1 = new ColorPickerDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                builder1.setTitle("Choose Your Color");
                builder1.setPreferenceName("MyColorPickerDialog");
                CustomFlag customFlag = new CustomFlag(context, R.layout.layout_flag);
                builder1.setFlagView(customFlag);
                builder1.setPositiveButton(context.getString(R.string.setcolor), new ColorListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope) {

                        builder1.getColorPickerView();

                        int colorint = envelope.getColor();
                        String hexint = envelope.getColorHtml();
                        int intColor = (int) Long.parseLong(String.valueOf(hexint), 16);

                        rgbImage.setColorFilter(colorint);

                        RED = String.format("%03d", ((intColor >> 16) & 0xFF));
                        GREEN = String.format("%03d", ((intColor >> 8) & 0xFF));
                        BLUE = String.format("%03d", ((intColor >> 0) & 0xFF));
                        // 230/230/230 is stored as full white
                        if (RED.equals("230") && GREEN.equals("230") && BLUE.equals("230")) {
                            RED = "255";
                            GREEN = "255";
                            BLUE = "255";

                        }
                        // Confirming a colour counts as switching the RGB output on, so the on
                        // icon is shown before the write.
                        ivrgb.setVisibility(View.VISIBLE);
                        ivrgboff.setVisibility(View.GONE);

                        singleton.setSwitchpanelid(rgbpanelid.getText().toString());
                        singleton.setSwitchid(rgbswitchid.getText().toString());
                        databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(),
                                child.getElement_id(), "R" + RED + "G" + GREEN + "B" + BLUE);
                    }
                });
                alertDialog = builder1.create();
                alertDialog.show();

            }
        });

        // Tapping the on icon turns the RGB output off. It stores "R000G000B000" under the row's
        // RGB ids.
        ivrgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivrgboff.setVisibility(View.VISIBLE);
                ivrgb.setVisibility(View.GONE);
                RED="000";
                GREEN="000";
                BLUE="000";

                singleton.setSwitchpanelid(rgbpanelid.getText().toString());
                singleton.setSwitchid(rgbswitchid.getText().toString());
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(),
                        child.getElement_id(), "R" + RED + "G" + GREEN + "B" + BLUE);
                // The string just stored is also passed to setcolorrgb, so the swatch is tinted
                // rgb(0,0,0) to match what was written.
                setcolorrgb("R" + RED + "G" + GREEN + "B" + BLUE,rgbImage);
            }
        });

        // Tapping the off icon shows the on icon at once and opens the picker. Nothing is written
        // to the database until a colour is confirmed in colorpickerdialog.
        ivrgboff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivrgb.setVisibility(View.VISIBLE);
                ivrgboff.setVisibility(View.GONE);

                colorpickerdialog(rgbpanelid.getText().toString(), rgbswitchid.getText().toString(),
                        child.getElement_id(), rgbImage);
            }
        });

        // Plus raises the climate temperature by one and stores it. The check lets it act from 18
        // to 30, so the highest value it can reach is 31. Example: "30" becomes 31 and is stored,
        // and a further tap at 31 changes nothing.
        flplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());
                // The text must be plain digits: "24", a stored x1 value, or a number these
                // buttons wrote. Integer.parseInt throws NumberFormatException on anything else.
                int count = Integer.parseInt(mTvAcTemp.getText().toString());
                if (count >= 18 && count <= 30) {
                    count = count + 1;
                    mTvAcTemp.setText("" + count);
                    ivacclimate.setVisibility(View.VISIBLE);
                    ivacclimateoff.setVisibility(View.GONE);
                    databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), child.getElement_id(), "" + count);
                }
            }
        });
        // Minus lowers the value by one while it is above 18 and no more than 31, so 18 is the
        // floor. "19" becomes 18 and is stored, and at 18 a tap does nothing. Both buttons also
        // show the climate on icon, so any temperature change counts as on.
        flminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());
                int count = Integer.parseInt(mTvAcTemp.getText().toString());
                if (count > 18 && count <= 31) {
                    count = count - 1;
                    mTvAcTemp.setText("" + count);
                    ivacclimate.setVisibility(View.VISIBLE);
                    ivacclimateoff.setVisibility(View.GONE);
                    databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), child.getElement_id(), "" + count);
                }
            }
        });

        // Light off shows the off icon and stores "0". The on/off handlers below follow the same
        // pattern: they read the row's ids from the text views filled when its panel was chosen,
        // copy them into the Singleton, and write "0" for off or "1" for on.
        ivlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchval is refreshed from the database before the write, so after this tap it
                // holds the value stored before the tap, not the new one.
                switchval=databaseHelper.getswitchval(lightswitchid.getText().toString());
                ivlightoff.setVisibility(View.VISIBLE);
                ivlight.setVisibility(View.GONE);
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(panelid.getText().toString());
                singleton.setSwitchid(lightswitchid.getText().toString());
                String switchname = mTvSwitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"0");

            }
        });
        // Light on is the mirror of the handler above: it shows the on icon and stores "1" under
        // the same light ids.
        ivlightoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivlightoff.setVisibility(View.GONE);
                ivlight.setVisibility(View.VISIBLE);
                switchval=databaseHelper.getswitchval(lightswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(panelid.getText().toString());
                singleton.setSwitchid(lightswitchid.getText().toString());
                String switchname = mTvSwitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"1");
            }
        });

        // Fan on/off store "0" or "1" under the fan ids. The speed buttons below write "1" to "5"
        // under the same switch, so the on icon and speed one store the same text.
        ivfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivfan.setVisibility(View.GONE);
                ivfanoff.setVisibility(View.VISIBLE);
                switchval=databaseHelper.getswitchval(fanswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(fanpanelid.getText().toString());
                singleton.setSwitchid(fanswitchid.getText().toString());
                String switchname1 = fanswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"0");
            }
        });
        ivfanoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivfan.setVisibility(View.VISIBLE);
                ivfanoff.setVisibility(View.GONE);
                switchval=databaseHelper.getswitchval(fanswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(fanpanelid.getText().toString());
                singleton.setSwitchid(fanswitchid.getText().toString());
                String switchname1 = fanswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"1");
            }
        });

        ivac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivac.setVisibility(View.GONE);
                ivacoff.setVisibility(View.VISIBLE);
                switchval=databaseHelper.getswitchval(acswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                String switchname2 = acswitchname.getText().toString();

            }
        });
        ivacoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivac.setVisibility(View.VISIBLE);
                ivacoff.setVisibility(View.GONE);
                switchval=databaseHelper.getswitchval(acswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                String switchname2 = acswitchname.getText().toString();
            }
        });

        // Climate on/off store "0" or "1" under the climate ids. The plus and minus buttons write
        // temperatures under the same switch, so its stored value may be either a temperature or
        // an on/off flag.
        ivacclimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivacclimate.setVisibility(View.GONE);
                ivacclimateoff.setVisibility(View.VISIBLE);
                switchval=databaseHelper.getswitchval(climateswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());
                String switchname2 = climateswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"0");
            }
        });
        ivacclimateoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivacclimate.setVisibility(View.VISIBLE);
                ivacclimateoff.setVisibility(View.GONE);
                switchval=databaseHelper.getswitchval(climateswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(climatepanelid.getText().toString());
                singleton.setSwitchid(climateswitchid.getText().toString());
                String switchname2 = climateswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"1");
            }
        });

        // Dimmer off also moves the seek bar to 0 before storing "0", so that the slider and the
        // icon agree.
        ivdimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivdimmer.setVisibility(View.GONE);
                ivdimmeroff.setVisibility(View.VISIBLE);
                switchval=databaseHelper.getswitchval(dmlightswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(dmlightpanelid.getText().toString());
                singleton.setSwitchid(dmlightswitchid.getText().toString());
                String switchname4 = dmswitchname.getText().toString();
                String disable = "0";
                dmlightseekbar.setProgress(Integer.parseInt(disable));
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),disable);
            }
        });
        // Dimmer on stores "1" and leaves the seek bar where it is.
        ivdimmeroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivdimmer.setVisibility(View.VISIBLE);
                ivdimmeroff.setVisibility(View.GONE);
                switchval=databaseHelper.getswitchval(dmlightswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(dmlightpanelid.getText().toString());
                singleton.setSwitchid(dmlightswitchid.getText().toString());
                String switchname4 = dmswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"1");
            }
        });

        // The smart plug on/off handlers use the ac* id views, which the element "3" branch
        // filled, and store "0" or "1".
        ivsmartplug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivsmartplug.setVisibility(View.GONE);
                ivsmartplugoff.setVisibility(View.VISIBLE);
                switchval=databaseHelper.getswitchval(acswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                String switchname2 = acswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"0");
            }
        });
        ivsmartplugoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivsmartplug.setVisibility(View.VISIBLE);
                ivsmartplugoff.setVisibility(View.GONE);
                switchval=databaseHelper.getswitchval(acswitchid.getText().toString());
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(acpanelid.getText().toString());
                singleton.setSwitchid(acswitchid.getText().toString());
                String switchname2 = acswitchname.getText().toString();
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(),
                        singleton.getSwitchid(), child.getElement_id(),"1");
            }
        });

        // Open, close and pause each highlight their own button, reset the other two to the plain
        // background with white text, and store "11", "13" or "12". These are the codes the render
        // step matches on.
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                open.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                close.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                pause.setTextColor(context.getResources().getColor(R.color.white));
                close.setTextColor(context.getResources().getColor(R.color.white));
                singleton.setSwitchpanelid(curtainpanelid.getText().toString());
                singleton.setSwitchid(curtainswitchid.getText().toString());
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), child.getElement_id(),"11");
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                close.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                close.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                open.setTextColor(context.getResources().getColor(R.color.white));
                pause.setTextColor(context.getResources().getColor(R.color.white));
                singleton.setSwitchpanelid(curtainpanelid.getText().toString());
                singleton.setSwitchid(curtainswitchid.getText().toString());
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), child.getElement_id(),"13");
            }
        });

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                close.setBackgroundResource(R.drawable.roundedcornershapeyellowborder);
                pause.setBackgroundResource(R.drawable.roundedcornershapeyellowborderactive);
                pause.setTextColor(context.getResources().getColor(R.color.menurightoptioncolor));
                open.setTextColor(context.getResources().getColor(R.color.white));
                close.setTextColor(context.getResources().getColor(R.color.white));
                singleton.setSwitchpanelid(curtainpanelid.getText().toString());
                singleton.setSwitchid(curtainswitchid.getText().toString());
                databaseHelper.updatemoodData(singleton.getId(), singleton.getSwitchpanelid(), singleton.getSwitchid(), child.getElement_id(),"12");
            }
        });

        // Each speed button highlights only the tapped circle and stores its number as text under
        // the fan ids. Those ids go to updatemoodData straight from the text views, not through
        // the Singleton.
        tvone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), child.getElement_id(),"1");
            }
        });
        tvtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), child.getElement_id(),"2");
            }
        });
        tvthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), child.getElement_id(),"3");

            }
        });
        tvfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), child.getElement_id(),"4");
            }
        });
        // Speed five stores "5", the top of the "1"–"5" range that the render loop highlights.
        tvfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                databaseHelper.updatemoodData(singleton.getId(), fanpanelid.getText().toString(), fanswitchid.getText().toString(), child.getElement_id(),"5");
            }
        });

        // A fresh listener is attached on every render, replacing the one on a recycled seek bar,
        // so each listener captures this row's child and ids.
        dmlightseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Latest progress seen by this listener, starting at 0. onProgressChanged updates it
            // both for user drags and for setProgress calls made while this listener is attached,
            // such as the dimmer-off handler's setProgress(0).
            int progressChangedValue = 0;

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                progressChangedValue = progress;

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the end of a drag stores anything. Progress 0 shows the dimmer off icon and
            // anything above 0 the on icon, and the number is written as text, so releasing at 65
            // stores "65".
            public void onStopTrackingTouch(SeekBar seekBar) {
                singleton.setTopic(mTvTopicName.getText().toString());
                singleton.setSwitchpanelid(dmlightpanelid.getText().toString());
                singleton.setSwitchid(dmlightswitchid.getText().toString());
                if (progressChangedValue == 0) {
                    ivdimmeroff.setVisibility(View.VISIBLE);
                    ivdimmer.setVisibility(View.GONE);
                } else if (progressChangedValue > 0) {
                    ivdimmeroff.setVisibility(View.GONE);
                    ivdimmer.setVisibility(View.VISIBLE);
                }
                 // The ids passed here come straight from the row's text views, the same values
                 // just copied into the Singleton above.
                 databaseHelper.updatemoodData(singleton.getId(), dmlightpanelid.getText().toString(),
                     dmlightswitchid.getText().toString(), child.getElement_id(),""+ progressChangedValue);

            }
        });
        return view;
    }
    /**
     * Tints rgbImage from an "R…G…B…" string, using the same split and padding as the parse in
     * getChildView, and sets rval, gval and bval along the way. All three markers must be present,
     * since without a "B", "G" or "R" the index [1] throws ArrayIndexOutOfBoundsException.
     * Example: "R000G000B000" yields "000" for each channel and a tint of rgb(0,0,0).
     */
    private void setcolorrgb(String rgbode,ImageView rgbImage) {
        String[] staRtValueExplode = rgbode.split("B");
        String stringOneRaw = staRtValueExplode[0];
        String stringTwoBlue = staRtValueExplode[1];
        String[] StringSec = stringOneRaw.split("G");
        String stringThreeRaw = StringSec[0];
        String StringFour = StringSec[1];
        String[] StringThird = stringThreeRaw.split("R");
        String stringFive = StringThird[0];
        String stringSix = StringThird[1];
        if (stringTwoBlue.length() < 3)
            bval = String.format("%03d", Integer.parseInt(stringTwoBlue));
        else {
            bval = stringTwoBlue;
        }
        if (StringFour.length() < 3)
            gval = String.format("%03d", Integer.parseInt(StringFour));
        else {
            gval = StringFour;
        }
        if (stringSix.length() < 3)
            rval = String.format("%03d", Integer.parseInt(stringSix));
        else {
            rval = stringSix;
        }
        rgbImage.setColorFilter(Color.rgb(Integer.parseInt(rval), Integer.parseInt(gval), Integer.parseInt(bval)));
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView treat each child row as selectable.
        return true;
    }
}
