/*
 * Gson maps a task's status onto a single Boolean that defaults to false.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class TaskStatusBean (
    @SerializedName("Status")
    val status: Boolean = false,
)
