/*
 * Pairs two JSON lists under the keys dnaData and myDna, since no @SerializedName renames them:
 * DnaDataModel groups and DnaMyModel entries.
 */
package com.example.blke.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class DnaModel implements Serializable {


    @Expose
    public List<DnaDataModel> dnaData;
    @Expose
    public List<DnaMyModel>   myDna;

    @Override
    public String toString() {
        return "DnaModel{" +
                "dnaData=" + dnaData +
                ", myDna=" + myDna +
                '}';
    }
}
