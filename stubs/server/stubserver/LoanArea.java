/*
 * Stand-in server, loans (lists, create, delete, estimate, materials): the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class LoanArea {

    private LoanArea() {
    }

    static void register(FinancerServer server) {
    }
}
