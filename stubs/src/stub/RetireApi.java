// Part of the stand-in backend (see StubServer).
package stub;

class RetireApi {
    static void register(StubServer server) {
    }
}
