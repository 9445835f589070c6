package kore.botssdk.models;

/**
 * A button of a bot's form_actions template.
 */
public class FormActionTemplate {
}
