/*
 * An empty subclass of FileProvider, so this provider class inherits all its behavior unchanged.
 */
package com.solnevik.mooda.commons

import androidx.core.content.FileProvider

class UmengCacheProvider : FileProvider()
