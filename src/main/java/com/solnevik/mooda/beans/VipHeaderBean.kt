/*
 * Declares a marker class that holds no data or behaviour.
 */
package com.solnevik.mooda.beans

class VipHeaderBean
