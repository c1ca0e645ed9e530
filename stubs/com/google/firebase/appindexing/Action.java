// Stand-in for Firebase App Indexing: a user action (e.g. viewing a page of the app), built with
// com.google.firebase.appindexing.builders.Actions.
package com.google.firebase.appindexing;

public interface Action {
}
