/*
 * Builds the side menu: a list of menu options plus fixed rows for home, mood settings, user
 * management and logout. onCreateView reads the user type from Singleton to decide which rows
 * appear and wires each row's click. onActivityCreated, which runs after it, fills the list from
 * AppData.arrmenuoption. The home, mood and user rows each start an activity and then override the
 * pending transition with a slide.
 */
package com.quavoto.automations.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavoto.automations.R;
import com.quavoto.automations.activity.DashBoardActivity;
import com.quavoto.automations.activity.ShowAllMood;
import com.quavoto.automations.activity.ShowAllUsersActivity;
import com.quavoto.automations.adapter.MenuListAdapter;
import com.quavoto.automations.app.AppData;
import com.quavoto.automations.model.Singleton;
import com.quavoto.automations.ripple_effect.MaterialRippleLayout;
import com.quavoto.automations.util.Util;

public class SliderMenu extends Fragment {


    private RecyclerView mRcvMenuOption;


    private String mUserid, user_type;
    private MaterialRippleLayout mLLLogout;
    private MaterialRippleLayout mLLHome;
    private MaterialRippleLayout mLLSensor;
    private MaterialRippleLayout mAdduser;
    private MenuListAdapter menulistadapter;
    private Singleton singleton;
private LinearLayout ln_moodsettings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.slider_menu, container, false);
        singleton=Singleton.getInstance();
        mUserid = singleton.getId();
        user_type=singleton.getUser_type();

        mRcvMenuOption = rootView.findViewById(R.id.rcvmenu);
        // A fixed size lets RecyclerView skip relaying out itself when items change; nested
        // scrolling is turned off so the list does not dispatch nested scroll events to its
        // parents.
        mRcvMenuOption.setHasFixedSize(true);
        LinearLayoutManager mLLManager = new LinearLayoutManager(getActivity());
        mRcvMenuOption.setLayoutManager(mLLManager);
        mRcvMenuOption.setNestedScrollingEnabled(false);

        mLLLogout = rootView.findViewById(R.id.menulogout);
        mLLHome = rootView.findViewById(R.id.menuripplehome);
        mLLSensor = rootView.findViewById(R.id.llsensor);
        mAdduser = rootView.findViewById(R.id.adduser);
     ln_moodsettings = rootView.findViewById(R.id.ln_moodsettings);

        // A null user type skips both branches, so the add-user and mood-settings rows keep the
        // visibility set in the layout; "parent", in any letter case, shows them and every other
        // value hides them.
        if (user_type!=null){
            if (user_type.equalsIgnoreCase("parent"))
            {
                mAdduser.setVisibility(View.VISIBLE);
                ln_moodsettings.setVisibility(View.VISIBLE);
            }
            else
            {
                mAdduser.setVisibility(View.GONE);
                ln_moodsettings.setVisibility(View.GONE);
            }
        }


        // The sensor row is always hidden, whatever the user type.
        mLLSensor.setVisibility(View.GONE);
        mLLLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is handed to Util.logoutdialog with the hosting activity.
                Util.logoutdialog(getActivity());
            }
        });
        mLLHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), DashBoardActivity.class);
                startActivity(intent);
                // Must follow startActivity so the slide replaces the default animation for that
                // launch; the mood and user rows use the same pairing.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        mLLSensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ln_moodsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ShowAllMood.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        mAdduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), ShowAllUsersActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mRcvMenuOption was set in onCreateView, which the framework runs before this callback;
        // an empty option list hides the RecyclerView instead of showing an empty one.
        if (AppData.arrmenuoption.size() > 0) {

            mRcvMenuOption.setVisibility(View.VISIBLE);
            menulistadapter = new MenuListAdapter(getActivity(), AppData.arrmenuoption);
            mRcvMenuOption.setAdapter(menulistadapter);
        } else {
            mRcvMenuOption.setVisibility(View.GONE);
        }
    }
}
