/*
 * Carries the fields of one sub-user as plain strings, each set on its own with no checks, so a
 * field left unset stays null.
 */
package com.quavoto.automations.model;

/**
 * One sub-user in the user list.
 */
public class UserViewSetGet {
    /**
     * Of these five fields, only user_id and name have getters.
     */
    private String user_id;
    private String name;
    private String email;
    private String phone;
    private String parent_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
