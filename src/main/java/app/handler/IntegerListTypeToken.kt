package app.handler

import com.google.gson.reflect.TypeToken

/**
 * Gson解析List<Integer>
 */
class IntegerListTypeToken :TypeToken<List<Int>>()
