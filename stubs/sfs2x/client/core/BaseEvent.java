// Stand-in for the SmartFox client (not served here): an event and its arguments.
package sfs2x.client.core;

import java.util.HashMap;
import java.util.Map;

public class BaseEvent {
    private final String type;
    private Map<String, Object> arguments;

    public BaseEvent(String type, Map<String, Object> arguments) {
        this.type = type;
        this.arguments = arguments == null ? new HashMap<>() : arguments;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, Object> arguments) {
        this.arguments = arguments;
    }
}
