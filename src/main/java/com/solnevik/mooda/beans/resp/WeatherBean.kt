/*
 * Gson fills in the temperature and a numeric weather code, and two computed properties turn that
 * code into a Chinese label and a drawable resource id. Both cover the same fourteen codes and
 * fall back to 未知 and the default icon for any other code.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.R

class WeatherBean {
    @SerializedName("CurrentTemperature")
    var currentTemperature: Double? = null
    /**
     * If the JSON omits WeatherCode, the initializer leaves it at 0, so the label reads 晴 and the
     * sunny icon is shown.
     */
    @SerializedName("WeatherCode")
    var weathercode: Int = 0

    /**
     * Computed on every read with no backing field, so it follows later changes to weathercode and
     * is not one of the serialized fields.
     */
    val weatherText: String
        get() = when (weathercode) {
            0 -> "晴"
            1 -> "多云"
            2 -> "阴"
            18 -> "雾"
            5 -> "冰雹"
            20 -> "沙尘"
            8 -> "中雨"
            29 -> "飓风"
            30 -> "霾"
            14 -> "下雪"
            7 -> "小雨"
            4 -> "雷雨"
            10 -> "大雨"
            19 -> "冻雨"
            else -> "未知"
        }

    /**
     * Returns an R.drawable id; for example, 7 gives the raining icon.
     */
    val weatherImage: Int
        get() = when (weathercode) {
            0 -> R.drawable.recod_tab_weather_at_icon_sunny                    //SUNNY
            1 -> R.drawable.recod_tab_weather_at_icon_cloudy                 //CLOUDY
            2 -> R.drawable.recod_tab_weather_at_icon_overcast               //OVERCAST
            14 -> R.drawable.recod_tab_weather_at_icon_snow                   //SNOW
            7 -> R.drawable.recod_tab_weather_at_icon_raining                //LIGHTRAIN
            4 -> R.drawable.recod_tab_weather_at_icon_thunder               //THUNDER
            10 -> R.drawable.recod_tab_weather_at_icon_rainstorm             //RAINSTORM
            8 -> R.drawable.recod_tab_weather_at_icon_heavyrain              //HEAVYRAIN
            29 -> R.drawable.recod_tab_weather_at_icon_whirlwind               //TYPHOON
            30 -> R.drawable.recod_tab_weather_at_icon_hail                   //HAZE
            18 -> R.drawable.recod_tab_weather_at_icon_fog                    //FOG
            19 -> R.drawable.recod_tab_weather_at_icon_freezingrain            //FREEZINGRAIN
            5 -> R.drawable.recod_tab_weather_at_icon_icing                    //HAIL
            20 -> R.drawable.recod_tab_weather_at_icon_sand                  //SAND
            else -> R.drawable.recod_tab_weather_at_icon_default            //DEFAULT
        }
}
