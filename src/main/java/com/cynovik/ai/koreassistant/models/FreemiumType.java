/*
 * Defines three constants, cardViewType, alertDialogType and normalType, with no fields or
 * methods.
 */
package com.cynovik.ai.koreassistant.models;

public enum FreemiumType {
    cardViewType,
    alertDialogType,
    normalType

}
