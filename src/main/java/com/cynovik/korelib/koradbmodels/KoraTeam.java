package com.cynovik.korelib.koradbmodels;

import com.cynovik.korelib.teams.models.Teams;

/**
 * A team as the teams list shows it: the team with its pending approvals and the user's access.
 */
public class KoraTeam extends Teams {
    private int pendingActions;
    private MyAccess myAccess;

    public int getPendingActions() {
        return pendingActions;
    }

    public MyAccess getMyAccess() {
        return myAccess;
    }

    /** The user's privilege in the team (5 owner, 3 admin, 0 member). */
    public class MyAccess {
        private int privilege;

        public int getPrivilege() {
            return privilege;
        }

        public void setPrivilege(int privilege) {
            this.privilege = privilege;
        }
    }
}
