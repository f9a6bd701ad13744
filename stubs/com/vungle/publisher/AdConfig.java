/* Stand-in for Vungle's AdConfig (SDK not available as a jar): play options, shown in the play log. */
package com.vungle.publisher;

public class AdConfig {
    private Orientation orientation = Orientation.autoRotate;
    private String placement;
    private boolean backButtonImmediatelyEnabled;
    private boolean incentivized;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    @Override
    public String toString() {
        return "orientation:" + orientation + " placement:" + placement + " backButton:"
                + backButtonImmediatelyEnabled + " incentivized:" + incentivized;
    }
}
