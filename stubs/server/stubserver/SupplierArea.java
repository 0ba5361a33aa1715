/*
 * Stand-in server, suppliers (lists, details, create, update, delete): the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class SupplierArea {

    private SupplierArea() {
    }

    static void register(FinancerServer server) {
    }
}
