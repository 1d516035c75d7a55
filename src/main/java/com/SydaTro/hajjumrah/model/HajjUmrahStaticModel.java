package com.SydaTro.hajjumrah.model;

/**
 * One fixed row of the main list: 1 Hajj guide, 2 Umrah guide, 3 the promotion row.
 */
public class HajjUmrahStaticModel {

    private int id;
    private String name;
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
