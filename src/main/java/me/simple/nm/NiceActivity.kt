/*
 * Base activity whose onCreate inflates layoutId, locks portrait orientation and then calls
 * onPrepare, initView, initData and initListener in that fixed order. Subclasses fill in these
 * hooks rather than overriding onCreate.
 */
package me.simple.nm

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class NiceActivity : AppCompatActivity() {

    lateinit var mContext: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads layoutId during onCreate, so a subclass must be able to supply it at that point.
        setContentView(layoutId)
        // Assigned before the hooks run, so they can use it. Reading it before onCreate throws
        // UninitializedPropertyAccessException.
        mContext = this
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onPrepare(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    /**
     * 在初始化View以前调用
     */
    open fun onPrepare(savedInstanceState: Bundle?) {  }

    /**
     * Layout
     */
    abstract val layoutId: Int

    /**
     * 初始化View配置
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化监听
     */
    abstract fun initListener()

}
