/*
 * Data counts as empty when the list is null or empty; failure needs both defeat and empty data.
 */
package com.solnevik.mooda.beans

class BaseListBean<T> : BaseBean<List<T>>() {
    override fun dataIsNullOrEmpty(): Boolean {
        return getData().isNullOrEmpty()
    }

    override fun isFailure(): Boolean {
        return isDefeated() && dataIsNullOrEmpty()
    }
}
