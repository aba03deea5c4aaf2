/*
 * Holds a signed-in user's profile. The constructor sets id, email, name and photo, and leaves
 * invitationCode null and points at 0 until they are assigned.
 */
package indi.shinado.piping.account;

import android.content.Context;

public class UserInfo {
    public String id;
    public String email;
    public String name;
    public String photo;
    public String invitationCode;
    public int points;

    public UserInfo(String id, String email, String name, String photo) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.photo = photo;
    }

    public void putPoints(Context context, int points) {
        // Only the field changes; the context is not used and nothing is saved.
        this.points = points;
    }
}
