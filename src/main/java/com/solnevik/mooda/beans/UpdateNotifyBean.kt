package com.solnevik.mooda.beans

/**
 * 设置->每日提醒。修改后通知每日提醒页面更新数据
 */
class UpdateNotifyBean
