/*
 * Maps a face code to one of three colors, and stores a face's material details on its diary as
 * JSON. updateFaceExtraData finds the material by the upper-cased code, builds the extras through
 * buildFaceExtraData and saves the diary via DiaryRepo.
 */
package app.ads

import app.repo.DiaryRepo
import com.simple.spiderman.SpiderMan
import com.solnevik.mooda.beans.FaceBean.FaceColor
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.MaterialBean.MaterialData
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.configs.MaterialConfig
import com.blankj.utilcode.util.GsonUtils

object FaceHelper {

    val YELLOW_CODES = listOf(1, 3, 5)
    val RED_CODES = listOf(2, 6, 8)
    val BLUE_CODES = listOf(4, 7, 9)

    fun getFaceColor(faceCode: String?): FaceColor {
        if (faceCode.isNullOrEmpty()) return FaceColor.RED

        try {
            // Longer codes use only their second character, so "a5" gives 5 and "12" gives 2. A
            // non-digit throws and ends at RED below.
            val code: Int = if (faceCode?.length != 1) {
                faceCode?.substring(1, 2)!!.toInt()
            } else {
                faceCode.toInt()
            }

            if (YELLOW_CODES.contains(code)) {
                return FaceColor.YELLOW
            }

            if (RED_CODES.contains(code)) {
                return FaceColor.RED
            }

            if (BLUE_CODES.contains(code)) {
                return FaceColor.BLUE
            }

        } catch (e: Exception) {
            SpiderMan.show(e)
            e.printStackTrace()
        }

        // Null, empty and unparsable codes, and digits in no list such as 0, all come out RED.
        return FaceColor.RED

    }

    fun updateFaceExtraData(diary: DiaryEntity) {
        // The lookup ignores case. The original code's first character only decides isUpper, and a
        // code with no material leaves the diary untouched.
        MaterialConfig.materialsByCode[diary.FaceCode.toUpperCase()]?.let {
            GsonUtils.toJson(
                buildFaceExtraData(it, diary.FaceCode[0].isUpperCase())
            ).let {extrasJson->
                "extrasJson == " + extrasJson
                diary.faceExtraData = extrasJson
                DiaryRepo.put(diary)
            }
        }
    }

    fun buildFaceExtraData(material: MaterialData, isUpper: Boolean): FaceExtraData {
        return FaceExtraData(
            material.code,
            material.name,
            isUpper,
            material.picture,
            material.gifPicture
        )
    }
}
