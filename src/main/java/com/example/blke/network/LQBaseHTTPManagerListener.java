/*
 * Callback run with the finished request, after either success or failure.
 */
package com.example.blke.network;

public interface LQBaseHTTPManagerListener {
    void run(LQBaseRequest request);
}
