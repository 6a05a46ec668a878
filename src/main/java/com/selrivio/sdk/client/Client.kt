package com.selrivio.sdk.client

/** Marks the SDK's feature clients (user, leaderboards, achievements…) that `SelriVioSDK` hands out. */
interface Client
