// Part of the server stand-in (see StandInServer): the endpoints of project overview, progress entries and risk warnings.
package server;

final class ProjectRoutes {

    private ProjectRoutes() {
    }

    static void register(StandInServer s) {
    }
}
