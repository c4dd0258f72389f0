package com.solnevik.mooda.beans.event

/**
 * Desc 绑定手机的事件
 */
class BindPhoneEvent
