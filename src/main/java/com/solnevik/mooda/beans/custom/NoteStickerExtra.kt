package com.solnevik.mooda.beans.custom

import com.blankj.utilcode.util.GsonUtils

data class NoteStickerExtra(val code: String, val coverPicture: String, val picture: String) {
    companion object {
        /**
         * Both directions use GsonUtils with this same class, pairing fromJson with toJson.
         */
        fun fromJson(json: String): NoteStickerExtra =
            GsonUtils.fromJson(json, NoteStickerExtra::class.java)
    }

    fun toJson(): String = GsonUtils.toJson(this)
}
