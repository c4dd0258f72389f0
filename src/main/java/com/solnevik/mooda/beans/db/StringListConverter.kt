/*
 * Lets ObjectBox store a List<String> property as one JSON text column through Gson. Reading turns
 * null, empty or unparsable text into an empty list, and writing turns a null or empty list into
 * "". An empty list therefore round-trips, but a null list comes back as an empty one.
 */
package com.solnevik.mooda.beans.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.objectbox.converter.PropertyConverter

class StringListConverter : PropertyConverter<List<String>, String> {
    override fun convertToEntityProperty(s: String?): List<String> {
        if (s == null || s.isEmpty()) {
            return emptyList()
        }
        val list: List<String>
        try {
            list = Gson().fromJson(s, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
        return list
    }

    override fun convertToDatabaseValue(list: List<String>?): String {
        if (list == null || list.isEmpty()) {
            return ""
        }
        var ret = ""
        try {
            ret = Gson().toJson(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }
}
