/*
 * Pairs an email address with feedback text as two read-only strings.
 */
package com.selrivio.checkers.model

class FeedbackData(
    val email: String,
    val feedback: String
)
