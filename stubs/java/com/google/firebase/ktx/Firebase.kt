// Stand-in for Firebase's Kotlin entry point (firebase-common-ktx), which no registry serves:
// only what the app calls. The products hang their accessors on it as extensions.
package com.google.firebase.ktx

object Firebase
