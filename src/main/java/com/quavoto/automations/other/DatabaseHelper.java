/*
 * Keeps per-user home-automation state in a local SQLite database with four tables: rooms for the
 * menu, one row per switch in the room table, and per-switch values for mood settings and user
 * permissions. Writers pair with readers on the same key columns: for example, checkIfRecordExist,
 * updatedashboarddata and updateroomdataaspermood all match the room table on panel, switch and
 * user. No table has a unique key besides ID, so calling an insert twice for the same key stores
 * two rows, and lookups that keep the last match then return whichever comes last. Count methods
 * return how many matching rows a query yields, and the list methods turn each row into a model
 * object with an on/off flag.
 */
package com.quavoto.automations.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavoto.automations.model.Menuoptionmodel;
import com.quavoto.automations.model.Modesetget;
import com.quavoto.automations.model.RoomElementModel;
import com.quavoto.automations.model.UserPermissionSetGet;

import java.util.ArrayList;

/**
 * Database version 2 is fixed in the constructor; every method opens its handle through
 * getReadableDatabase or getWritableDatabase, so the tables are created or upgraded lazily on
 * first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name of the database in the app's private database directory; changing it starts a new,
     * empty database and leaves the old file behind.
     */
    public static final String DATABASE_NAME = "QuavotoAutomation.db";
    /**
     * Table names are concatenated straight into SQL text, so each must stay a valid bare SQLite
     * identifier.
     */
    public static final String MENU_TABLE = "Menu_table";
    public static final String ROOM_TABLE = "Room_table";
    public static final String MOODSETTINGS_TABLE = "MoodSettings_table";
    public static final String USERPERMISSIONS_TABLE = "Userpermissions_table";

    public DatabaseHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on the next open,
        // which wipes every table.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every text column is NOT NULL with an empty-string default, so a column left out of
        // ContentValues is stored as ''. Passing an explicit null fails the NOT NULL check
        // instead, and insert then returns -1.
        db.execSQL("Create table " + MENU_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,USERID TEXT NOT NULL DEFAULT '',RCID TEXT NOT NULL DEFAULT '',ROOMID TEXT NOT NULL DEFAULT '',ROOMNAME TEXT NOT NULL DEFAULT '',ROOMIMAGE TEXT NOT NULL DEFAULT '')");

        // Holds one row per switch; the rows are found by PANELID, SWITCHID and USERID in the
        // update methods, and by ELEMENTID, ROOMID and USERID in the count methods.
        db.execSQL("Create table " + ROOM_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,USERID TEXT NOT NULL DEFAULT '',TOPIC TEXT NOT NULL DEFAULT '',PANELID TEXT NOT NULL DEFAULT '',SWITCHID TEXT NOT NULL DEFAULT '',SWITCHNAME TEXT NOT NULL DEFAULT '',ELEMENTID TEXT NOT NULL DEFAULT '',SWITCHVAL TEXT NOT NULL DEFAULT '',ROOMID TEXT NOT NULL DEFAULT '',ROOMCATGORYID TEXT NOT NULL DEFAULT '',ROOMNAME TEXT NOT NULL DEFAULT '',ELEMENTNAME TEXT NOT NULL DEFAULT '')");

        // Mood settings and user permissions share this exact column set; the room table
        // additionally has ROOMCATGORYID, ROOMNAME and ELEMENTNAME.
        db.execSQL("Create table " + MOODSETTINGS_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,USERID TEXT NOT NULL DEFAULT '',TOPIC TEXT NOT NULL DEFAULT '',PANELID TEXT NOT NULL DEFAULT '',SWITCHID TEXT NOT NULL DEFAULT '',ELEMENTID TEXT NOT NULL DEFAULT '',SWITCHVAL TEXT NOT NULL DEFAULT '',ROOMID TEXT NOT NULL DEFAULT '',SWITCHNAME TEXT NOT NULL DEFAULT '')");

        db.execSQL("Create table " + USERPERMISSIONS_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,USERID TEXT NOT NULL DEFAULT '',TOPIC TEXT NOT NULL DEFAULT '',PANELID TEXT NOT NULL DEFAULT '',SWITCHID TEXT NOT NULL DEFAULT '',ELEMENTID TEXT NOT NULL DEFAULT '',SWITCHVAL TEXT NOT NULL DEFAULT '',ROOMID TEXT NOT NULL DEFAULT '',SWITCHNAME TEXT NOT NULL DEFAULT '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Drops all four tables whatever the old and new version numbers are, so an upgrade loses
        // all stored data before onCreate rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + MENU_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ROOM_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + MOODSETTINGS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + USERPERMISSIONS_TABLE);
        onCreate(db);
    }

    /**
     * Works on a database handle supplied by the caller and neither opens nor closes it; only the
     * cursor is closed.
     */
    public boolean doesTableExist(SQLiteDatabase db, String tableName) {
        // String.valueOf on a null name yields the text "null", so a null tableName asks for a
        // table literally named null and returns false rather than throwing.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


    /**
     * Returns true when at least one menu row exists for this room and user. Any exception is
     * logged and reported as false, the same answer as "no row".
     */
    public boolean checkIfMenuRecordExist(String userId, String roomid) {


        // Starting at false means a failure inside the try block reads to the caller as a new
        // record.
        boolean checkCode = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String Query = "SELECT * FROM " + MENU_TABLE + " WHERE ROOMID =?" + " AND USERID=?";
            // Both ids pass through String.valueOf, so a null id is bound as the text "null" and
            // matches no real row instead of throwing.
            Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(roomid), String.valueOf(userId)});
            // moveToFirst succeeds only if the query returned a row, which is what decides true or
            // false here.
            if (cursor.moveToFirst()) {
                checkCode = true;
                // The cursor and the database are closed on both the found and not-found paths
                // before returning.
                cursor.close();
                db.close();
                Log.d("Record  Already Exists", "Table is:MENU_TABLE ColumnName:" + roomid);
            } else {
                checkCode = false;
                Log.d("New Record  ", "Table is:MENU_TABLE ColumnName:ROOMID Column Value:" + roomid);
                cursor.close();
                db.close();
            }
        } catch (Exception e) {

            // Swallows the failure; execution continues to return checkCode, which is still false.
            Log.d("Exception occured", "Exception occured " + e);
        }
        return checkCode;

    }

    /**
     * Adds a menu row without checking for an existing one; checkIfMenuRecordExist on the same
     * room and user is what tells insert and update apart.
     */
    public boolean insertmenu(String userid, String roomid, String rcid, String roomname, String img) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERID", userid);
        contentValues.put("ROOMID", roomid);
        contentValues.put("RCID", rcid);
        contentValues.put("ROOMNAME", roomname);
        contentValues.put("ROOMIMAGE", img);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails (for example
        // on a null value for a NOT NULL column).
        long l = db.insert(MENU_TABLE, null, contentValues);
        if (l == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Rewrites RCID, ROOMNAME and ROOMIMAGE on every menu row for this room and user. It returns
     * true even when no row matched, so the caller cannot tell an update from a no-op.
     */
    public boolean updatemenu(String userid, String roomid, String rcid, String roomname, String img) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("RCID", rcid);
        contentValues.put("ROOMNAME", roomname);
        contentValues.put("ROOMIMAGE", img);

        // Bind order must follow the placeholders: roomid for ROOMID, then userid for USERID.
        // These args are not wrapped in String.valueOf, so a null id makes the bind throw.
        db.update(MENU_TABLE, contentValues, "ROOMID=?" + " AND USERID=?",
                new String[]{roomid, userid});
        return true;
    }


    /**
     * Builds one Menuoptionmodel per menu row of the user, in the order the cursor yields them. No
     * matching rows gives an empty list, never null.
     */
    public ArrayList<Menuoptionmodel> getallmenu(String userid) {

        // A writable handle is used for a read-only query; the database is left open after the
        // method returns.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "Select * from " + MENU_TABLE + " WHERE USERID=?";
        Cursor cursor = null;
        ArrayList<Menuoptionmodel> menulist = new ArrayList<>();

        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(userid)});
        // A fresh cursor sits before the first row, so moveToNext visits every row, and an empty
        // result skips the loop.
        while (cursor.moveToNext()) {
            // The try is per row: a row that fails to map is printed and skipped, and the
            // remaining rows are still added.
            try {

                Menuoptionmodel menuoptionmodel = new Menuoptionmodel();

                String roomid, roomname, rcid, img;

                // getColumnIndex returns -1 for an unknown column, and getString(-1) then throws,
                // which the per-row catch absorbs.
                roomid = cursor.getString(cursor.getColumnIndex("ROOMID"));
                roomname = cursor.getString(cursor.getColumnIndex("ROOMNAME"));
                rcid = cursor.getString(cursor.getColumnIndex("RCID"));
                img = cursor.getString(cursor.getColumnIndex("ROOMIMAGE"));


                menuoptionmodel.setRoom_id(roomid);
                menuoptionmodel.setRc_id(rcid);
                menuoptionmodel.setRoom_name(roomname);
                menuoptionmodel.setImg(img);
                menulist.add(menuoptionmodel);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Only the cursor is released here; the database handle stays open for later calls.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return menulist;

    }

    /**
     * Same existence check as checkIfMenuRecordExist, but on the room table and keyed on panel,
     * user and switch, which is the key used by updatedashboarddata.
     */
    public boolean checkIfRecordExist(String userid, String panelid, String sswitch) {


        boolean checkCode = false;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String Query = "SELECT * FROM " + ROOM_TABLE + " WHERE PANELID =?" + " AND USERID=?" + " AND SWITCHID=?";
            // Bind order is panel, user, switch, matching PANELID, USERID and SWITCHID in the
            // query text.
            Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(panelid), String.valueOf(userid), String.valueOf(sswitch)});
            if (cursor.moveToFirst()) {
                checkCode = true;
                cursor.close();
                db.close();
                Log.d("Record  Already Exists", "Table is:ROOM_TABLE ColumnName:" + panelid);
            } else {
                checkCode = false;
                Log.d("New Record  ", "Table is:ROOM_TABLE ColumnName:PANELID Column Value:" + panelid);
                cursor.close();
                db.close();
            }
        } catch (Exception e) {

            Log.d("Exception occured", "Exception occured " + e);
        }
        return checkCode;

    }


    /**
     * Inserts one switch row with all eleven columns. The parameter order differs from the column
     * order (elementname, roomname, roomcatgoryid come last), so callers must follow the
     * signature, not the table layout.
     */
    public boolean insertData(String userid, String topic, String panelid, String switchid, String switchname, String eleid, String switchval, String roomid, String elementname, String roomname, String roomcatgoryid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERID", userid);
        contentValues.put("TOPIC", topic);
        contentValues.put("PANELID", panelid);
        contentValues.put("SWITCHID", switchid);
        contentValues.put("SWITCHNAME", switchname);
        contentValues.put("ELEMENTID", eleid);
        contentValues.put("SWITCHVAL", switchval);
        contentValues.put("ROOMID", roomid);
        contentValues.put("ELEMENTNAME", elementname);
        contentValues.put("ROOMNAME", roomname);
        contentValues.put("ROOMCATGORYID", roomcatgoryid);


        // Returns false only when SQLite rejects the row and insert gives -1; a duplicate key
        // still succeeds and adds a second row.
        long l = db.insert(ROOM_TABLE, null, contentValues);
        if (l == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Rewrites the element fields and value of the switch row found by panel, switch and user.
     * PANELID and SWITCHID are written back with the same values used in the WHERE clause, so in
     * effect only ELEMENTID, SWITCHVAL and ELEMENTNAME change. It always returns true.
     */
    public boolean updatedashboarddata(String userid, String panelid, String sswitch, String elementid, String switch_val, String elementname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("PANELID", panelid);
        contentValues.put("SWITCHID", sswitch);
        contentValues.put("ELEMENTID", elementid);
        contentValues.put("SWITCHVAL", switch_val);
        contentValues.put("ELEMENTNAME", elementname);

        // Bind order is panel, switch, user; a null in any of them makes the bind throw because
        // the args are not wrapped in String.valueOf.
        db.update(ROOM_TABLE, contentValues, "PANELID=?" + " AND SWITCHID=?" + " AND USERID=?",
                new String[]{panelid, sswitch, userid});
        return true;
    }


    /**
     * Despite the name, this reads the mood settings table, by switch and panel for any user. The
     * last matching row wins, and "0" is returned when nothing matches.
     */
    public String getroomswitchval(String switchid, String panel) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Default returned when no row matches; a row whose stored value is "0" gives the same
        // result.
        String val = "0";
        String query = "Select * from " + MOODSETTINGS_TABLE + " WHERE " + "SWITCHID=? AND " + "PANELID=?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(switchid), String.valueOf(panel)});
        if (cursor != null && cursor.getCount() > 0) {
            // Each row overwrites val, so with duplicate rows the result is the last one in cursor
            // order. The query has no ORDER BY.
            while (cursor.moveToNext()) {
                try {

                    val = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        return val;
    }


    /**
     * Adds a mood-setting row with no duplicate check; the update and delete methods below match
     * it on user, switch and panel, or on user alone.
     */
    public boolean insertmoodData(String userid, String topic, String panelid, String switchid, String eleid, String swithval, String roomid, String switchname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERID", userid);
        contentValues.put("TOPIC", topic);
        contentValues.put("PANELID", panelid);
        contentValues.put("SWITCHID", switchid);
        contentValues.put("ELEMENTID", eleid);
        contentValues.put("SWITCHVAL", swithval);
        contentValues.put("ROOMID", roomid);
        contentValues.put("SWITCHNAME", switchname);


        long l = db.insert(MOODSETTINGS_TABLE, null, contentValues);
        if (l == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Changes only SWITCHVAL on the mood rows that match user, switch and panel. It always returns
     * true, whether or not a row matched.
     */
    public boolean updatemoodData(String userid, String panelid, String sswitch, String roomid, String switchval) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("SWITCHVAL", switchval);

        db.update(MOODSETTINGS_TABLE, contentValues, "USERID=?" + " AND SWITCHID=?" + " AND PANELID=?",
                new String[]{userid, sswitch, panelid});
        return true;
    }

    /**
     * Matches room rows by SWITCHNAME, not SWITCHID, so every row of this user and panel that
     * shares the name gets the new value.
     */
    public boolean updateswitchData(String userid, String panelid, String switchname, String val) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("SWITCHVAL", val);


        db.update(ROOM_TABLE, contentValues, "USERID=?" + " AND PANELID=?" + " AND SWITCHNAME=?",
                new String[]{userid, panelid, switchname});
        return true;
    }

    /**
     * Stores the new name in ELEMENTNAME and leaves SWITCHNAME untouched, so lookups by
     * SWITCHNAME, such as updateswitchData and getgasvalairquality, still see the original name.
     */
    public boolean updateswitchName(String userid, String panelid, String sswitch, String sswitchName, String roomid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("ELEMENTNAME", sswitchName);


        db.update(ROOM_TABLE, contentValues, "USERID=?" + " AND PANELID=?" + " AND SWITCHID=?" + " AND ROOMID=?",
                new String[]{userid, panelid, sswitch, roomid});
        return true;
    }

    /**
     * Selects rows by TOPIC and SWITCHNAME for the user, with no panel or room, so the value is
     * written to every row sharing that topic and name.
     */
    public boolean updatecurtainstatus(String userid, String topic, String val, String switchname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("SWITCHVAL", val);


        db.update(ROOM_TABLE, contentValues, "USERID=?" + " AND TOPIC=?" + " AND SWITCHNAME=?",
                new String[]{userid, topic, switchname});
        return true;
    }

    /**
     * Returns the user's mood rows whose SWITCHVAL is not exactly val. For example, with val "0",
     * rows holding "0", "1" and "R0G0B0" yield two entries. The comparison is exact text, so "00"
     * also counts as different from "0".
     */
    public ArrayList<Modesetget> getallmodedata(String userid, String val) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "Select * from " + MOODSETTINGS_TABLE + " WHERE USERID=? AND SWITCHVAL!=?";
        Cursor cursor = null;
        ArrayList<Modesetget> modedatalist = new ArrayList<>();

        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(userid), String.valueOf(val)});
        while (cursor.moveToNext()) {
            try {

                // A new model is built per row so the list entries stay independent.
                Modesetget modesetget = new Modesetget();

                String userid1, panelid, switchid, roomid, eleid, switchval, switchname;
                userid1 = cursor.getString(cursor.getColumnIndex("USERID"));
                panelid = cursor.getString(cursor.getColumnIndex("PANELID"));
                switchid = cursor.getString(cursor.getColumnIndex("SWITCHID"));
                roomid = cursor.getString(cursor.getColumnIndex("ROOMID"));
                eleid = cursor.getString(cursor.getColumnIndex("ELEMENTID"));
                switchval = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));
                switchname = cursor.getString(cursor.getColumnIndex("SWITCHNAME"));

                modesetget.setPanelid(panelid);
                modesetget.setSwitchid(switchid);
                modesetget.setRoomid(roomid);
                modesetget.setElementid(eleid);
                modesetget.setSwitchval(switchval);
                modesetget.setUserid(userid1);
                modesetget.setSwitchname(switchname);
                modedatalist.add(modesetget);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return modedatalist;

    }

    /**
     * Lists every switch row for one room of the user, with a flag computed from its stored value.
     */
    public ArrayList<RoomElementModel> getallswitch(String roomid, String userid) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "Select * from " + ROOM_TABLE + " WHERE " + "ROOMID=? AND USERID=?";
        Cursor cursor = null;
        ArrayList<RoomElementModel> menulist = new ArrayList<>();

        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(roomid), String.valueOf(userid)});
        while (cursor.moveToNext()) {
            try {

                RoomElementModel menuoptionmodel = new RoomElementModel();

                String userid1, topic, panelid, switchid, switchname, eleid, switchval, roomname, elementname;
                userid1 = cursor.getString(cursor.getColumnIndex("USERID"));
                topic = cursor.getString(cursor.getColumnIndex("TOPIC"));
                panelid = cursor.getString(cursor.getColumnIndex("PANELID"));
                switchid = cursor.getString(cursor.getColumnIndex("SWITCHID"));
                // Reassigns the roomid parameter from the row; because the query filters on
                // ROOMID, the value is the same one passed in.
                roomid = cursor.getString(cursor.getColumnIndex("ROOMID"));
                switchname = cursor.getString(cursor.getColumnIndex("SWITCHNAME"));
                eleid = cursor.getString(cursor.getColumnIndex("ELEMENTID"));
                switchval = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));
                roomname = cursor.getString(cursor.getColumnIndex("ROOMNAME"));
                elementname = cursor.getString(cursor.getColumnIndex("ELEMENTNAME"));


                menuoptionmodel.setTopic(topic);
                menuoptionmodel.setPanel_id(panelid);
                menuoptionmodel.setSwitch_id(switchid);
                menuoptionmodel.setRoom_id(roomid);
                menuoptionmodel.setSwitch_name(switchname);
                menuoptionmodel.setElement_id(eleid);
                menuoptionmodel.setSwitch_val(switchval);
                menuoptionmodel.setELEMENTNAME(elementname);
                menuoptionmodel.setROOMNAME(roomname);
                // Flag rule: exactly "0", "R0G0B0" or "R000G000B000" gives false, and any other
                // value gives true. For example, "1" gives true, and so does "R00G0B0", because
                // the match is exact. The NOT NULL column means switchval cannot be null here.
                if (switchval.equals("0")) {
                    menuoptionmodel.setFlag(false);
                } else if (switchval.equals("R0G0B0")) {
                    menuoptionmodel.setFlag(false);
                } else if (switchval.equals("R000G000B000")) {
                    menuoptionmodel.setFlag(false);
                } else {
                    menuoptionmodel.setFlag(true);
                }
                menulist.add(menuoptionmodel);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return menulist;

    }

    /**
     * Lists the user's rows for one element id across all rooms and applies the same three-value
     * flag rule as getallswitch.
     */
    public ArrayList<RoomElementModel> getalllightswitch(String eleid, String userid) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "Select * from " + ROOM_TABLE + " WHERE " + "ELEMENTID=? AND USERID=?";
        Cursor cursor = null;
        ArrayList<RoomElementModel> lightlist = new ArrayList<>();

        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(eleid), String.valueOf(userid)});
        while (cursor.moveToNext()) {
            try {

                RoomElementModel menuoptionmodel = new RoomElementModel();

                String userid1, topic, panelid, switchid, switchname, roomid, switchval, elementname, elemntid;
                userid1 = cursor.getString(cursor.getColumnIndex("USERID"));
                topic = cursor.getString(cursor.getColumnIndex("TOPIC"));
                panelid = cursor.getString(cursor.getColumnIndex("PANELID"));
                switchid = cursor.getString(cursor.getColumnIndex("SWITCHID"));
                roomid = cursor.getString(cursor.getColumnIndex("ROOMID"));
                switchname = cursor.getString(cursor.getColumnIndex("SWITCHNAME"));
                elemntid = cursor.getString(cursor.getColumnIndex("ELEMENTID"));
                switchval = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));
                elementname = cursor.getString(cursor.getColumnIndex("ROOMNAME"));
                elementname = cursor.getString(cursor.getColumnIndex("ELEMENTNAME"));


                menuoptionmodel.setTopic(topic);
                menuoptionmodel.setPanel_id(panelid);
                menuoptionmodel.setSwitch_id(switchid);
                menuoptionmodel.setRoom_id(roomid);
                menuoptionmodel.setSwitch_name(switchname);
                menuoptionmodel.setElement_id(elemntid);
                menuoptionmodel.setSwitch_val(switchval);
                menuoptionmodel.setELEMENTNAME(elementname);
                // Same exact-match rule as getallswitch: the three listed values clear the flag
                // and everything else sets it.
                if (switchval.equals("0")) {
                    menuoptionmodel.setFlag(false);
                } else if (switchval.equals("R0G0B0")) {
                    menuoptionmodel.setFlag(false);
                } else if (switchval.equals("R000G000B000")) {
                    menuoptionmodel.setFlag(false);
                } else {
                    menuoptionmodel.setFlag(true);
                }
                lightlist.add(menuoptionmodel);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return lightlist;

    }

    /**
     * Lists every room-table row of the user. Unlike getallswitch and getalllightswitch, this also
     * copies USERID into the model; SWITCHNAME is read from none of these rows.
     */
    public ArrayList<RoomElementModel> getalldata(String userid) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "Select * from " + ROOM_TABLE + " WHERE USERID=?";
        Cursor cursor = null;
        ArrayList<RoomElementModel> menulist = new ArrayList<>();

        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(userid)});
        while (cursor.moveToNext()) {
            try {

                RoomElementModel menuoptionmodel = new RoomElementModel();

                String userid1, topic, panelid, switchid, switchname, roomname, eleid, switchval, roomid, elementname;
                userid1 = cursor.getString(cursor.getColumnIndex("USERID"));
                topic = cursor.getString(cursor.getColumnIndex("TOPIC"));
                panelid = cursor.getString(cursor.getColumnIndex("PANELID"));
                switchid = cursor.getString(cursor.getColumnIndex("SWITCHID"));
                roomid = cursor.getString(cursor.getColumnIndex("ROOMID"));
                elementname = cursor.getString(cursor.getColumnIndex("ELEMENTNAME"));
                eleid = cursor.getString(cursor.getColumnIndex("ELEMENTID"));
                switchval = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));
                roomname = cursor.getString(cursor.getColumnIndex("ROOMNAME"));


                menuoptionmodel.setUserid(userid1);
                menuoptionmodel.setTopic(topic);
                menuoptionmodel.setPanel_id(panelid);
                menuoptionmodel.setSwitch_id(switchid);
                menuoptionmodel.setRoom_id(roomid);
                menuoptionmodel.setELEMENTNAME(elementname);
                menuoptionmodel.setElement_id(eleid);
                menuoptionmodel.setSwitch_val(switchval);
                menuoptionmodel.setROOMNAME(roomname);
                // Same flag rule as the other room-table lists, so all three lists agree on which
                // values count as off.
                if (switchval.equals("0")) {
                    menuoptionmodel.setFlag(false);
                } else if (switchval.equals("R0G0B0")) {
                    menuoptionmodel.setFlag(false);
                } else if (switchval.equals("R000G000B000")) {
                    menuoptionmodel.setFlag(false);
                } else {
                    menuoptionmodel.setFlag(true);
                }
                menulist.add(menuoptionmodel);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return menulist;

    }

    /**
     * Counts the user's rows for an element id. The rows are selected with * only so that getCount
     * can give their number.
     */
    public int allelementcount(String userid, String eleid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(eleid), String.valueOf(userid)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Counts rows whose SWITCHVAL is exactly "1". The double-quoted "1" is treated by SQLite as a
     * string literal because no column has that name, so "01" or "2" are not counted.
     */
    public int elementoncount(String userid, String eleid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?" + " AND SWITCHVAL=\"1\"";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(eleid), String.valueOf(userid)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Runs the same query as allelementcount and returns the same count for the same arguments.
     */
    public int allacelementcount(String userid, String eleid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(eleid), String.valueOf(userid)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Counts rows whose value is anything but exactly "0". For example, stored values "0", "1" and
     * "R0G0B0" give a count of 2.
     */
    public int acelementoncount(String userid, String eleid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?" + " AND SWITCHVAL!=\"0\"";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(eleid), String.valueOf(userid)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Counts only rows whose SWITCHVAL is exactly "11"; any other value, including "1", is left
     * out.
     */
    public int curtainelementoncount(String userid, String eleid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?" + " AND SWITCHVAL=\"11\"";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(eleid), String.valueOf(userid)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Deletes only this user's mood rows; the table itself and other users' rows remain. It
     * returns true even when nothing was deleted.
     */
    public boolean deletemoodtable(String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String[] args = new String[]{String.valueOf(userid)};
        db.delete(MOODSETTINGS_TABLE, "USERID" + "=?", args);
        return true;
    }


    /**
     * Looks up a mood value by switch id alone, across all users and panels. The last matching row
     * wins, and "0" is returned when there is none.
     */
    public String getswitchval(String switchid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String val = "0";
        String s = "Select * from " + MOODSETTINGS_TABLE + " WHERE " + "SWITCHID=?";

        Cursor cursor = sqLiteDatabase.rawQuery(s, new String[]{String.valueOf(switchid)});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {

                    val = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        return val;
    }

    /**
     * Same lookup as getswitchval, but it returns an empty string when no row matches; a row that
     * stores an empty SWITCHVAL returns the same empty string.
     */
    public String editmoodswitchval(String switchid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String val = "";
        String s = "Select * from " + MOODSETTINGS_TABLE + " WHERE " + "SWITCHID=?";

        Cursor cursor = sqLiteDatabase.rawQuery(s, new String[]{String.valueOf(switchid)});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {

                    val = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        return val;
    }

    /**
     * Counts the user's rows for one element inside one room; a room-level counterpart to
     * allelementcount.
     */
    public int singleroomallswitchcount(String userid, String ele, String roomid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?" + " AND ROOMID=?";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(ele), String.valueOf(userid), String.valueOf(roomid)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Counts rows in the room whose value equals state exactly. For example, state "1" ignores
     * rows holding "01" or "R0G0B0".
     */
    public int singleroomonswitchcount(String userid, String ele, String roomid, String state) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?" + " AND ROOMID=? AND SWITCHVAL=?";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(ele), String.valueOf(userid), String.valueOf(roomid), String.valueOf(state)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * The complement of singleroomonswitchcount within the same room and element: rows whose value
     * is not exactly state.
     */
    public int singleroomaconswitchcount(String userid, String ele, String roomid, String state) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?" + " AND ROOMID=? AND SWITCHVAL!=?";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(ele), String.valueOf(userid), String.valueOf(roomid), String.valueOf(state)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Counts room rows whose value differs from both given values. For example, with "R0G0B0" and
     * "R000G000B000", stored values "R0G0B0", "R10G0B0" and "R000G000B000" give a count of 1.
     */
    public int rgboncount(String userid, String ele, String roomid, String switchval, String switchval1) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=? AND ROOMID=? AND (SWITCHVAL!=? AND SWITCHVAL!=?)";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(ele), String.valueOf(userid), String.valueOf(roomid), String.valueOf(switchval), String.valueOf(switchval1)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Runs the same query as singleroomaconswitchcount, counting rows whose value is not exactly
     * val.
     */
    public int dimmeroncount(String userid, String ele, String roomid, String val) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor;
        String q = "Select * from " + ROOM_TABLE + " WHERE ELEMENTID=? AND USERID=?" + " AND ROOMID=? AND SWITCHVAL!=?";

        cursor = sqLiteDatabase.rawQuery(q, new String[]{String.valueOf(ele), String.valueOf(userid), String.valueOf(roomid), String.valueOf(val)});
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;

    }

    /**
     * Writes USERID, PANELID and SWITCHID back with the values the WHERE clause already matched,
     * so only SWITCHVAL really changes on the room rows. It always returns true.
     */
    public boolean updateroomdataaspermood(String userid, String panelId, String sId, String val) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERID", userid);
        contentValues.put("PANELID", panelId);
        contentValues.put("SWITCHID", sId);
        contentValues.put("SWITCHVAL", val);


        db.update(ROOM_TABLE, contentValues, "PANELID=?" + " AND SWITCHID=?" + " AND USERID=?",
                new String[]{panelId, sId, userid});
        return true;
    }


    /**
     * Adds a permission row with no duplicate check; deleteuserpermmissiontable followed by fresh
     * inserts keeps a user's set free of repeats.
     */
    public boolean insertuserpermissionData(String user_id, String topic_id, String panel_id, String switch_id, String element_id, String switch_val, String room_id, String switch_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERID", user_id);
        contentValues.put("TOPIC", topic_id);
        contentValues.put("PANELID", panel_id);
        contentValues.put("SWITCHID", switch_id);
        contentValues.put("ELEMENTID", element_id);
        contentValues.put("SWITCHVAL", switch_val);
        contentValues.put("ROOMID", room_id);
        contentValues.put("SWITCHNAME", switch_name);


        long l = db.insert(USERPERMISSIONS_TABLE, null, contentValues);
        if (l == -1) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Removes every permission row for the user and leaves other users' rows; it returns true
     * regardless of how many rows went.
     */
    public boolean deleteuserpermmissiontable(String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        String[] args = new String[]{String.valueOf(userid)};
        db.delete(USERPERMISSIONS_TABLE, "USERID" + "=?", args);
        return true;
    }

    /**
     * Reads a permission value by switch id alone, across all users and panels. The last matching
     * row wins, and the default is "0".
     */
    public String getuserpermmissionswitchval(String switchid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String val = "0";
        String s = "Select * from " + USERPERMISSIONS_TABLE + " WHERE " + "SWITCHID=?";

        Cursor cursor = sqLiteDatabase.rawQuery(s, new String[]{String.valueOf(switchid)});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {

                    val = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        return val;
    }


    /**
     * Runs a raw UPDATE with bound arguments, so no affected-row count comes back and the method
     * always returns true. Each argument goes through String.valueOf, so a null is bound as the
     * text "null" and simply matches no row.
     */
    public boolean updateuserpermmissiondata(String userid, String panelId, String sId, String discription, String switchval) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update " + USERPERMISSIONS_TABLE + " set SWITCHVAL =? WHERE USERID=? AND SWITCHID=? AND PANELID = ?",
                new Object[]{String.valueOf(switchval), String.valueOf(userid), String.valueOf(sId), String.valueOf(panelId)});


        return true;
    }

    /**
     * Lists the user's permission rows. The flag is false only for exactly "0", a narrower rule
     * than the room-table lists, so "R0G0B0" gives true here.
     */
    public ArrayList<UserPermissionSetGet> getalluserpermissiondata(String userid) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "Select * from " + USERPERMISSIONS_TABLE + " WHERE USERID=?";
        Cursor cursor = null;
        ArrayList<UserPermissionSetGet> modedatalist = new ArrayList<>();

        cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(userid)});
        while (cursor.moveToNext()) {
            try {

                UserPermissionSetGet userPermissionSetGet = new UserPermissionSetGet();

                String userid1, panelid, switchid, roomid, eleid, switchval, switchname;
                userid1 = cursor.getString(cursor.getColumnIndex("USERID"));
                panelid = cursor.getString(cursor.getColumnIndex("PANELID"));
                switchid = cursor.getString(cursor.getColumnIndex("SWITCHID"));
                roomid = cursor.getString(cursor.getColumnIndex("ROOMID"));
                eleid = cursor.getString(cursor.getColumnIndex("ELEMENTID"));
                switchval = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));
                switchname = cursor.getString(cursor.getColumnIndex("SWITCHNAME"));

                userPermissionSetGet.setPanelid(panelid);
                userPermissionSetGet.setSwitchid(switchid);
                userPermissionSetGet.setRoomid(roomid);
                userPermissionSetGet.setElementid(eleid);
                userPermissionSetGet.setSwitchval(switchval);
                userPermissionSetGet.setUserid(userid1);
                userPermissionSetGet.setSwitchname(switchname);
                if (switchval.equals("0")) {
                    userPermissionSetGet.setFlag(false);
                } else {
                    userPermissionSetGet.setFlag(true);
                }
                modedatalist.add(userPermissionSetGet);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return modedatalist;

    }

    /**
     * Reads a switch's current value from the room table, matching by switch id and switch name
     * across all users. The last match wins, and "0" is returned if there is none.
     */
    public String getgasvalairquality(String switchid, String switchname) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String val = "0";
        // Matches on SWITCHNAME, which insertData sets and updateswitchName leaves alone because
        // that method writes ELEMENTNAME.
        String s = "Select * from " + ROOM_TABLE + " WHERE SWITCHID=? AND SWITCHNAME=?";

        Cursor cursor = sqLiteDatabase.rawQuery(s, new String[]{String.valueOf(switchid), String.valueOf(switchname)});

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {

                    val = cursor.getString(cursor.getColumnIndex("SWITCHVAL"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();

        return val;
    }

}
