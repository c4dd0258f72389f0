/*
 * Maps each note style code, the strings "0" through "47", to a NotePropertyBean that holds a
 * drawable and color resources, and builds striped, rounded backgrounds. The four getters look up
 * a code in notePropertyMap and return one resource from its bean. When the code is missing they
 * fall back to a style "0" resource, or to -1 for streaks. createBackground takes color resource
 * IDs like those the getters return, resolves them through the application context and applies
 * them to a StripeDrawable.
 */
package app.ads

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.NotePropertyBean
import androidx.core.content.ContextCompat
import me.simple.ktx.dp

object NoteStyles {

    /**
     * Keys are strings, so lookups must use the exact text: "8" matches, but "08" does not. Codes
     * 0 to 7 set finishedResId by name and leave the remaining arguments to their defaults. Codes
     * 8 to 15 pass every color argument by position, and 12 to 15 also pass true. Codes 16 to 25,
     * 29, 30, 34 to 38 and 45 to 47 pass 0 for all four color arguments, then true. The other
     * codes pass only a drawable.
     */
    val notePropertyMap = mapOf("0" to NotePropertyBean("0",R.drawable.touming,R.color.normal_back_0,R.color.normal_color_0, finishedResId = R.color.finished_0),
        "1" to NotePropertyBean("1",R.drawable.mint,R.color.normal_back_1,R.color.normal_color_1, finishedResId = R.color.finished_1),
        "2" to NotePropertyBean("2",R.drawable.early,R.color.normal_back_2,R.color.normal_color_2, finishedResId = R.color.finished_2),
        "3" to NotePropertyBean("3",R.drawable.slowly,R.color.normal_back_3,R.color.normal_color_3, finishedResId = R.color.finished_3),
        "4" to NotePropertyBean("4",R.drawable.thin_fog,R.color.normal_back_4,R.color.normal_color_4, finishedResId = R.color.finished_4),
        "5" to NotePropertyBean("5",R.drawable.clear_sky_blue,R.color.normal_back_5,R.color.normal_color_5, finishedResId = R.color.finished_5),
        "6" to NotePropertyBean("6",R.drawable.blue_summer,R.color.normal_back_6,R.color.normal_color_6, finishedResId = R.color.finished_6),
        "7" to NotePropertyBean("7",R.drawable.drip,R.color.normal_back_7,R.color.normal_color_7, finishedResId = R.color.finished_7),
        "8" to NotePropertyBean("8",R.drawable.light_blue_black_star,R.color.normal_back_8,R.color.normal_color_8,R.color.streak_8, R.color.finished_8),
        "9" to NotePropertyBean("9",2131231108,R.color.normal_back_9_d,R.color.normal_back_9,R.color.streak_9, R.color.finished_9),
        "10" to NotePropertyBean("10",R.drawable.jade,R.color.normal_back_10_d,R.color.normal_back_10,R.color.streak_10, R.color.finished_10),
        "11" to NotePropertyBean("11",R.drawable.lake_green,R.color.normal_back_11_d,R.color.normal_back_11,R.color.streak_11, R.color.finished_11),
        "12" to NotePropertyBean("12",R.drawable.sereno,R.color.normal_back_12_d,R.color.normal_back_12,R.color.streak_12, R.color.finished_12,true),
        "13" to NotePropertyBean("13",R.drawable.chermomile,R.color.normal_back_13_d,R.color.normal_back_13,R.color.streak_13, R.color.finished_13,true),
        "14" to NotePropertyBean("14",R.drawable.wine_red,R.color.normal_back_14_d,R.color.normal_back_14,R.color.streak_14, R.color.finished_14,true),
        "15" to NotePropertyBean("15",R.drawable.purple,R.color.normal_back_15_d,R.color.normal_back_15,R.color.streak_15, R.color.finished_15,true),
        "16" to NotePropertyBean("16",R.drawable.purple_blue,0,0,0, 0,true),
        "17" to NotePropertyBean("17",R.drawable.jade_2,0,0,0, 0,true),
        "18" to NotePropertyBean("18",R.drawable.purple_red,0,0,0, 0,true),
        "19" to NotePropertyBean("19",R.drawable.blue_pink,0,0,0, 0,true),
        "20" to NotePropertyBean("20",R.drawable.green_purple,0,0,0, 0,true),
        "21" to NotePropertyBean("21",R.drawable.sereno_2,0,0,0, 0,true),
        "22" to NotePropertyBean("22",R.drawable.pink_blue,0,0,0, 0,true),
        "23" to NotePropertyBean("23",R.drawable.pink_purple,0,0,0, 0,true),
        "24" to NotePropertyBean("24",R.drawable.blue_purple,0,0,0, 0,true),
        "25" to NotePropertyBean("25",R.drawable.blue_green,0,0,0, 0,true),
        "26" to NotePropertyBean("26",R.drawable.net),
        "27" to NotePropertyBean("27",R.drawable.white_cloud),
        "28" to NotePropertyBean("28",R.drawable.blue_water),
        "29" to NotePropertyBean("29",R.drawable.beach,0,0,0, 0,true),
        "30" to NotePropertyBean("30",R.drawable.soft_white,0,0,0, 0,true),
        "31" to NotePropertyBean("31",R.drawable.rock),
        "32" to NotePropertyBean("32",R.drawable.iron),
        "33" to NotePropertyBean("33",R.drawable.snow_mountain),
        "34" to NotePropertyBean("34",R.drawable.grassland,0,0,0, 0,true),
        "35" to NotePropertyBean("35",R.drawable.tree,0,0,0, 0,true),
        "36" to NotePropertyBean("36",R.drawable.lake,0,0,0, 0,true),
        "37" to NotePropertyBean("37",R.drawable.lilac,0,0,0, 0,true),
        "38" to NotePropertyBean("38",R.drawable.forest,0,0,0, 0,true),
        "39" to NotePropertyBean("39",R.drawable.yellow),
        "40" to NotePropertyBean("40",R.drawable.orange),
        "41" to NotePropertyBean("41",R.drawable.blue),
        "42" to NotePropertyBean("42",R.drawable.green),
        "43" to NotePropertyBean("43",R.drawable.red),
        "44" to NotePropertyBean("44",R.drawable.purple_2),
        "45" to NotePropertyBean("45",R.drawable.star,0,0,0, 0,true),
        "46" to NotePropertyBean("46",R.drawable.milky_way,0,0,0, 0,true),
        "47" to NotePropertyBean("47",R.drawable.universe,0,0,0, 0,true),
    )

    /**
     * For a code in the map this returns whatever the bean holds, even 0. The normal_back_0
     * fallback applies only when the code is absent or the field is null. Example: "99" yields
     * R.color.normal_back_0.
     */
    fun getColorRes(colorCode: String): Int {
        return notePropertyMap[colorCode]?.colorResId ?: R.color.normal_back_0
    }

    /**
     * Same lookup as getColorRes, with R.color.normal_color_0 as the fallback for an unknown code.
     */
    fun getStrokeColorRes(colorCode: String): Int {
        return notePropertyMap[colorCode]?.strokeColorResId ?: R.color.normal_color_0
    }

    /**
     * Unlike the other getters, an unknown code yields -1 rather than a resource ID, so callers
     * must check for -1 before using the result as a resource.
     */
    fun getStreakRes(code:String):Int{
        return notePropertyMap[code]?.streakResId ?: -1
    }

    /**
     * An unknown code falls back to R.color.finished_0, the finished color of style "0".
     */
    fun getFinishedRes(colorCode:String):Int{
        return notePropertyMap[colorCode]?.finishedResId ?: R.color.finished_0
    }

    /*openGrient:为true时条纹色用白色且不描边
     */
    fun createBackground(
        radius: Float,
        solidColor: Int,
        strokeColor: Int,
        selectedColor: Int,
        openGrient:Boolean = false
    ): StripeDrawable {
        // The stripe color is fixed at construction: white when openGrient is true, otherwise
        // selectedColor. selectedColor is passed through as is, while solidColor and strokeColor
        // below are resolved as color resource IDs.
        val stripeDrawable = StripeDrawable(radius, if (openGrient) Color.WHITE else selectedColor)
        stripeDrawable.apply {
            setCornerRadius(radius)
            // App.instance must be set before this call, because the !! throws
            // NullPointerException on null. A solidColor that is not a color resource makes
            // ContextCompat.getColor throw.
            setColor(ContextCompat.getColor(App.instance!!, solidColor))
            if (!openGrient){
                // When openGrient is true this step is skipped, so strokeColor is never resolved
                // and may hold any value.
                setStroke(1.dp, ContextCompat.getColor(App.instance!!, strokeColor))
            }
            gradientType = GradientDrawable.RECTANGLE
        }
        return stripeDrawable
    }

}
