/*
 * Screen that supplies only the find-password layout id; its view, data and listener init hooks
 * have empty bodies.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity

class FindPasswordActivity : BaseActivity() {
    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override val layoutId: Int get() {
        return R.layout.activity_find_password
    }
}
