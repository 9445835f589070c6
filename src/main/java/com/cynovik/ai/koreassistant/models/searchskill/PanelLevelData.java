package com.cynovik.ai.koreassistant.models.searchskill;

/**
 * The panel a card is shown in: its id, skill and name, as the cards hand them to the server.
 */
public class PanelLevelData {
    private String _id;
    private String skillId;
    private String name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
