/*
 * Reply read from JSON holding a token, a float reward and several text fields, caption, msg,
 * type, title and description, all named as their keys.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegistResult implements Serializable {
    @Expose
    public String token;
    @Expose
    public float  reward;
    @Expose
    public String caption;
    @Expose
    public String msg;
    @Expose
    public String type;
    @Expose
    public String title;
    @Expose
    public String description;

    /**
     * Prints reward unquoted as a float and every other field in quotes.
     */
    @Override
    public String toString() {
        return "RegistResult{" +
                "token='" + token + '\'' +
                ", reward=" + reward +
                ", caption='" + caption + '\'' +
                ", msg='" + msg + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
