/*
 * Stand-in server, supplier records, bank cards and follow-ups: the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class FollowArea {

    private FollowArea() {
    }

    static void register(FinancerServer server) {
    }
}
