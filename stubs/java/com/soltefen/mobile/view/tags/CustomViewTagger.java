// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// The app only hands it on.
package com.soltefen.mobile.view.tags;

public class CustomViewTagger {
}
