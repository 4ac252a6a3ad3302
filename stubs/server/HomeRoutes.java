// Part of the server stand-in (see StandInServer): the endpoints of log-in, company and project choice, the home screen, notices, settings and work reminders.
package server;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
