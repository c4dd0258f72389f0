/*
 * Holds no data, so a receiver can only match it by its type.
 */
package com.solnevik.mooda.beans.event

class FinishNoteEvent {
}
