/*
 * A nearby machine record filled from JSON, where the key no fills num, or built and changed in
 * code through getters and setters. The copy constructor duplicates all six fields, and equals and
 * hashCode treat two records as the same when oid and isRecord match, so a hash set or map keeps
 * at most one record per oid and flag pair.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：附近的售货机
 */
public class NearAutomatModel implements Serializable {
    public String getOid() {
        return oid;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isRecord() {
        return isRecord;
    }

    @Expose
    public String oid;
    @Expose
    public String address;
    @Expose
    public String title;
    @Expose
    @SerializedName("no")
    public String num;
    @Expose
    public int distance;
    @Expose
    public boolean isRecord;

    /**
     * Copies each field; the String references are shared, which matters little since Strings are
     * immutable. origin must be non-null or the first read throws.
     */
    public NearAutomatModel(NearAutomatModel origin){
        this.oid = origin.oid;
        this.address = origin.address;
        this.title = origin.title;
        this.num = origin.num;
        this.distance = origin.distance;
        this.isRecord = origin.isRecord;
    }
    public NearAutomatModel(){
    }

    public void setOid(String str){
        this.oid = str;
    }
    public void setAddress(String str){
        this.address = str;
    }
    public void setTitle(String str){
        this.title = str;
    }
    public void setNum(String str){
        this.num = str;
    }
    public void setDistance(int num){
        this.distance = num;
    }
    public void setIsRecord(boolean record){
        this.isRecord = record;
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not a NearAutomatModel, including null, is unequal, since instanceof is
        // false for null.
        if(o instanceof  NearAutomatModel) {
            NearAutomatModel other = (NearAutomatModel) o;
            // address, title, num and distance are ignored, so two records with the same oid and
            // flag but distances 100 and 900 still compare equal.
            if (other.oid.equals(this.oid) && other.isRecord == this.isRecord) {
                return true;
            }
        }
        return false;
    }

    /** Matches equals: built from oid and isRecord only. */
    @Override
    public int hashCode() {
        return (oid == null ? 0 : oid.hashCode()) * 31 + (isRecord ? 1 : 0);
    }

    /**
     * isRecord is not printed, even though equals depends on it.
     */
    @Override
    public String toString() {
        return "NearAutomatModel{" +
                "oid='" + oid + '\'' +
                ", address='" + address + '\'' +
                ", title='" + title + '\'' +
                ", num='" + num + '\'' +
                ", distance=" + distance +
                '}';
    }
}
