/*
 * Holds a tab's type, title and count with one field per kind of result; nothing here ties type to
 * a list, so a getter for a kind the server left out returns null.
 */
package kore.botssdk.models;

import java.util.ArrayList;

/**
 * One tab of the universal search's results: its kind (type: Article, MeetingNotes, Email,
 * Files, KnowledgeCollection, Skill), title and count, and the results of that kind.
 */
public class KoraUniversalSearchModel {
    private String type;
    private String title;
    /**
     * Read as sent, not derived from any list's size, so it may differ from how many results are
     * held.
     */
    private int count;
    private ArrayList<CalEventsTemplateModel> meetingNotes;
    private ArrayList<EmailModel> emails;
    private ArrayList<KnowledgeDetailModel> knowledge;
    private ArrayList<KaFileLookupModel> files;
    /**
     * Collection results come wrapped in Elements, whose data list holds the question rows, unlike
     * the plain lists of the other kinds.
     */
    private KnowledgeCollectionModel.Elements knowledgeCollection;
    private ArrayList<UniversalSearchSkillModel> skillModel;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<CalEventsTemplateModel> getMeetingNotes() {
        return meetingNotes;
    }

    public ArrayList<EmailModel> getEmails() {
        return emails;
    }

    public ArrayList<KnowledgeDetailModel> getKnowledge() {
        return knowledge;
    }

    public ArrayList<KaFileLookupModel> getFiles() {
        return files;
    }

    public KnowledgeCollectionModel.Elements getKnowledgeCollection() {
        return knowledgeCollection;
    }

    public ArrayList<UniversalSearchSkillModel> getSkillModel() {
        return skillModel;
    }
}
