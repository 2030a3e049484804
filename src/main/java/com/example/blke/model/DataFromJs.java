/*
 * Holds a message passed from JavaScript as JSON: a cmd string and a nested DataJS payload. Every
 * payload value arrives as a String, even ones like number and task_id, so any numeric use needs
 * parsing first.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DataFromJs implements Serializable {

    @Expose
    public String cmd;
    /**
     * DataJS is an inner, non-static class, so each payload instance is tied to an enclosing
     * DataFromJs object.
     */
    @Expose
    public DataJS data;

    /**
     * Puts data's own toString output after cmd; a null data prints as null.
     */
    @Override
    public String toString() {
        return "DataFromJs{" +
                "cmd='" + cmd + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * js 交互通讯数据
     */
    public class DataJS implements Serializable {
        @Expose
        public String info;
        @Expose
        public String link;
        @Expose
        public String title;
        @Expose
        public String content;
        @Expose
        public String left_btn;
        @Expose
        public String left_cmd;
        @Expose
        public String right_btn;
        @Expose
        public String right_cmd;
        @Expose
        public String state;
        @Expose
        public String task_id;
        @Expose
        public String url;
        @Expose
        public String number;

        /**
         * Lists all twelve payload fields in declaration order, each in single quotes.
         */
        @Override
        public String toString() {
            return "DataJS{" +
                    "info='" + info + '\'' +
                    ", link='" + link + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", left_btn='" + left_btn + '\'' +
                    ", left_cmd='" + left_cmd + '\'' +
                    ", right_btn='" + right_btn + '\'' +
                    ", right_cmd='" + right_cmd + '\'' +
                    ", state='" + state + '\'' +
                    ", task_id='" + task_id + '\'' +
                    ", url='" + url + '\'' +
                    ", number='" + number + '\'' +
                    '}';
        }
    }
}
