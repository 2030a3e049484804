/*
 * Holds one path string from the constructor, read by getPath; the empty constructor leaves it
 * null.
 */
package com.example.blke.model;

public class UpdateUploadData {
    private String path;

    public UpdateUploadData() {

    }
    public UpdateUploadData(String data) {
        this.path = data;
    }

    public String getPath() {
        return path;
    }
}
