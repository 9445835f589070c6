/*
 * Declares one private title string with no constructor, getter or setter.
 */
package com.cynovik.ai.koreassistant.models;

public class HelpTemplateModel {
    private String title;
}
