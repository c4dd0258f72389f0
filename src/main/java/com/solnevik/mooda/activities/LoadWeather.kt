/*
 * Fetches weather for the given longitude and latitude on IO. It then reveals the weather row and
 * fills in the temperature, icon and text; a failed request leaves the row untouched.
 */
package com.solnevik.mooda.activities

import android.widget.ImageView
import android.widget.LinearLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.widget.HanTextView
import me.simple.ktx.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadWeather(lng:Double,lat:Double){
    val req = withContext(Dispatchers.IO){ App.mainApi.getWeather(lng,lat) }
    if(req.isFailure()) return
    val weather = req.data!!
    val viewWeather = findViewById<LinearLayout>(R.id.viewWeather)
    viewWeather.visible()
    // For example, a temperature of 23 shows as "23℃".
    findViewById<HanTextView>(R.id.tvTemperature).text = String.format("%s℃", weather.currentTemperature.toString())
    findViewById<ImageView>(R.id.ivWeather).setImageResource(weather.weatherImage)
    findViewById<HanTextView>(R.id.tvWeather).text = weather.weatherText
}
