// Part of the server stand-in (see StandInServer): the endpoints of site monitors (cranes, lifts, dust), water, electricity, weighbridge, materials and site video.
package server;

final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void register(StandInServer s) {
    }
}
