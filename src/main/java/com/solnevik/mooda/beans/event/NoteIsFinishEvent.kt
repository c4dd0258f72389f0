/*
 * Has no fields, so its class is all a receiver can match.
 */
package com.solnevik.mooda.beans.event

class NoteIsFinishEvent {
}
