/*
 * Callback with separate no-argument hooks for an operation's success or failure.
 */
package com.selrivio.checkers.model

interface SyncCallback {
    fun success()

    fun failure()
}
