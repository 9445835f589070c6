package kore.botssdk.models;

import java.io.Serializable;

/**
 * A calendar row as the cards hand it on.
 */
public class BaseCalenderTemplateModel implements Serializable {
}
