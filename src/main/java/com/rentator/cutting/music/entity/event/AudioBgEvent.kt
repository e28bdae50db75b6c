/*
 * Event holding an integer type and an isUpdateUse flag.
 */
package com.rentator.cutting.music.entity.event

class AudioBgEvent(val type: Int, val isUpdateUse: Boolean)
