/*
 * Is an empty class whose only information is which type it is.
 */
package com.solnevik.mooda.beans.event

class RefreshStarUserEvent  {
}
