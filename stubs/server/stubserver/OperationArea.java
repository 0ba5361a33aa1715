/*
 * Stand-in server, city operations, payout review and statistics: the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class OperationArea {

    private OperationArea() {
    }

    static void register(FinancerServer server) {
    }
}
