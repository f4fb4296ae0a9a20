/*
 * The request code that GhostAndroidAppFragment requests use; callers raise it before each request.
 */
package com.dravator.basic.common.ghost

object Ghost {
    var requestCode: Int = 0
}
