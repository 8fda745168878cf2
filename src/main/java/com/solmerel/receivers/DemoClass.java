/*
 * Declares an empty public class with no fields or methods.
 */
package com.solmerel.receivers;

public class DemoClass {
}
