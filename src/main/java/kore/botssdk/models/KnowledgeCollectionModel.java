package kore.botssdk.models;

import java.io.Serializable;

/**
 * A knowledge collection; its rows are handed on by the cards.
 */
public class KnowledgeCollectionModel implements Serializable {
    public static class DataElements implements Serializable {
    }
}
