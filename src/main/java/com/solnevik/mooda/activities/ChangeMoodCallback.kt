/*
 * Applies a mood picked through navigation to the diary being edited: shows its face, copies the
 * material name into the title and stores the face data as JSON.
 */
package com.solnevik.mooda.activities

import android.widget.EditText
import app.ads.FaceHelper
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.nav.NewDiaryNav

internal class ChangeMoodCallback(
    private val activity: AddOrUpdateDiaryActivity
) : (NewDiaryNav) -> Unit {
    override fun invoke(nav: NewDiaryNav) {
        val faceExtraData = FaceHelper.buildFaceExtraData(nav.material, nav.isGif)
        activity.showFace(faceExtraData)
        activity.findViewById<EditText>(R.id.etDiaryTitle).setText(nav.material.name)
        // Puts the cursor after the inserted name so typing continues from there.
        activity.findViewById<EditText>(R.id.etDiaryTitle).setSelection(activity.findViewById<EditText>(R.id.etDiaryTitle).length())
        activity.mDiary.faceExtraData = faceExtraData.toJson()
    }
}
