package com.solnevik.mooda.beans.event

/**
 * Desc 打开会员购买界面
 */
class OpenVipEvent
