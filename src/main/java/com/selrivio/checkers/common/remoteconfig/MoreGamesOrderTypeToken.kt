/*
 * Gson type token that describes a list of integers for JSON parsing.
 */
package com.selrivio.checkers.common.remoteconfig

import com.google.gson.reflect.TypeToken

internal class MoreGamesOrderTypeToken : TypeToken<List<Int>>() {}
