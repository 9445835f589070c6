/*
 * Four sides a line can face: top, left, bottom, right.
 */
package com.cynovik.ai.koreassistant.multilamp.shapes;

public enum LIneOrientation {
    Top,
    Left,
    Bottom,
    Right;
}
