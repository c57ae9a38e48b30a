/*
 * An empty singleton object with no members and no state.
 */
package com.lorsalin.farmgame

object AppManger {
}
