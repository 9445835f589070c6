/*
 * Carries the fields for a single FAQ entry: a main question and answer, identifiers for the
 * knowledge task and stream, a leafterm string, and parallel lists of sub-questions and
 * sub-answers. The question and answer types are inner classes declared here, so each instance of
 * them is tied to an enclosing CreateFaqModel. No constructor is declared, so every field starts
 * null and callers fill it through the setters before use.
 */
package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;

public class CreateFaqModel {
    QuestionModel questionPayload;
    /**
     * The accessors for this field are named getAnswersModel and setAnswersModel rather than after
     * the field, so anything that maps by field name sees answerPayload.
     */
    AnswersModel answerPayload;
    String knowledgeTaskId;
    String streamId;
    String leafterm;
    /**
     * subQuestions and subAnswers are separate lists with no link kept between them; any pairing
     * by index is up to callers.
     */
    ArrayList<QuestionModel> subQuestions;
    ArrayList<AnswersModel> subAnswers;


    public QuestionModel getQuestionPayload() {
        return questionPayload;
    }

    public void setQuestionPayload(QuestionModel questionPayload) {
        this.questionPayload = questionPayload;
    }

    public AnswersModel getAnswersModel() {
        return answerPayload;
    }

    public void setAnswersModel(AnswersModel answerPayload) {
        this.answerPayload = answerPayload;
    }

    public String getKnowledgeTaskId() {
        return knowledgeTaskId;
    }

    public void setKnowledgeTaskId(String knowledgeTaskId) {
        this.knowledgeTaskId = knowledgeTaskId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getLeafterm() {
        return leafterm;
    }

    public void setLeafterm(String leafterm) {
        this.leafterm = leafterm;
    }

    public ArrayList<QuestionModel> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(ArrayList<QuestionModel> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public ArrayList<AnswersModel> getSubAnswers() {
        return subAnswers;
    }

    public void setSubAnswers(ArrayList<AnswersModel> subAnswers) {
        this.subAnswers = subAnswers;
    }

    /**
     * Non-static inner class: creating one outside this class needs an enclosing instance, as in
     * faq.new AnswersModel().
     */
    public class AnswersModel {
        String text;
        String type;
        String channel;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

    }

    public class QuestionModel {
        String question;
        /**
         * Raw ArrayList, so the element type of tags is not checked at compile time and reads
         * return Object.
         */
        ArrayList tags;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public ArrayList getTags() {
            return tags;
        }

        public void setTags(ArrayList tags) {
            this.tags = tags;
        }
    }

}
