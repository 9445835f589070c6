package kore.botssdk.models;

import java.io.Serializable;

/**
 * A knowledge collection; its rows are handed on by the cards.
 */
public class KnowledgeCollectionModel implements Serializable {
    public static class DataElements implements Serializable {
        private String question;
        private java.util.List<AnswerPayload> answerPayload;
        private boolean isSuggestive;

        public String getQuestion() {
            return question;
        }

        public java.util.List<AnswerPayload> getAnswerPayload() {
            return answerPayload;
        }

        // An answer the assistant suggests rather than one a person wrote.
        public boolean isSuggestive() {
            return isSuggestive;
        }
    }

    /**
     * One answer to a question, as text.
     */
    public static class AnswerPayload implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * A collection's questions with their answers.
     */
    public static class Elements implements Serializable {
        private java.util.ArrayList<DataElements> data;

        public java.util.ArrayList<DataElements> getData() {
            return data;
        }
    }
}
