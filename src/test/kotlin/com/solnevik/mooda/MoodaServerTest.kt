package com.solnevik.mooda

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import server.MoodaServer
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in (stubs/server) on a free port: stores and reads back over HTTP. */
class MoodaServerTest {
    private lateinit var server: MoodaServer
    private lateinit var base: String

    @Before
    fun start() {
        server = MoodaServer()
        base = "http://127.0.0.1:${server.start(0)}/"
    }

    @After
    fun stop() = server.stop()

    private fun call(path: String, body: String? = null): JsonObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    @Test
    fun userIsStoredAndReadBack() {
        call("api/Main/CreateOrUpdateUser?OpenId=u1", """{"OpenId":"u1","NickName":"小明"}""")
        call("api/Main/UpdateNickName?OpenId=u1", """{"OpenId":"u1","NickName":"小红"}""")
        val got = call("api/Main/GetUser?OpenId=u1")
        assertEquals(200, got["Code"].asInt)
        assertEquals("小红", got["Data"].asJsonObject["NickName"].asString)
    }

    @Test
    fun diarySyncReturnsWhatChangedSince() {
        call("api/Main/CreateOrUpdateUser?OpenId=a", """{"OpenId":"a"}""")
        val first = call("api/Main/SynDiary?OpenId=a", """{"LastSynTime":0,"DiaryData":[{"LocalId":"d1","Content":"晴","LastUpdateTime":1}]}""")
        assertEquals(1, first["Data"].asJsonObject["Num"].asInt)
        val other = call("api/Main/SynDiary?OpenId=a", """{"LastSynTime":0,"DiaryData":[]}""")
        val list = other["Data"].asJsonObject["DiaryData"].asJsonArray
        assertEquals("晴", list[0].asJsonObject["Content"].asString)
        val since = other["Data"].asJsonObject["LastSynTime"].asLong
        val none = call("api/Main/SynDiary?OpenId=a", """{"LastSynTime":$since,"DiaryData":[]}""")
        assertTrue(none["Data"].asJsonObject["DiaryData"].asJsonArray.size() == 0)
    }

    @Test
    fun unknownUserFails() {
        assertTrue(call("api/Main/GetUser?OpenId=nobody")["Code"].asInt != 200)
    }
}
