/*
 * Request body that pairs an openId with an integer life-stage code.
 */
package com.solnevik.mooda.beans.req

data class UpdateLifeStageBody(val openId:String,val lifeStage: Int)
