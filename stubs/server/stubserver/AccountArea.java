/*
 * Stand-in server, account (password by SMS code, first password, avatar): the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class AccountArea {

    private AccountArea() {
    }

    static void register(FinancerServer server) {
    }
}
