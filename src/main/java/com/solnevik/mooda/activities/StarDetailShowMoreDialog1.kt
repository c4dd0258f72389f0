/*
 * Action callable as a no-argument function that opens GunGunYuActivity with the stored gunGunYu
 * string.
 */
package com.solnevik.mooda.activities

class StarDetailShowMoreDialog1(
    private val activity: StarDetailActivity,
    private val gunGunYu: String
) : () -> Unit {

    override fun invoke() {
        GunGunYuActivity.start(activity, gunGunYu)
    }

}
