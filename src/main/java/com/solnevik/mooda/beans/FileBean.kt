/*
 * Wraps a single file URL in one mutable field.
 */
package com.solnevik.mooda.beans

data class FileBean(
    var Url: String
)
