// Stand-in for Komi slider's SliderConfig: how SliderUtils makes an activity swipe-to-close. Only the
// panel colour and edge are kept: the panel is dragged from the left only, in one colour.
package com.komi.slider;

import com.komi.slider.position.SliderPosition;

public class SliderConfig {
    int primaryColor;
    boolean edge = true;

    public static class Builder {
        private final SliderConfig config = new SliderConfig();

        public Builder primaryColor(int color) {
            config.primaryColor = color;
            return this;
        }

        public Builder secondaryColor(int color) {
            return this;
        }

        public Builder position(SliderPosition position) {
            return this;
        }

        public Builder edge(boolean edge) {
            config.edge = edge;
            return this;
        }

        public SliderConfig build() {
            return config;
        }
    }
}
