package com.solnevik.mooda

import app.network.http.client.factory.HttpFactory
import com.solnevik.mooda.beans.req.CreateUserBody
import com.solnevik.mooda.beans.req.UpdateNickNameBody
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.MoodaServer

/**
 * Pending: move to src/test/kotlin/com/solnevik/mooda/ once App, MainApiService, BaseBean and the
 * network files are off the pom's exclusion list. Starts the server stand-in on a free port, points
 * the one base-URL setting at it, and stores and reads back a user through App.mainApi.
 */
@RunWith(MoodaTestRunner::class)
class NetworkTest {
    private val server = MoodaServer()

    @Before
    fun start() {
        val port = server.start(0)
        HttpFactory.setBaseUrl("http://127.0.0.1:$port/")
    }

    @After
    fun stop() {
        server.stop()
        HttpFactory.setBaseUrl(null)
    }

    @Test
    fun userRoundTrip() = runBlocking {
        val body = CreateUserBody()
        body.OpenId = "test-open-id"
        body.NickName = "小明"
        val created = App.mainApi.createOrUpdateUser(body)
        assertFalse(created.isDefeated())
        App.get().user = created.data
        App.mainApi.updateNickName(UpdateNickNameBody().apply { OpenId = "test-open-id"; NickName = "小红" })
        val got = App.mainApi.getUser()
        assertFalse(got.isDefeated())
        assertEquals("小红", got.data!!.nickName)
        assertEquals(HttpFactory.baseUrl(), server.baseUrl())
    }
}
