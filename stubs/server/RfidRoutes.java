// Part of the server stand-in (see StandInServer): the endpoints of RFID tags, devices, inspections, issues, bindings, patrol points and check-ins.
package server;

final class RfidRoutes {

    private RfidRoutes() {
    }

    static void register(StandInServer s) {
    }
}
