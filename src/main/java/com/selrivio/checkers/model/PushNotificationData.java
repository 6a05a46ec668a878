/*
 * Empty marker interface that declares no members for implementers to supply.
 */
package com.selrivio.checkers.model;

public interface PushNotificationData {
}
