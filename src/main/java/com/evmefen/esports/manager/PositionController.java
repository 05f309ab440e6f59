/*
 * Declares one method through which an implementer supplies its SliderPosition.
 */
package com.evmefen.esports.manager;

import com.komi.slider.position.SliderPosition;

public interface PositionController {
    SliderPosition getPosition();
}
