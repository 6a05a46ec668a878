/*
 * Declares an empty interface with no members for ad types to implement.
 */
package com.selrivio.ads

interface Ad {
}
