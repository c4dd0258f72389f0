package com.solnevik.mooda.beans.event

/**
 * Has no body and no fields, so its type is its entire content.
 */
class UpdateBubblesEvent
