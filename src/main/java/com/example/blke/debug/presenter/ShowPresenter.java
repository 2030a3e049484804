/*
 * Contract that the debug show screen drives: start loads the records and filter narrows them.
 */
package com.example.blke.debug.presenter;

/**
 * log/http显示页的presenter
 */
public interface ShowPresenter {
    void start();

    /* 只留key或value含有text的log */
    void filter(String text);
}
