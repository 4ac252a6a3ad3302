// Part of the server stand-in (see StandInServer): the endpoints of quality and safety statistics and rectification-rate rankings.
package server;

final class StatisticsRoutes {

    private StatisticsRoutes() {
    }

    static void register(StandInServer s) {
    }
}
