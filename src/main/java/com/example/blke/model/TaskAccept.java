/*
 * Read-only reply with a type int, a message and a nested AcceptData holding a style and id; no
 * setters exist, so values come only from deserialization or reflection.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TaskAccept implements Serializable {

    @Expose
    private int type;
    @Expose
    private String msg;
    @Expose
    private AcceptData data;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public AcceptData getData() {
        return data;
    }

    /**
     * Inner, non-static class, so each AcceptData instance keeps a reference to its enclosing
     * TaskAccept; like its parent it only exposes getters.
     */
    public class AcceptData {
       @Expose
       private String style;
       @Expose
       private String id;

        public String getStyle() {
            return style;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "AcceptData{" +
                    "style='" + style + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * data prints through AcceptData's toString, or as null when absent.
     */
    @Override
    public String toString() {
        return "TaskAccept{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
