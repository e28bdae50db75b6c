/*
 * Event class with no fields; only its type carries meaning.
 */
package com.rentator.cutting.music.entity.event

class AudioPauseEvent
