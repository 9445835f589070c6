package com.cynovik.ai.koreassistant.models;

/**
 * The reordered widgets as they are kept on the device.
 */
public class MainWidgetDataModel {
}
