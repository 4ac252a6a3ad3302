// Part of the server stand-in (see StandInServer): the endpoints of area supervision: area items, check sheets, rectification sheets, replies and attachments.
package server;

final class AreaRoutes {

    private AreaRoutes() {
    }

    static void register(StandInServer s) {
    }
}
