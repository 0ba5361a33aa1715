/*
 * Stand-in server, reference data and staff (the sync, company contacts): the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class ReferenceArea {

    private ReferenceArea() {
    }

    static void register(FinancerServer server) {
    }
}
