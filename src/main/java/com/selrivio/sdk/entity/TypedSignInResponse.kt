package com.selrivio.sdk.entity

/**
 * Result of a typed sign-in. On failure [errorCode] is one of the ERROR_* constants
 * below and [error] describes the failure.
 */
data class TypedSignInResponse(
	val isSuccess: Boolean = false,
	val created: Boolean = false,
	val user: User? = null,
	val errorCode: Int = 0,
	val error: String? = null,
) {
	/**
	 * These codes are the values of errorCode on failure; the default 0 matches none of them.
	 */
	companion object {
		const val ERROR_NOT_ANONYMOUS = 1
		const val ERROR_NOT_A_GUEST = 2
		const val ERROR_RETRYABLE = 3
		const val ERROR_UNSUPPORTED_TYPE = 4
	}
}
