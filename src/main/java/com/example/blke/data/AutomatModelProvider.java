/*
 * Declares a class with no fields, constructors or methods.
 */
package com.example.blke.data;

public class AutomatModelProvider {

}
