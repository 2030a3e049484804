/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.example.blke.util.http;

public interface HttpResponseInterface {
}
