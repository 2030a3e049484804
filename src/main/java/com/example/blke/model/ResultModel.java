/*
 * An empty Serializable type with no fields or methods.
 */
package com.example.blke.model;

import java.io.Serializable;

public class ResultModel implements Serializable {
}
