/*
 * Stand-in server, messages, salaries and the release download: the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

final class MessageArea {

    private MessageArea() {
    }

    static void register(FinancerServer server) {
    }
}
