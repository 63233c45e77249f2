// Stand-in for Firebase Realtime Database's QuerySpec: the query a listen is for.
package com.google.firebase.database.core.view;

public class QuerySpec {
}
