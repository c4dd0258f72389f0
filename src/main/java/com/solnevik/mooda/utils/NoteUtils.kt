/*
 * Holds a fixed table of note styles keyed by numeric strings and answers lookups against it. Each
 * getter reads one field of a NotePropertyBean and falls back to a fixed resource when the code
 * has no entry or the value is null, except the streak getter, whose -1 fallback tells
 * NoteLineDrawable to skip its stripes. createColorDrawable turns the chosen resources into a
 * rounded, stroked NoteLineDrawable, the sticker lists split the same table by its VIP flag, and
 * colorCode() steps a counter kept in App through the codes 0 to 7.
 */
package com.solnevik.mooda.utils

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.NotePropertyBean
import com.solnevik.mooda.beans.StickerBean
import me.simple.ktx.dp

object NoteUtils {

    /**
     * Keys run from "0" to "47", and each key equals its entry's code. mapOf keeps insertion
     * order, so the sticker lists below come back in key order. Entries 8 to 15 add a streak color
     * as the fifth argument, entries 12 to 15 pass a further true, and entries 16 to 47 give only
     * a sticker, some of them marked stickerIsVip.
     */
    val propertyBeans = mapOf<String, NotePropertyBean>(
        "0" to NotePropertyBean(
            "0",
            R.drawable.ic_note_sticker_0,
            R.color.colorNote_1,
            R.color.colorNote_stroke_1,
            finishedResId = R.color.colorNoteFinished_1
        ),
        "1" to NotePropertyBean(
            "1",
            R.drawable.ic_note_sticker_1,
            R.color.colorNote_2,
            R.color.colorNote_stroke_2,
            finishedResId = R.color.colorNoteFinished_2
        ),
        "2" to NotePropertyBean(
            "2",
            R.drawable.ic_note_sticker_2,
            R.color.colorNote_3,
            R.color.colorNote_stroke_3,
            finishedResId = R.color.colorNoteFinished_3
        ),
        "3" to NotePropertyBean(
            "3",
            R.drawable.ic_note_sticker_3,
            R.color.colorNote_4,
            R.color.colorNote_stroke_4,
            finishedResId = R.color.colorNoteFinished_4
        ),
        "4" to NotePropertyBean(
            "4",
            R.drawable.ic_note_sticker_4,
            R.color.colorNote_5,
            R.color.colorNote_stroke_5,
            finishedResId = R.color.colorNoteFinished_5
        ),
        "5" to NotePropertyBean(
            "5",
            R.drawable.ic_note_sticker_5,
            R.color.colorNote_6,
            R.color.colorNote_stroke_6,
            finishedResId = R.color.colorNoteFinished_6
        ),
        "6" to NotePropertyBean(
            "6",
            R.drawable.ic_note_sticker_6,
            R.color.colorNote_7,
            R.color.colorNote_stroke_7,
            finishedResId = R.color.colorNoteFinished_7
        ),
        "7" to NotePropertyBean(
            "7",
            R.drawable.ic_note_sticker_7,
            R.color.colorNote_8,
            R.color.colorNote_stroke_8,
            finishedResId = R.color.colorNoteFinished_8
        ),
        "8" to NotePropertyBean(
            "8",
            R.drawable.ic_note_sticker_8,
            R.color.colorNote_9,
            R.color.colorNote_stroke_9,
            R.color.colorNote_streak_9,
            R.color.colorNoteFinished_9
        ),
        "9" to NotePropertyBean(
            "9",
            R.drawable.ic_note_sticker_9,
            R.color.colorNote_10,
            R.color.colorNote_stroke_10,
            R.color.colorNote_streak_10,
            R.color.colorNoteFinished_10
        ),
        "10" to NotePropertyBean(
            "10",
            R.drawable.ic_note_sticker_10,
            R.color.colorNote_11,
            R.color.colorNote_stroke_11,
            R.color.colorNote_streak_11,
            R.color.colorNoteFinished_11
        ),
        "11" to NotePropertyBean(
            "11",
            R.drawable.ic_note_sticker_11,
            R.color.colorNote_12,
            R.color.colorNote_stroke_12,
            R.color.colorNote_streak_12,
            R.color.colorNoteFinished_12
        ),
        "12" to NotePropertyBean(
            "12",
            R.drawable.ic_note_sticker_12,
            R.color.colorNote_13,
            R.color.colorNote_stroke_13,
            R.color.colorNote_streak_13,
            R.color.colorNoteFinished_13,
            true
        ),
        "13" to NotePropertyBean(
            "13",
            R.drawable.ic_note_sticker_13,
            R.color.colorNote_14,
            R.color.colorNote_stroke_14,
            R.color.colorNote_streak_14,
            R.color.colorNoteFinished_14,
            true
        ),
        "14" to NotePropertyBean(
            "14",
            R.drawable.ic_note_sticker_14,
            R.color.colorNote_15,
            R.color.colorNote_stroke_15,
            R.color.colorNote_streak_15,
            R.color.colorNoteFinished_15,
            true
        ),
        "15" to NotePropertyBean(
            "15",
            R.drawable.ic_note_sticker_15,
            R.color.colorNote_16,
            R.color.colorNote_stroke_16,
            R.color.colorNote_streak_16,
            R.color.colorNoteFinished_16,
            true
        ),
        "16" to NotePropertyBean(
            "16",
            R.drawable.ic_note_sticker_16,
            stickerIsVip = true
        ),
        "17" to NotePropertyBean(
            "17",
            R.drawable.ic_note_sticker_17,
            stickerIsVip = true
        ),
        "18" to NotePropertyBean(
            "18",
            R.drawable.ic_note_sticker_18,
            stickerIsVip = true
        ),
        "19" to NotePropertyBean(
            "19",
            R.drawable.ic_note_sticker_19,
            stickerIsVip = true
        ),
        "20" to NotePropertyBean(
            "20",
            R.drawable.ic_note_sticker_20,
            stickerIsVip = true
        ),
        "21" to NotePropertyBean(
            "21",
            R.drawable.ic_note_sticker_21,
            stickerIsVip = true
        ),
        "22" to NotePropertyBean(
            "22",
            R.drawable.ic_note_sticker_22,
            stickerIsVip = true
        ),
        "23" to NotePropertyBean(
            "23",
            R.drawable.ic_note_sticker_23,
            stickerIsVip = true
        ),
        "24" to NotePropertyBean(
            "24",
            R.drawable.ic_note_sticker_24,
            stickerIsVip = true
        ),
        "25" to NotePropertyBean(
            "25",
            R.drawable.ic_note_sticker_25,
            stickerIsVip = true
        ),
        "26" to NotePropertyBean(
            "26",
            R.drawable.ic_note_sticker_26,
        ),
        "27" to NotePropertyBean(
            "27",
            R.drawable.ic_note_sticker_27,
        ),
        "28" to NotePropertyBean(
            "28",
            R.drawable.ic_note_sticker_28,
        ),
        "29" to NotePropertyBean(
            "29",
            R.drawable.ic_note_sticker_29,
            stickerIsVip = true
        ),
        "30" to NotePropertyBean(
            "30",
            R.drawable.ic_note_sticker_30,
            stickerIsVip = true
        ),
        "31" to NotePropertyBean(
            "31",
            R.drawable.ic_note_sticker_31
        ),
        "32" to NotePropertyBean(
            "32",
            R.drawable.ic_note_sticker_32
        ),
        "33" to NotePropertyBean(
            "33",
            R.drawable.ic_note_sticker_33
        ),
        "34" to NotePropertyBean(
            "34",
            R.drawable.ic_note_sticker_34,
            stickerIsVip = true
        ),
        "35" to NotePropertyBean(
            "35",
            R.drawable.ic_note_sticker_35,
            stickerIsVip = true
        ),
        "36" to NotePropertyBean(
            "36",
            R.drawable.ic_note_sticker_36,
            stickerIsVip = true
        ),
        "37" to NotePropertyBean(
            "37",
            R.drawable.ic_note_sticker_37,
            stickerIsVip = true
        ),
        "38" to NotePropertyBean(
            "38",
            R.drawable.ic_note_sticker_38,
            stickerIsVip = true
        ),
        "39" to NotePropertyBean(
            "39",
            R.drawable.ic_note_sticker_39
        ),
        "40" to NotePropertyBean(
            "40",
            R.drawable.ic_note_sticker_40
        ),
        "41" to NotePropertyBean(
            "41",
            R.drawable.ic_note_sticker_41
        ),
        "42" to NotePropertyBean(
            "42",
            R.drawable.ic_note_sticker_42
        ),
        "43" to NotePropertyBean(
            "43",
            R.drawable.ic_note_sticker_43
        ),
        "44" to NotePropertyBean(
            "44",
            R.drawable.ic_note_sticker_44
        ),
        "45" to NotePropertyBean(
            "45",
            R.drawable.ic_note_sticker_45,
            stickerIsVip = true
        ),
        "46" to NotePropertyBean(
            "46",
            R.drawable.ic_note_sticker_46,
            stickerIsVip = true
        ),
        "47" to NotePropertyBean(
            "47",
            R.drawable.ic_note_sticker_47,
            stickerIsVip = true
        )
    )

    /**
     * A sticker-only entry such as "20" yields whatever default NotePropertyBean gives colorResId;
     * it reaches the fallback only if that default is null.
     */
    fun getNoteColorRes(colorCode: String): Int {
        return propertyBeans[colorCode]?.colorResId ?: R.color.colorNote_1
    }

    /**
     * Same lookup for the finished-state color; codes with no entry get the first palette's
     * finished color.
     */
    fun getNoteFinishedColorRes(colorCode: String): Int {
        return propertyBeans[colorCode]?.finishedResId ?: R.color.colorNoteFinished_1
    }

    /**
     * Stroke color for the 1dp border that createColorDrawable adds to unfinished notes.
     */
    fun getNoteStrokeColorRes(colorCode: String): Int {
        return propertyBeans[colorCode]?.strokeColorResId ?: R.color.colorNote_stroke_1
    }

    /**
     * Returns -1 for codes with no entry; NoteLineDrawable treats -1 as no stripes, and
     * createColorDrawable passes this value on unchanged for unfinished notes.
     */
    fun getNoteStreakColorRes(code: String): Int {
        return propertyBeans[code]?.streakResId ?: -1
    }

    /**
     * Codes with no entry, or whose sticker value is null, get a fixed sticker drawable.
     */
    fun getNoteStickerRes(stickerCode: String): Int {
        return propertyBeans[stickerCode]?.stickerResId ?: R.drawable.ic_note_sticker_1
    }

    /**
     * Codes with no entry count as not VIP.
     */
    fun stickerIsVip(code: String): Boolean {
        return propertyBeans[code]?.stickerIsVip ?: false
    }

    /**
     * Parses the code as a number, so a non-numeric code throws NumberFormatException; "8" gives
     * false, and "9" or "47" gives true, whatever the table holds.
     */
    fun noteColorIsVip(code: String): Boolean {
        val current = code.toInt()
        return current >= 9
    }

    /**
     * Builds the card background: fill from colorResId, a 1dp stroke only for unfinished notes,
     * and stripes from streakColorId only for unfinished notes whose streak color is not -1.
     */
    fun createColorDrawable(
        radius: Float,
        colorResId: Int,
        strokeColorId: Int,
        streakColorId: Int,
        isFinished: Boolean = false
    ): NoteLineDrawable {
        // The same radius goes to the stripe clip and to cornerRadius, so the stripes follow the
        // rounded corners of the fill.
        return NoteLineDrawable(radius, if (isFinished) -1 else streakColorId).apply {
            cornerRadius = radius
            setColor(ContextCompat.getColor(App.get(), colorResId))
            // Finished notes get neither stroke nor stripes, only the flat fill.
            if (!isFinished) {
                setStroke(
                    1.dp,
                    ContextCompat.getColor(App.get(), strokeColorId)
                )
            }
            gradientType = GradientDrawable.RECTANGLE
        }
    }

    /**
     * Walks the table in key order and keeps entries whose stickerIsVip is false, pairing each
     * code with its sticker drawable; getVipStickers keeps the opposite set, so every entry lands
     * in exactly one of the two lists.
     */
    fun getNormalStickers(): List<StickerBean> {
        val results = mutableListOf<StickerBean>()
        for (entry in propertyBeans) {
            if (!entry.value.stickerIsVip) {
                results.add(
                    StickerBean(
                        code = entry.value.code,
                        imageRes = entry.value.stickerResId
                    )
                )
            }
        }
        return results
    }

    /**
     * Entries 0 to 15 set no sticker VIP flag by name, so whether they appear here depends on
     * NotePropertyBean's defaults and on the positional true that entries 12 to 15 pass.
     */
    fun getVipStickers(): List<StickerBean> {
        val results = mutableListOf<StickerBean>()
        for (entry in propertyBeans) {
            if (entry.value.stickerIsVip) {
                results.add(
                    StickerBean(
                        code = entry.value.code,
                        imageRes = entry.value.stickerResId
                    )
                )
            }
        }
        return results
    }

    /**
     * Advances the shared App.colorCode and returns it: 7 or more wraps to 0, and anything else
     * goes up by one, so from 0 successive calls give 1, 2 … 7, 0. Those eight codes are the table
     * entries without a streak color. A negative starting value just climbs by one per call until
     * it reaches 0.
     */
    fun colorCode(): Int {
        App.colorCode = if (App.colorCode >= 7) {
            0
        } else {
            App.colorCode + 1
        }
        return App.colorCode
    }
}
