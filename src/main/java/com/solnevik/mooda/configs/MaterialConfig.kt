/*
 * Keeps the app's material lists (stickers, faces, note stickers, wallpapers, fonts), each stored
 * as a JSON string in one SharedPreferences file and parsed with Gson when read. Each getter
 * returns its in-memory field if another part of the app has set it. Otherwise it parses the
 * stored string, but it does not assign the result back to the field, so every call re-reads and
 * re-parses while the field stays null. loadMaterialCodes and findFaceMaterial both build on
 * getFaceMaterial. The diary sticker history is kept separately, as a JSON set.
 */
package com.solnevik.mooda.configs

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.ext.readAssetText

object MaterialConfig {

    /**
     * One preferences file shared by every getter here; it is opened on first use.
     */
    val materialSp: SPUtils by lazy {
        SPUtils.getInstance("material_config")
    }

    //表情贴纸，按code索引
    val materialsByCode = HashMap<String, MaterialBean.MaterialData>()

    /**
     * Fills materialsByCode from the face material once, and does nothing while the map already
     * has entries. If the face material is missing or has no groups, the method returns with the
     * map still empty, so a later call tries again. When two entries share a code, the later one
     * overwrites the earlier. Keys are matched case-sensitively, unlike findFaceMaterial.
     */
    fun loadMaterialCodes() {
        if (materialsByCode.isNotEmpty()) {
            return
        }
        val materials: MaterialBean = getFaceMaterial() ?: return
        val mainData: List<MaterialBean.MainData> = materials.mainData ?: return
        if (mainData.isEmpty()) {
            return
        }
        for (item in mainData) {
            val itemData = item.materialData
            if (itemData.isNullOrEmpty()) {
                continue
            }
            for (data in itemData) {
                materialsByCode[data.code] = data
            }
        }
    }


    /**
     * 缓存到SP中的本地列表
     */
    @JvmField var stickerMaterial: MaterialBean? = null
    @JvmField var faceMaterial: MaterialBean? = null
    @JvmField var noteStickerMaterial: MaterialBean? = null    //记事美化贴纸
    @JvmField var wallpaperMaterial: MaterialBean? = null  //壁纸
    @JvmField var fontMaterial: MaterialBean? = null

    fun getStickerMaterial(): MaterialBean? {
        if (stickerMaterial != null) {
            return stickerMaterial
        }
        val s = materialSp.getString("key_sticker")
        if (s.isNullOrEmpty()) {
            return null
        }
        // Malformed JSON is not caught here, unlike in getHistoryStickers.
        return GsonUtils.fromJson(s, MaterialBean::class.java)
    }

    /**
     * The face material with this code; the code's case (animated or static face) doesn't matter.
     */
    fun findFaceMaterial(faceCode: String): MaterialBean.MaterialData? {
        // Flattens every group's entries into one list and returns the first entry whose code
        // matches. It returns null if there is no face material or no match. For example, "ABC"
        // finds an entry coded "abc".
        return getFaceMaterial()?.mainData?.flatMap { it.materialData.orEmpty() }
            ?.find { it.code.equals(faceCode, ignoreCase = true) }
    }

    fun getFaceMaterial(): MaterialBean? {
        if (faceMaterial != null) {
            return faceMaterial!!
        }
        val s = materialSp.getString("key_face")
        if (s.isNullOrEmpty()) {
            return null
        }
        val material = GsonUtils.fromJson(s, MaterialBean::class.java)
        return material
    }

    fun getNoteStickerMaterial(): MaterialBean? {
        if (noteStickerMaterial != null) {
            return noteStickerMaterial!!
        }
        val s = materialSp.getString("key_note_sticker")
        var material: MaterialBean?
        if (!s.isNullOrEmpty()) {
            // Stored JSON takes priority. The asset backup is read only when the preference is
            // missing or empty.
            material = GsonUtils.fromJson(s, MaterialBean::class.java)
        } else {
            // SP中没有时读取assets中的备份
            val string = App.get().assets.readAssetText("note_sticker_backup.json")
            // An empty or missing asset gives null. The parsed fallback is not cached either, so
            // the asset is read again on the next call.
            material = if (!string.isNullOrEmpty()) {
                GsonUtils.fromJson(string, MaterialBean::class.java)
            } else {
                null
            }
        }
        return material
    }

    fun getWallpaperMaterial(): MaterialBean? {
        if (wallpaperMaterial != null) {
            return wallpaperMaterial
        }
        val s = materialSp.getString("key_wallpaper")
        if (s.isNullOrEmpty()) {
            return null
        }
        return GsonUtils.fromJson(s, MaterialBean::class.java)
    }

    fun getFontMaterial(): MaterialBean? {
        if (fontMaterial != null) {
            return fontMaterial
        }
        val s = materialSp.getString("key_font")
        if (s.isNullOrEmpty()) {
            return null
        }
        return GsonUtils.fromJson(s, MaterialBean::class.java)
    }

    fun getHistoryStickers(): MutableSet<MaterialBean.MaterialData> {
        // The "" default makes the string non-null, so an absent key returns a new empty set.
        val string = materialSp.getString("history_diary_stickers", "")
        if (string.isEmpty()) {
            return mutableSetOf()
        }
        return try {
            // The TypeToken keeps the generic element type, which erasure would otherwise lose, so
            // Gson builds MaterialData objects and not plain maps.
            val type = object : TypeToken<MutableSet<MaterialBean.MaterialData>>() {}.type
            return GsonUtils.fromJson<MutableSet<MaterialBean.MaterialData>>(string, type)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse failure falls back to an empty set rather than propagating.
            mutableSetOf()
        }
    }

}
