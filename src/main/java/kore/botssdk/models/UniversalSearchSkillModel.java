package kore.botssdk.models;

/**
 * A skill the universal search found: its name and what it does.
 */
public class UniversalSearchSkillModel {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
