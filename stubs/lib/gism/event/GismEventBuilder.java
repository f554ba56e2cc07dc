// Stand-in for the Gism SDK's register/other event builder (not served by any registry).
// The built event is the builder itself.
package lib.gism.event;

public class GismEventBuilder {

    public static GismEventBuilder builder() {
        return new GismEventBuilder();
    }

    public static GismEventBuilder registerEvent() {
        return new GismEventBuilder();
    }

    public GismEventBuilder setSuccess(boolean success) { return this; }
    public GismEventBuilder withFlag(boolean success) { return this; }
    public GismEventBuilder setEventName(String name) { return this; }
    public GismEventBuilder withEvent(String name) { return this; }
    public GismEventBuilder setType(String type) { return this; }

    public GismEventBuilder build() {
        return this;
    }
}
