// Part of the server stand-in (see StandInServer): the endpoints of real measurement: components, measurements, pushes, teams and labels.
package server;

final class MeasureRoutes {

    private MeasureRoutes() {
    }

    static void register(StandInServer s) {
    }
}
