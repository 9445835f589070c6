package kore.botssdk.models;

/**
 * The signed-in user's first and last name.
 */
public class UserNameModel {
    private String fN;
    private String lN;

    public void setfN(String fN) {
        this.fN = fN;
    }

    public void setlN(String lN) {
        this.lN = lN;
    }
}
