/*
 * Holds a font's id, name, optional URL, picture and size.
 */
package com.solnevik.mooda.beans

data class FontDataBean(
    var Id: Int,
    var Name: String,
    var Url: String?,
    var Picture: String,
    var Size: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isChecked = false

    companion object
}
