/*
 * Holds no fields, so every instance has the same empty content.
 */
package com.solnevik.mooda.beans.event

class RefreshNoteViewYEvent {
}
