// Stand-in for the Gism SDK's pay event (not served by any registry).
package lib.gism.event;

public class GismPayEvent {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSuccess(boolean success) { return this; }
        public Builder setAmount(float amount) { return this; }

        public GismPayEvent build() {
            return new GismPayEvent();
        }
    }
}
