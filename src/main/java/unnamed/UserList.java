package unnamed;

import java.util.List;

/** The user names an ONVIF device lists in GetUsers, in response order. */
public final class UserList {
    public final List<String> names;

    public UserList(List names) {
        this.names = names;
    }
}
