/*
 * Stand-in server, products (details, counts, favourites, history): the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class ProductArea {

    private ProductArea() {
    }

    static void register(FinancerServer server) {
    }
}
