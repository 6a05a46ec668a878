// Stand-in for the Realtime Database's ServerValue: the placeholder the database fills in with the
// current time when a write lands.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /**
     * Firebase also offers increment(); absent here.
     */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
