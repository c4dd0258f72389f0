/*
 * Carries one Boolean flag, and instances are equal when their isLike values match.
 */
package com.solnevik.mooda.beans.event

data class StarLikeEvent(val isLike: Boolean)
