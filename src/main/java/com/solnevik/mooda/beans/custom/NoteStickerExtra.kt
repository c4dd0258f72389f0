package com.solnevik.mooda.beans.custom

import common.util.json.helper.JsonUtils

data class NoteStickerExtra(val code: String, val coverPicture: String, val picture: String) {
    companion object {
        /**
         * Both directions use JsonUtils with this same class, pairing fromJson with toJson.
         */
        fun fromJson(json: String): NoteStickerExtra =
            JsonUtils.fromJson(json, NoteStickerExtra::class.java)
    }

    fun toJson(): String = JsonUtils.toJson(this)
}
