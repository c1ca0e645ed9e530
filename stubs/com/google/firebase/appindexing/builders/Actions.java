// Stand-in for Firebase App Indexing: builds the actions reported through FirebaseUserActions.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public class Actions {

    /**
     * A "view" action: the user looks at the page called name at url.
     */
    public static Action newView(final String name, final String url) {
        return new Action() {
            @Override
            public String toString() {
                return "ViewAction{name=" + name + ", url=" + url + "}";
            }
        };
    }
}
