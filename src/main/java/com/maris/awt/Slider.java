package com.maris.awt;

import java.awt.Component;

// Sim25 makes no slider: only its IsChangeCursor(Slider, ...) names the type, and calls
// isEnabled() and inside(x, y), which Component has.
public class Slider extends Component {
}
