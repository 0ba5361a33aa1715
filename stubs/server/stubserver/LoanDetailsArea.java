/*
 * Stand-in server, loan details (payout requests, status history, attachments, archive, assign): the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class LoanDetailsArea {

    private LoanDetailsArea() {
    }

    static void register(FinancerServer server) {
    }
}
