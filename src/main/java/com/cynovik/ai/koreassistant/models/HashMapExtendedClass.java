/*
 * Names HashMap<String, String> as a concrete class, adding no members of its own.
 */
package com.cynovik.ai.koreassistant.models;

import java.util.HashMap;

public class HashMapExtendedClass extends HashMap<String, String> {
}
