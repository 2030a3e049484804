/*
 * Wraps one DnaMyModel, returned by getDnadata; the no-argument constructor leaves that value
 * null.
 */
package com.example.blke.model;

public class DnaDataEvent {
    private DnaMyModel dnaMyModel;

    public DnaDataEvent() {
    }

    public DnaDataEvent(DnaMyModel data) {
        this.dnaMyModel = data;
    }

    public DnaMyModel getDnadata() {
        return dnaMyModel;
    }
}
