/*
 * Pairs a mood's id with its display name as plain strings, filled through setters and read back
 * through getters, with no check on either value.
 */
package com.quavoto.automations.model;

/**
 * One saved mood in the mood list.
 */
public class MyMoodSetGet {
    private String mood_id;
    private String mood_name;

    public String getMood_id() {
        return mood_id;
    }

    public void setMood_id(String mood_id) {
        this.mood_id = mood_id;
    }

    public String getMood_name() {
        return mood_name;
    }

    public void setMood_name(String mood_name) {
        this.mood_name = mood_name;
    }
}
