/*
 * HTTP methods a request can ask for; LQBaseHTTPManager maps each one to a client call.
 */
package com.example.blke.network;

public enum LQRequestMethod{
    LQ_QUEST_METHOD_POST,
    LQ_QUEST_METHOD_GET,
    LQ_QUEST_METHOD_DELETE,
    LQ_QUEST_METHOD_PUT,
    LQ_QUEST_METHOD_HEAD,
    LQ_QUEST_METHOD_PATCH
}
