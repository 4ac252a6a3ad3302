// Part of the server stand-in (see StandInServer): the endpoints of quality and safety supervision (management types 1 to 6): inspections, issues, rectifications, reviews, reports.
package server;

final class QualityRoutes {

    private QualityRoutes() {
    }

    static void register(StandInServer s) {
    }
}
