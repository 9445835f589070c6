/*
 * An empty class that declares no fields or methods.
 */
package com.cynovik.kora.workassistant;

public class DataBindingInfo {
}
