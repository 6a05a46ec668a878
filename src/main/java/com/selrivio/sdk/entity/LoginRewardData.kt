/*
 * Mutable login reward holder whose two fields both default to zero.
 */
package com.selrivio.sdk.entity

class LoginRewardData @JvmOverloads constructor(var img:Int=0,var rewardCount:Long = 0L)
