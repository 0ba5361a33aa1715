/*
 * Stand-in server, sales plans: the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class PlanArea {

    private PlanArea() {
    }

    static void register(FinancerServer server) {
    }
}
