/*
 * Carries no data, so the only thing it tells a receiver is its type.
 */
package com.solnevik.mooda.beans.event

class RefreshCalendarViewEvent  {
}
