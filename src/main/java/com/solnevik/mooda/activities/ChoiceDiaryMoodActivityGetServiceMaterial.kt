/*
 * Loads face material from the API on the IO dispatcher and shows it, or falls back to the backup
 * material when the request fails or returns no main data.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.configs.MaterialConfig
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChoiceDiaryMoodActivity.getServiceMaterial() {
    val baseBean =
        withContext(Dispatchers.IO) {
            App.mainApi.getMaterial(1, "")
        }
    // Runs before both branches, so the loading state clears on fallback as well as on success.
    hideLoading()
    if (baseBean.isFailure()) {
        getBackupMaterial()
        return
    }
    // The !! throws if a non-failure response carries null data.
    val materialBean = baseBean.data!!
    if (materialBean.mainData.isNullOrEmpty()) {
        getBackupMaterial()
        return
    }
    showMaterial(materialBean)

    //只有在正常请求的情况下保存Sp
    MaterialConfig.faceMaterial = materialBean
    MaterialConfig.materialSp.put("key_face", GsonUtils.toJson(materialBean))
}
