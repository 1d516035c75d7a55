package com.SydaTro.hajjumrah.model;

import java.util.List;

/**
 * Answer of the guide server: success is the string "true" when data holds the topics.
 */
public class HajjUmrahResponse {

    private String success;
    private String message;
    private List<HajjModel> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<HajjModel> getData() {
        return data;
    }
}
