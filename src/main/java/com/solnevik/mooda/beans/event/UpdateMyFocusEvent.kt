package com.solnevik.mooda.beans.event

/**
 * Is declared without a body, so it carries no data at all.
 */
class UpdateMyFocusEvent
