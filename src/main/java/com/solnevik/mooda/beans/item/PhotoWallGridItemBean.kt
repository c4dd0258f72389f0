package com.solnevik.mooda.beans.item

/**
 * 照片墙Grid item Bean
 */
class PhotoWallGridItemBean
