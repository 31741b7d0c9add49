// Stand-in for Firebase App Indexing (not served here): an item handed to the index.
package com.google.firebase.appindexing;

public interface Indexable {
}
