/*
 * Declares a class that has no members, state or behavior.
 */
package com.selrivio.checkers.view.activity

class HowToPlayActivity {
}
