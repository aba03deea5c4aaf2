/*
 * Offers one shared Companion instance through a static field, used as
 * InvitationManager.Companion.getInvitationCode().
 */
package com.ss.berris.invitation;

public class InvitationManager {
    public static final Companion Companion = new Companion();

    public static class Companion {
        /** No invitation is recorded in this app: empty. */
        public String getInvitationCode() {
            return "";
        }
    }
}
