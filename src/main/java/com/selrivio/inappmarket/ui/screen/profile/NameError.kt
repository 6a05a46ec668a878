/*
 * Names two name errors: too short and already existing.
 */
package com.selrivio.inappmarket.ui.screen.profile

enum class NameError { TooShort, AlreadyExists }
