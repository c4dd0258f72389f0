/*
 * Derives display data for a mood face from its code. The code's digit picks a colour group, the
 * case of its first letter marks it as animated, and the code also selects a raw animation
 * resource and a title. bindFaceExtras looks the code up in MaterialConfig, packs the material
 * into FaceExtraData, stores it on the diary as JSON and saves the diary; getFaceExtras reads that
 * JSON back.
 */
package com.solnevik.mooda.utils

import com.blankj.utilcode.util.GsonUtils
import com.simple.spiderman.SpiderMan
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.FaceBean
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.configs.MaterialConfig
import com.solnevik.mooda.db.DiaryDB

object FaceUtils {

    /**
     * Digits that select each colour group in getColor. Digits outside these three lists, such as
     * 0, fall back to RED.
     */
    private val yellowColors = mutableListOf<Int>(1,3,5)

    private val redColors = mutableListOf<Int>(2,6,8)

    private val blueColors = mutableListOf<Int>(4,7,9)

    fun getColor(code :String?): FaceBean.FaceColor {
        if (code.isNullOrEmpty()){
            return FaceBean.FaceColor.RED
        }
        try {
            // Multi-character codes use their second character as the digit, so a3 gives 3 and
            // YELLOW; a single character is parsed whole. A non-digit throws
            // NumberFormatException, which is passed to SpiderMan.show and ends in RED.
            val numberOfCode = if (code.length != 1) {
                code.substring(1, 2).toInt()
            } else {
                code.toInt() //单字符编码直接解析
            }
            if (yellowColors.contains(numberOfCode)){
                return FaceBean.FaceColor.YELLOW
            }
            if (redColors.contains(numberOfCode)){
                return FaceBean.FaceColor.RED
            }
            if (blueColors.contains(numberOfCode)){
                return FaceBean.FaceColor.BLUE
            }
        }catch (e :Exception){
            SpiderMan.show(e)
            e.printStackTrace()
        }
        return FaceBean.FaceColor.RED
    }

    fun isDynamic(faceCode :String):Boolean{
        // An uppercase first letter marks an animated face, as in A1. The code must be non-empty,
        // or the indexing throws.
        return faceCode[0].isUpperCase()
    }

    fun bindFaceExtras(diary: DiaryEntity){
        val faceData = MaterialConfig.findFaceMaterial(diary.FaceCode)
        // Without a matching material the diary is left unchanged and is not saved.
        if (faceData != null) {
            val faceExtraData = createFaceExtras(faceData,isDynamic(diary.FaceCode))
            val  extrasJson = GsonUtils.toJson(faceExtraData)
            LogHelper.debug("extrasJson == $extrasJson")
            diary.faceExtraData = extrasJson
            DiaryDB.insertOrUpdateDiary(diary)
        }
    }

    fun createFaceExtras(material: MaterialBean.MaterialData, isGif :Boolean):FaceExtraData{
        return FaceExtraData(
            code = material.code,
            name = material.name,
            isGIF = isGif,
            imgUrl = material.picture,
            gifUrl = material.gifPicture
        )
    }

    /**
     * The animated picture of a face code: a raw resource named after the code (face_a1 ...), or gif_main when the
     * app has none under that name.
     */
    fun getGifRes(faceCode: String?): Int {
        val app = App.get()
        val id = app.resources.getIdentifier("face_${faceCode.orEmpty().lowercase()}", "raw", app.packageName)
        return if (id != 0) id else R.raw.gif_main
    }

    /** The name of a face, as its material gives it; empty when no material has that code. */
    fun getGifTitle(faceCode: String): String = MaterialConfig.findFaceMaterial(faceCode)?.name.orEmpty()

    fun getFaceExtras(json:String):FaceExtraData?{
        // Turns the JSON stored by bindFaceExtras back into FaceExtraData.
        return GsonUtils.fromJson(json,FaceExtraData::class.java)
    }
}
