// Stand-in for the SmartFox client (not served here): a joined room.
package sfs2x.client.entities;

public class Room {
    private final String name;

    public Room(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
