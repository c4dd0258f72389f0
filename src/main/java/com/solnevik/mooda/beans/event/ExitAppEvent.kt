package com.solnevik.mooda.beans.event

/**
 * Desc 退出app
 */
class ExitAppEvent
