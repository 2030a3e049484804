/*
 * Serializable Gson bean for one alliance entry, parsed from the alliance list array.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AllianceDetail implements Serializable {
    @Expose
    public String id;
    @Expose
    public String name;
    /**
     * The icon url.
     */
    @Expose
    public String nav;
    /**
     * The task page.
     */
    @Expose
    public String url;
}
