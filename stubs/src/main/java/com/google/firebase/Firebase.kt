// Stand-in for Firebase's Kotlin entry object `Firebase` (firebase-common-ktx): the receiver of the
// per-product extension properties such as `Firebase.functions`.
package com.google.firebase

object Firebase
